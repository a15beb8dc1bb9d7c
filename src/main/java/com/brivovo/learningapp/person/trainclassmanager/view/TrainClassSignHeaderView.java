/*
 * Inflates the layout resource given by id and holds it as the only child of a LinearLayout.
 */
package com.brivovo.learningapp.person.trainclassmanager.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class TrainClassSignHeaderView extends LinearLayout{

    public TrainClassSignHeaderView(Context context, int id) {
        super(context);
        View view = LayoutInflater.from(getContext()).inflate(id, null);
        this.addView(view);
    }
}
