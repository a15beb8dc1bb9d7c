// Stand-in for AndBase's AbDialogUtil (not served by any registry): shows a view in an
// AbSampleDialogFragment on the FragmentActivity the view belongs to.
package com.ab.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ab.fragment.AbSampleDialogFragment;

public class AbDialogUtil {

    private static final String DIALOG_TAG = "AbSampleDialogFragment";

    /** Shows view in a dialog at gravity (an android.view.Gravity value) and returns the dialog. */
    public static AbSampleDialogFragment showDialog(View view, int gravity) {
        AbSampleDialogFragment fragment = AbSampleDialogFragment.newInstance(view, gravity);
        fragment.show(activityOf(view.getContext()).getSupportFragmentManager(), DIALOG_TAG);
        return fragment;
    }

    private static FragmentActivity activityOf(Context context) {
        while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (FragmentActivity) context;
    }
}
