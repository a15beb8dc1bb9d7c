package com.brivovo.examine.adapter;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.exam.bean.Exam;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.tools.StringHelper;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * The exams of exam_queryExamList: name, number of questions and duration. A tap on the row
 * reports its position.
 */
@ContentView(R.layout.independent_examine_item)
public class IndependentExamineAdapter extends FastBaseAdapter<Exam> {

    @Override
    protected void convert(BaseViewHolder holder, Exam item) {
        holder.setText(R.id.exam_name_tv, StringHelper.toTrim(item.getKs00102()));
        holder.setText(R.id.exam_count_tv, item.getSt_count_() + "题");
        holder.setText(R.id.exam_time_tv, StringHelper.toTrim(item.getKs00114()) + "分钟");
        clickListener(holder, R.id.base_ll);
    }

    /** Appends a further page. */
    public void addDatas(List<Exam> data) {
        addData(data);
    }
}
