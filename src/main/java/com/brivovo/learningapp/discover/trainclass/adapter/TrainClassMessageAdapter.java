/*
 * A RecyclerView adapter that binds each schedule entry of the current class to a card with its
 * name, date and time, teacher and place. It keeps the caller's list by reference and has no click
 * handling, so the cards are display only.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassIndexBean;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule of the current class on the training-class home, one card per lesson
 * (nowClassSchduleList of trainclass/trainClassIndex).
 */
public class TrainClassMessageAdapter extends RecyclerView.Adapter<TrainClassMessageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so the count is 0 until setData is called.
     */
    private List<TrainClassIndexBean.ClassSchdule> dataList = new ArrayList<>();

    public TrainClassMessageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself; callers change it and then call notifyDataSetChanged.
     */
    public void setData(List<TrainClassIndexBean.ClassSchdule> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trainclass_schdule_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TrainClassIndexBean.ClassSchdule bean = dataList.get(position);
        holder.name.setText(StringHelper.toTrim(bean.getSchduleName()));
        // The date and time are joined by a single space.
        holder.time.setText(StringHelper.toTrim(bean.getClassdate()) + " " + StringHelper.toTrim(bean.getClasstime()));
        holder.teacher.setText("讲师：" + StringHelper.toTrim(bean.getTeacherName()));
        // An empty address still shows the bare "地点：" label, unlike the list adapter, which shows
        // 线上培训.
        holder.address.setText("地点：" + StringHelper.toTrim(bean.getAddress()));
    }

    @Override
    public int getItemCount() {
        // A null list passed to setData counts as no cards.
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView time;
        TextView teacher;
        TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.schdule_name);
            time = itemView.findViewById(R.id.schdule_time);
            teacher = itemView.findViewById(R.id.schdule_teacher);
            address = itemView.findViewById(R.id.schdule_address);
        }
    }
}
