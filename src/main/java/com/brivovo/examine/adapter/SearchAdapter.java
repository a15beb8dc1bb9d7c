package com.brivovo.examine.adapter;

import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;

/**
 * Keyword suggestions of examtraining_getKeyWord; a tap on the row reports its position.
 */
@ContentView(R.layout.search_input_item)
public class SearchAdapter extends FastBaseAdapter<String> {

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.search_input_title, item);
        clickListener(holder, R.id.search_input_title);
    }
}
