/*
 * Shows a full-screen guide dialog as soon as the activity is created. Both its start button and
 * its close text open MainActivity and finish this activity, so either choice leaves the same
 * screen behind.
 */
package com.selvebex.ylm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvebex.ylm.R;
import com.selvebex.ylm.xwactivity.MainActivity;

public class MessageDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_dialog);
        createDialog();
    }

    private void createDialog() {
        // Inflated without a parent, so the layout's root layout params are not applied; the
        // dialog window supplies the frame.
        View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_guild, null);
        Button btnStart = (Button) view.findViewById(R.id.btn_start);
        TextView txtClose = (TextView) view.findViewById(R.id.txt_close);
        // The Dialog_Fullscreen style sets the window look. The content view is attached after
        // create and before show.
        final android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this,R.style.Dialog_Fullscreen).
                create();
        dialog.setView(view);
        // Cancelable stays at its default, so Back dismisses only the dialog and leaves this
        // activity open behind it.
        dialog.show();
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageDialogActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageDialogActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
