package com.brivovo.learningapp.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.velrovik.ldzp.R;

/**
 * Comment input shown at the bottom of the window with the keyboard open. The layout holds the
 * text field R.id.popup_input_sms and the send button R.id.popup_send_btn_id. Sending non-empty
 * text posts message 2 to the handler with the text under "inputContent"; the receiver closes the
 * popup.
 */
public class InputPopupwindow extends ConfirmPopuwindow {

    /** what of the message carrying the typed text. */
    private static final int MSG_INPUT = 2;

    private InputPopupwindow(View parent, Context context, int layoutId, final Handler handler) {
        super(parent, context, layoutId);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        View contentView = getContentView();
        final EditText input = (EditText) contentView.findViewById(R.id.popup_input_sms);
        View send = contentView.findViewById(R.id.popup_send_btn_id);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() == 0) {
                    return;
                }
                Message message = handler.obtainMessage(MSG_INPUT);
                Bundle data = new Bundle();
                data.putString("inputContent", text);
                message.setData(data);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Creates the popup, shows it at the bottom of parent's window and opens the keyboard on the
     * text field.
     */
    public static InputPopupwindow getInputPopupwindow(View parent, Context context, int layoutId,
                                                       Handler handler) {
        InputPopupwindow popupwindow = new InputPopupwindow(parent, context, layoutId, handler);
        popupwindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        final EditText input = (EditText) popupwindow.getContentView().findViewById(R.id.popup_input_sms);
        input.requestFocus();
        input.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) input.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        return popupwindow;
    }
}
