// Stand-in for AndBase's AbSampleDialogFragment (not served by any registry): a DialogFragment
// that shows a given content view in a title-less dialog placed at a given gravity, full width.
// The callers close it with onDismiss(null), which DialogFragment handles by dismissing.
package com.ab.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

public class AbSampleDialogFragment extends DialogFragment {

    private View mContentView;
    private int mGravity;

    public AbSampleDialogFragment() {
    }

    public static AbSampleDialogFragment newInstance(View contentView, int gravity) {
        AbSampleDialogFragment fragment = new AbSampleDialogFragment();
        fragment.mContentView = contentView;
        fragment.mGravity = gravity;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the same content view may be shown again after an earlier dialog was closed
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setGravity(mGravity);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
