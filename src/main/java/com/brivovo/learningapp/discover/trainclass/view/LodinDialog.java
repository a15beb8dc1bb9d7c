package com.brivovo.learningapp.discover.trainclass.view;

import android.content.Context;

import com.brivovo.learningapp.view.CustomDialog;

/**
 * The loading dialog shown while the home screen fetches a class message: the app's loading
 * dialog under the name its caller uses.
 */
public class LodinDialog extends CustomDialog {

    public LodinDialog(Context context, int theme) {
        super(context, theme);
    }
}
