package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassResultBean;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * The grades of a class member, one row per grade type. to must hold three TextView ids in this
 * order: grade name, date, score. A grade carries no date, so the date view is hidden.
 */
public class TrainClassResultAdapter extends ArrayAdapter<TrainClassResultBean.ResultBean> {
    private int mResource;
    private int[] mTo;

    public TrainClassResultAdapter(Context context, List<TrainClassResultBean.ResultBean> objects, int resource, int[] to) {
        super(context, resource, objects);
        mResource = resource;
        mTo = to;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        TrainClassResultBean.ResultBean bean = getItem(position);
        TextView nameView = AbViewHolder.get(convertView, mTo[0]);
        TextView dateView = AbViewHolder.get(convertView, mTo[1]);
        TextView scoreView = AbViewHolder.get(convertView, mTo[2]);
        if (bean != null) {
            nameView.setText(StringHelper.toTrim(bean.getGradeTypeName()));
            dateView.setVisibility(View.GONE);
            scoreView.setText(StringHelper.toTrim(bean.getScore()));
        }
        return convertView;
    }
}
