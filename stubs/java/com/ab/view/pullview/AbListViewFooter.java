// Stand-in for AndBase's load-more footer (library not served by any registry): the row that
// AbPullToRefreshView shows below its content while it is pulled up or loading.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {

    /** Pulled less than the footer's height: releasing springs back. */
    public static final int STATE_NORMAL = 0;
    /** Pulled past the footer's height: releasing starts loading. */
    public static final int STATE_READY = 1;
    /** The load listener has been called and onFooterLoadFinish() not yet. */
    public static final int STATE_LOADING = 2;
    /** Nothing more to load: pulling up only shows this. */
    public static final int STATE_NO_MORE = 3;

    private final ProgressBar mProgressBar;
    private final TextView mTipsView;
    private int mState = -1;

    public AbListViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgressBar.setIndeterminate(true);
        LayoutParams lp = new LayoutParams(dp(20), dp(20));
        lp.rightMargin = dp(8);
        addView(mProgressBar, lp);

        mTipsView = new TextView(context);
        mTipsView.setTextColor(Color.DKGRAY);
        mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mTipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        setState(STATE_NORMAL);
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        mState = state;
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mTipsView.setText("松开加载更多");
        } else if (state == STATE_LOADING) {
            mTipsView.setText("正在加载...");
        } else if (state == STATE_NO_MORE) {
            mTipsView.setText("没有更多数据了");
        } else {
            mTipsView.setText("上拉加载更多");
        }
    }

    public int getState() {
        return mState;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
