package com.brivovo.examine.adapter;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;

/**
 * Question banks to pick from. collect_tv adds the bank to the picks or takes it out again; it
 * reads "已添加" for a picked bank (select) and "添加" otherwise.
 */
@ContentView(R.layout.select_question_item)
public class SelectQuestionAdapter extends FastBaseAdapter<QuestionBank> {

    @Override
    protected void convert(BaseViewHolder holder, QuestionBank item) {
        holder.setText(R.id.name_tv, item.getName());
        if (item.isSelect()) {
            holder.setText(R.id.collect_tv, "已添加");
            holder.setBackgroundRes(R.id.collect_tv, R.drawable.exam_select_added);
        } else {
            holder.setText(R.id.collect_tv, "添加");
            holder.setBackgroundRes(R.id.collect_tv, R.drawable.exam_select_add);
        }
        clickListener(holder, R.id.collect_tv);
    }
}
