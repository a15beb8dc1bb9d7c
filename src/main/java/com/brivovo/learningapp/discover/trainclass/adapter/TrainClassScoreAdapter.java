/*
 * Fills each row of an exam score list from a TrainClassScore: exam name, score, in-class rank,
 * pass mark and exam time, each with its Chinese label. Row views are found through AbViewHolder
 * with the id array given to the constructor, so the order of that array decides which view gets
 * which field.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassScore;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 分数排名ListView Adapter
 */
public class TrainClassScoreAdapter extends ArrayAdapter<TrainClassScore> {

    private int resourceId;
    /**
     * Expected to hold six ids in order: name, score, rank, pass score, exam time, then the
     * LinearLayout that wraps the row content.
     */
    private int[] viewIds;

    public TrainClassScoreAdapter(Context context, int resource,
                                  int textViewResourceId[], List<TrainClassScore> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.viewIds = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        if (convertView == null) {
            view = LayoutInflater.from(this.getContext()).inflate(
                    resourceId, null);
        } else {
            view = convertView;
        }
        TextView tvName = AbViewHolder.get(view, viewIds[0]);//考试名称
        TextView tvScore = AbViewHolder.get(view, viewIds[1]);//分数
        TextView tvRank = AbViewHolder.get(view, viewIds[2]);//班内排名
        TextView tvPassScore = AbViewHolder.get(view, viewIds[3]);//及格分数
        TextView tvExamTime = AbViewHolder.get(view, viewIds[4]);//考试时间
        LinearLayout llCountent = AbViewHolder.get(view, viewIds[5]);

        // A fresh LayoutParams is built on every call, so a recycled row that was once position 0
        // loses its 20dp top margin. Every row gets a 10dp bottom gap, and only the first row adds
        // a 20dp top gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = GlobalUtils.dipToPixel(getContext(), 10);
        if(position == 0) {
            params.topMargin = GlobalUtils.dipToPixel(getContext(), 20);
        }
        llCountent.setLayoutParams(params);

        final TrainClassScore user = getItem(position);
        // A null item leaves the recycled view's old texts in place. The rank string is parsed
        // with NumberHelper.stringToInt and passed through StringHelper.ToCH before it is wrapped
        // in 第…名.
        if(user != null) {
            //考试名称
            tvName.setText(StringHelper.toTrim(user.getExam_name()));
            //分数
            tvScore.setText(StringHelper.toTrim(user.getScore()));
            //班内排名
            tvRank.setText("班内排名：第" + StringHelper.ToCH(NumberHelper.stringToInt(user.getRank())) + "名");
            //及格分数
            tvPassScore.setText("及格分数：" + StringHelper.toTrim(user.getPass_score()));
            //考试时间
            tvExamTime.setText("考试时间：" + StringHelper.toTrim(user.getExam_time()));
        }
        return view;
    }

}
