package com.velrovik.ldzp.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.velrovik.ldzp.R;

/**
 * The app's own dialog. Built through {@link Builder} it is a prompt with a title, a message and
 * up to two buttons; created directly with a theme (new CustomDialog(context, R.style.CustomDialog))
 * and shown without a content view of its own, it shows a loading indicator.
 */
public class CustomDialog extends Dialog {

    private boolean contentSet = false;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setContentView(View view) {
        contentSet = true;
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        contentSet = true;
        super.setContentView(layoutResID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog nobody gave a content view to is the loading dialog.
        if (!contentSet) {
            setContentView(R.layout.custom_dialog_loading);
            setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Collects the title, message and buttons, then create() builds the dialog.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private CharSequence message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private boolean cancelable = true;
        // 0: the normal message colour; 1: the dark body colour used for longer texts such as agreements
        private int color = 0;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Takes plain text or styled text; clickable spans in it can be tapped.
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * false: neither a touch outside nor Back closes the dialog, only its buttons do.
         */
        public Builder setCancelAbleOut(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setcolor(int color) {
            this.color = color;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /** The dialog create() fills; a subclass's Builder hands out its own dialog type. */
        protected CustomDialog newDialog(Context context) {
            return new CustomDialog(context, R.style.CustomDialog);
        }

        public CustomDialog create() {
            final CustomDialog dialog = newDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);

            TextView titleView = (TextView) layout.findViewById(R.id.custom_dialog_title);
            if (title != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            TextView messageView = (TextView) layout.findViewById(R.id.custom_dialog_message);
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
                if (color == 1) {
                    messageView.setTextColor(context.getResources().getColor(R.color.custom_dialog_message_dark));
                }
                if (message instanceof Spanned
                        && ((Spanned) message).getSpans(0, message.length(), ClickableSpan.class).length > 0) {
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                messageView.setVisibility(View.GONE);
            }

            TextView positiveView = (TextView) layout.findViewById(R.id.custom_dialog_positive);
            bindButton(dialog, positiveView, positiveButtonText, positiveButtonClickListener,
                    DialogInterface.BUTTON_POSITIVE);
            TextView negativeView = (TextView) layout.findViewById(R.id.custom_dialog_negative);
            bindButton(dialog, negativeView, negativeButtonText, negativeButtonClickListener,
                    DialogInterface.BUTTON_NEGATIVE);
            // The divider between the buttons only makes sense when both are there.
            View buttonDivider = layout.findViewById(R.id.custom_dialog_button_divider);
            buttonDivider.setVisibility(positiveButtonText != null && negativeButtonText != null
                    ? View.VISIBLE : View.GONE);

            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);

            Window window = dialog.getWindow();
            if (window != null) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                window.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * A button without text is hidden. A button without a listener just closes the dialog;
         * with one, closing is left to the listener.
         */
        private void bindButton(final CustomDialog dialog, TextView button, String text,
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
