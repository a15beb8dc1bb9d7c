package com.brivovo.learningapp.view;

import android.content.Context;

import com.velrovik.ldzp.R;

/**
 * Progress dialog shown while a request runs: the loading dialog of {@link CustomDialog} in its
 * usual style, created from a context alone.
 */
public class CustomProgressDialog extends CustomDialog {

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomDialog);
    }
}
