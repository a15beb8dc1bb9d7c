/*
 * Binds news items to rows of a BaseQuickAdapter list, writing each item's trimmed title and
 * reformatted publish date into two fixed text views of the row layout.
 */
package com.brivovo.learningapp.index.information.adapter;

import android.widget.TextView;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.bean.information.Information;
import com.velrovik.ldzp.R;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class InformationNewBestAdapter extends BaseQuickAdapter<Information, BaseViewHolder> {

    /**
     * Hold only the text views of the row most recently converted; convert overwrites them on each
     * call.
     */
    private TextView contentTextView;
    private TextView timeTextView;

    public InformationNewBestAdapter(int layoutResId, List<Information> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Information item) {
        // A null item leaves the row's text as it was last bound, which on a recycled row is an
        // earlier item's title and date.
        if (null != item) {
            contentTextView = baseViewHolder.getView(R.id.activity_index_a_information_item_content);
            timeTextView = baseViewHolder.getView(R.id.activity_index_a_information_item_time);

            contentTextView.setText(StringHelper.toTrim(item.getTitle()));
            timeTextView.setText(DateHelper.formatDateString(StringHelper.toTrim(item.getPub_time()), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }
    }
}
