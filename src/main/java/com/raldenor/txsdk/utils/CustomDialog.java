/*
 * A Dialog themed with R.style.CustomDialog whose content is dialog_normal_layout. The Builder
 * gathers a title, a message and up to two button texts with listeners. create() then fills the
 * texts and wires the two TextViews that act as buttons. A button whose text was never set is
 * hidden. create() does not show the dialog; callers call show() on the result.
 */
package com.raldenor.txsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.raldenor.txsdk.R;

/** 通用提示框 (dialog_normal_layout): 标题, 内容, 确定/取消 */
public class CustomDialog extends Dialog {

    public CustomDialog(Activity context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Setters return the Builder for chaining; their values are read only when create() runs.
     */
    public static class Builder {
        private final Activity context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Activity context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Each create() call builds a new dialog from the Builder's current values.
         */
        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            dialog.setContentView(R.layout.dialog_normal_layout);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            bind(dialog, R.id.positiveTextView, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bind(dialog, R.id.negativeTextView, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * which is handed to the listener, so a single listener can tell BUTTON_POSITIVE from
         * BUTTON_NEGATIVE.
         */
        private void bind(final CustomDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            // Null text hides the button with GONE, e.g. a dialog built without setNegativeButton
            // shows only the positive button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A listener replaces the default, so it must dismiss the dialog itself if it
                    // should close; without a listener a click just dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
