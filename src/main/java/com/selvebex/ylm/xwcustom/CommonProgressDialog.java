package com.selvebex.ylm.xwcustom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The download progress dialog. It is a plain ProgressDialog; the caller gives it a custom title
 * view with setCustomTitle before showing it.
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
