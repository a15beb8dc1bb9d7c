/*
 * Binds one question bank row. The item's favourite flag sets the collect icon and the collect
 * label, and its status code sets the start button's text and background. The row name is then
 * filled in, and taps on the start and collect views go through the base adapter's clickListener,
 * so the host can tell them apart by view id.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;

@ContentView(R.layout.question_bank_item)
public class DxQuestionBankAdapter extends FastBaseAdapter<QuestionBank> {

    @Override
    protected void convert(BaseViewHolder holder, QuestionBank item) {
        // Both branches set the icon and the label, so a reused holder never keeps the previous
        // item's collect state.
        if (item.isDocollect_()) {//收藏操作
            holder.setGone(R.id.collection_iv, true);
            holder.setText(R.id.collect_tv, "取消收藏");
        } else {
            holder.setGone(R.id.collection_iv, false);
            holder.setText(R.id.collect_tv, "收藏");
        }

        // Statuses 0 and 2 share one background but show different text. Any other value matches
        // no case and leaves the button's text and background as they were.
        switch (item.get_statuts()) {
            case 0:
                holder.setText(R.id.begin_test_tv, mContext.getString(R.string.start_parctise));
                holder.setBackgroundRes(R.id.begin_test_tv,R.drawable.bg_cff4538_25);
                break;
            case 1:
                holder.setText(R.id.begin_test_tv, mContext.getString(R.string.continue_parctise));
                holder.setBackgroundRes(R.id.begin_test_tv,R.drawable.bg_c0bc6b3_25);
                break;
            case 2:
                holder.setText(R.id.begin_test_tv, mContext.getString(R.string.update_bank));
                holder.setBackgroundRes(R.id.begin_test_tv,R.drawable.bg_cff4538_25);
                break;
        }
        holder.setText(R.id.name_tv, item.getName());
        clickListener(holder, R.id.begin_test_tv);
        clickListener(holder, R.id.collect_tv);
    }

}
