package com.brivovo.learningapp.adapter.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivovo.learningapp.bean.share.ShareRepBean;
import com.brivovo.learningapp.interfaces.ShareReplyItemListener;

import java.util.List;

/**
 * A LinearLayout that lays out the rows of its ShareReplyAdapter, each wrapped in its own vertical
 * LinearLayout (it sits inside a list row, where a nested ListView would not size itself). A tap
 * on a reply calls OnItemClick with the reply's index; a tap on the toggle row calls loadMoreData
 * while collapsed and loadData while expanded.
 */
public class ShareReplyLinearAdapter extends LinearLayout {
    private ShareReplyAdapter replyAdapter;
    private List<ShareRepBean> replyBeans;
    private ShareReplyItemListener replyItemListener;

    public ShareReplyLinearAdapter(Context context) {
        super(context);
    }

    public ShareReplyLinearAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 根据当前页添加回复行。Page 1 removes all rows and builds them again; a later page drops the
     * old toggle row and adds the rows past the current child count.
     */
    public void getViewByPageRow(int pageNow) {
        if (pageNow == 1) {
            this.removeAllViews();
        } else if (getChildCount() > 0 && getChildAt(getChildCount() - 1).getTag() != null) {
            this.removeViewAt(getChildCount() - 1);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        for (int i = this.getChildCount(); i < replyAdapter.getCount(); i++) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(lp);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(replyAdapter.getView(i, null, null));
            if (replyAdapter.isToggleRow(i)) {
                linearLayout.setTag(Boolean.TRUE);
            }
            final int position = i;
            linearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyItemListener == null) {
                        return;
                    }
                    if (replyAdapter.isToggleRow(position)) {
                        if (replyAdapter.isIsMore()) {
                            replyItemListener.loadMoreData(position);
                        } else {
                            replyItemListener.loadData(position);
                        }
                    } else {
                        replyItemListener.OnItemClick(position);
                    }
                }
            });
            this.addView(linearLayout, i);
        }
    }

    public void setReplyAdapter(ShareReplyAdapter replyAdapter) {
        this.replyAdapter = replyAdapter;
    }

    public void setReplyBeans(List<ShareRepBean> replyBeans) {
        this.replyBeans = replyBeans;
    }

    public void setReplyItemListener(ShareReplyItemListener replyItemListener) {
        this.replyItemListener = replyItemListener;
    }
}
