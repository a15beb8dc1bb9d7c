package com.brivovo.learningapp.view;

import android.content.Context;

import com.velrovik.ldzp.R;
import com.velrovik.ldzp.view.CustomDialog;

/**
 * Prompt with a title, a message and up to two buttons, built with {@link Builder}: the app's
 * {@link CustomDialog} prompt under the type its callers keep.
 */
public class CustomADialog extends CustomDialog {

    public CustomADialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected CustomDialog newDialog(Context context) {
            return new CustomADialog(context, R.style.CustomDialog);
        }

        @Override
        public CustomADialog create() {
            return (CustomADialog) super.create();
        }
    }
}
