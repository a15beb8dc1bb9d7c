package com.brivovo.learningapp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velrovik.ldzp.R;

/**
 * Prompt with a title, a message and up to two buttons, built with {@link Builder}.
 */
public class CustomADialog extends Dialog {

    public CustomADialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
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
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomADialog create() {
            final CustomADialog dialog = new CustomADialog(context, R.style.CustomDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.view_custom_a_dialog, null);

            TextView titleView = (TextView) layout.findViewById(R.id.view_custom_a_dialog_title);
            titleView.setText(title);
            titleView.setVisibility(title != null ? View.VISIBLE : View.GONE);

            TextView messageView = (TextView) layout.findViewById(R.id.view_custom_a_dialog_message);
            messageView.setText(message);
            messageView.setVisibility(message != null ? View.VISIBLE : View.GONE);

            bindButton(dialog, (TextView) layout.findViewById(R.id.view_custom_a_dialog_positive),
                    positiveButtonText, positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (TextView) layout.findViewById(R.id.view_custom_a_dialog_negative),
                    negativeButtonText, negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            layout.findViewById(R.id.view_custom_a_dialog_divider).setVisibility(
                    positiveButtonText != null && negativeButtonText != null ? View.VISIBLE : View.GONE);

            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                window.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * A button without text is hidden; one without a listener just closes the dialog.
         */
        private void bindButton(final CustomADialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
