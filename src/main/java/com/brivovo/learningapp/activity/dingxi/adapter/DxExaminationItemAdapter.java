/*
 * Binds one question bank per row: its name, its collect state, and a start, continue or redo
 * button whose text and background follow the bank's status. The layout comes from the
 * @ContentView annotation. clickListener forwards taps on the button and on the collect label to
 * the FastBaseAdapter's handlers.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;

@ContentView(R.layout.examination_item)
public class DxExaminationItemAdapter extends FastBaseAdapter<QuestionBank> {
    @Override
    protected void convert(BaseViewHolder helper, QuestionBank item) {

        helper.setText(R.id.name_tv,item.getName());

        // The collected flag decides both the flag passed to setGone for collection_iv and the
        // label, "取消收藏" when collected and "收藏" otherwise.
        if(item.isDocollect_()){
            helper.setGone(R.id.collection_iv,true);
            helper.setText(R.id.collect_tv,"取消收藏");
        }else{
            helper.setGone(R.id.collection_iv,false);
            helper.setText(R.id.collect_tv,"收藏");
        }

        int statusCode = item.get_statuts();

        // Status 0 gives start with bg_cff4538_25, 1 gives continue with bg_c0bc6b3_25, and 2
        // gives redo with the same background as 0. Any other code leaves the button exactly as
        // the recycled view had it.
        switch (statusCode) {
            case 0:    //开始刷题
                helper.setText(R.id.begin_test_tv,mContext.getString(R.string.start_parctise));
                helper.setBackgroundRes(R.id.begin_test_tv,R.drawable.bg_cff4538_25);
                break;
            case 1:    //继续刷题
                helper.setText(R.id.begin_test_tv,mContext.getString(R.string.continue_parctise));
                helper.setBackgroundRes(R.id.begin_test_tv,R.drawable.bg_c0bc6b3_25);
                break;
            case 2:    //重新刷题
                helper.setText(R.id.begin_test_tv,mContext.getString(R.string.update_bank));
                helper.setBackgroundRes(R.id.begin_test_tv,R.drawable.bg_cff4538_25);
                break;
        }


        // Both click targets are registered on every bind, so each reused row reports taps for its
        // current bank.
        clickListener(helper,R.id.begin_test_tv);
        clickListener(helper,R.id.collect_tv);

    }
}
