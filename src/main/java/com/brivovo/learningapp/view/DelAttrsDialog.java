package com.brivovo.learningapp.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.velrovik.ldzp.R;

/**
 * Notice of an important train-class message. Its bottom button calls
 * {@link ObjectCBack#oclickBottomItem()}; the caller marks the message read and closes the notice
 * through {@link #dissmiss()}. Back closes it too, a touch outside does not.
 */
public class DelAttrsDialog {

    /** Bottom button of the notice tapped. */
    public interface ObjectCBack {
        void oclickBottomItem();
    }

    private final Dialog dialog;
    private ObjectCBack objectCBack;
    private Object data;

    public DelAttrsDialog(Context context) {
        dialog = new Dialog(context, R.style.CustomDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.view_del_attrs_dialog, null);
        layout.findViewById(R.id.view_del_attrs_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (objectCBack != null) {
                    objectCBack.oclickBottomItem();
                }
            }
        });
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            window.setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** The message the notice is about. */
    public void setdata(Object data) {
        this.data = data;
    }

    public void setObjectCBack(ObjectCBack objectCBack) {
        this.objectCBack = objectCBack;
    }

    /** The dialog itself, to show, check or dismiss it. */
    public Dialog dissmiss() {
        return dialog;
    }
}
