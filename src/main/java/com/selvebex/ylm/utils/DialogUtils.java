/*
 * Shows an alert with a fixed title, the given message and a single confirm button that only
 * dismisses it; the call returns at once and reports nothing back to the caller.
 */
package com.selvebex.ylm.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 提示对话框
 */
public class DialogUtils {

    public static void showPrompt(Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
