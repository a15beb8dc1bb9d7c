package com.brivovo.learningapp.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.velrovik.ldzp.R;

/**
 * Loading dialog: a spinner with a line of text under it. setMessage may be called again while it
 * is showing (e.g. an upload percentage). A touch outside does not close it; Back does.
 */
public class CustomDialog extends Dialog {

    private final TextView messageView;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.view_loading_dialog);
        messageView = (TextView) findViewById(R.id.view_loading_dialog_message);
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        if (message == null || message.length() == 0) {
            messageView.setText(R.string.view_loading);
        } else {
            messageView.setText(message);
        }
    }
}
