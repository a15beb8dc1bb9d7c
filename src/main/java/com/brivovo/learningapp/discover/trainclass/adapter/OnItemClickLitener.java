/*
 * Callback for row taps: a click also receives the row's TrainAssessItem, while a long click
 * receives only the position.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.view.View;

import com.brivovo.learningapp.discover.trainclass.bean.TrainAssessItem;

public interface OnItemClickLitener {
    void onItemClick(View view, int position, TrainAssessItem attItem);

    void onItemLongClick(View view, int position);
}
