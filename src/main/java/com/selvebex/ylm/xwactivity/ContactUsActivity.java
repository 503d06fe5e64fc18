/*
 * Shows a contact phone number and, when it is tapped, opens a custom dialog offering to call it.
 * The number is read from the phoneNumber TextView both for the dialog label and for the call, so
 * whatever text that view holds is what gets dialed. The dialog's call button checks the
 * CALL_PHONE runtime permission and either places the call, sends the user to the app's settings,
 * or asks for the permission.
 */
package com.selvebex.ylm.xwactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selvebex.ylm.R;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();
    }

    private void initView() {
        phoneNumber = (TextView) findViewById(R.id.phone_number);
        phoneNumber.setOnClickListener(this);
    }

    public void finish(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_number:
                createDialog();
                break;
        }

    }

    // 创建图层对话框
    private void createDialog() {
        // Inflated with no parent, so the dialog's own window hosts the layout.
        View itemView = LayoutInflater.from(this).inflate(R.layout.item_dialog_contact, null);

        TextView teacherPhone = (TextView) itemView.findViewById(R.id.txt_teacherphone);
        // Copies the page's number into the dialog, so the dialog always shows the same text that
        // will be dialed.
        teacherPhone.setText(phoneNumber.getText().toString());
        TextView txtClose = (TextView) itemView.findViewById(R.id.txt_close_dialog);
        TextView txtCallPhone = (TextView) itemView.findViewById(R.id.txt_call_phone);
        // Kept final so the button listeners below can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setView(itemView);
        dialog.show();
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the permission check, so the dialog closes on every branch.
                dialog.dismiss();
                if (ActivityCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {

                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            ContactUsActivity.this, Manifest.permission.CALL_PHONE)) {
                        // The rationale flag means the user denied the permission earlier, so the
                        // page opens the app's settings screen instead of asking again.
                        Toast.makeText(ContactUsActivity.this, "请授权！", Toast.LENGTH_LONG).show();

                        // 帮跳转到该应用的设置界面，让用户手动授权
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", ContactUsActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);

                    } else {

                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(
                                ContactUsActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                1 );
                    }
                } else {
                    String phone = phoneNumber.getText().toString();
                    // ACTION_CALL dials immediately without the dialer's confirmation, which is
                    // why the permission is needed; a number "123" becomes "tel:123".
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    startActivity(intent);
                }
            }
        });


    }
}
