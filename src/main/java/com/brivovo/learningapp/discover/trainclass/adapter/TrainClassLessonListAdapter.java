/*
 * Fills lesson rows for an ArrayAdapter: it inflates the layout when there is no view to recycle
 * and finds six views through AbViewHolder using the ids in to. It then sets the name, a progress
 * bar and "已学N%" text, a state label, a type icon, and a cover loaded by Glide from a fixed host
 * plus the lesson's image path. The state label is derived from the clamped progress value.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonBean;
import com.bumptech.glide.Glide;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * Rows of the lessons of a training class (classLearn/getLearnList).
 * to must hold six ids in this order: cover, state, name, progress bar, progress text, type icon.
 */
public class TrainClassLessonListAdapter extends ArrayAdapter<TrainLessonBean.TrainLessonItemBean> {
    private int mResource;
    private int[] mTo;
    private LayoutInflater mInflater;

    public TrainClassLessonListAdapter(Context context, List<TrainLessonBean.TrainLessonItemBean> objects, int resource, int[] to) {
        super(context, resource, objects);
        mResource = resource;
        mTo = to;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so every field below is set again on each call.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
        }
        TrainLessonBean.TrainLessonItemBean bean = getItem(position);
        ImageView picView = AbViewHolder.get(convertView, mTo[0]);
        TextView stateView = AbViewHolder.get(convertView, mTo[1]);
        TextView nameView = AbViewHolder.get(convertView, mTo[2]);
        ProgressBar progressBar = AbViewHolder.get(convertView, mTo[3]);
        TextView progressView = AbViewHolder.get(convertView, mTo[4]);
        ImageView typeView = AbViewHolder.get(convertView, mTo[5]);
        // A null item returns the view unchanged, so a recycled row keeps whatever lesson it
        // showed before.
        if (bean == null) {
            return convertView;
        }
        nameView.setText(StringHelper.toTrim(bean.getName()));
        // Clamped to 0..100: a progress of 130 shows as 100, -5 as 0, and 42 gives a bar at 42 and
        // the text "已学42%".
        int progress = Math.max(0, Math.min(100, bean.getProgress()));
        progressBar.setMax(100);
        progressBar.setProgress(progress);
        progressView.setText("已学" + progress + "%");
        // The state uses the clamped value, so a raw value of 130 also reads 已学完.
        if (progress == 0) {
            stateView.setText("未学习");
        } else if (progress == 100) {
            stateView.setText("已学完");
        } else {
            stateView.setText("学习中");
        }
        // 1 video, 2 audio, 3 document, as TrainClassLessonListActivity opens them.
        if (bean.getType() == 1) {
            typeView.setImageResource(R.drawable.videotype);
        } else if (bean.getType() == 2) {
            typeView.setImageResource(R.drawable.audiotype);
        } else {
            typeView.setImageResource(R.drawable.doctype);
        }
        // The URL is the host joined directly to the trimmed image path; the same loading picture
        // serves as both placeholder and error image.
        Glide.with(getContext())
                .load("http://www.training.example:10200" + StringHelper.toTrim(bean.getImg()))
                .placeholder(R.drawable.loading_video)
                .error(R.drawable.loading_video)
                .into(picView);
        return convertView;
    }
}
