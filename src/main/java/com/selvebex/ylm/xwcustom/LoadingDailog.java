/*
 * Shows a modal "loading" dialog with no title bar and a transparent window background, so only
 * the dialog_loading layout is visible. Callers set the message text and whether back or an
 * outside tap dismisses it on the Builder, then call create() and show the result themselves.
 */
package com.selvebex.ylm.xwcustom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.selvebex.ylm.R;

/**
 * A small loading dialog: a spinning progress indicator above a message
 * (layout dialog_loading). Made with the Builder.
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView; Android rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Clearing the window background leaves only the layout's own drawing, with no default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static class Builder {

        private final Context context;
        private String message;
        /**
         * Defaults to true, so a plain create() gives a dialog the user can dismiss.
         */
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a fresh dialog. The layout must contain a TextView with id
         * loading_message, or the cast or setText fails.
         */
        public LoadingDailog create() {
            LoadingDailog dialog = new LoadingDailog(context);
            TextView messageView = (TextView) dialog.findViewById(R.id.loading_message);
            // A message never set stays null, and TextView shows null as empty text.
            messageView.setText(message);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }
}
