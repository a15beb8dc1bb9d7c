// Stand-in for AndBase's pull-to-refresh header (library not served by any registry): the row
// that AbPullToRefreshView shows above its content while it is pulled down or refreshing.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

    /** Pulled less than the header's height: releasing springs back. */
    public static final int STATE_NORMAL = 0;
    /** Pulled past the header's height: releasing starts the refresh. */
    public static final int STATE_READY = 1;
    /** The refresh listener has been called and onHeaderRefreshFinish() not yet. */
    public static final int STATE_REFRESHING = 2;

    private final ProgressBar mProgressBar;
    private final TextView mTipsView;
    private int mState = -1;

    public AbListViewHeader(Context context) {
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
        mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        if (state == STATE_READY) {
            mTipsView.setText("松开刷新");
        } else if (state == STATE_REFRESHING) {
            mTipsView.setText("正在刷新...");
        } else {
            mTipsView.setText("下拉刷新");
        }
    }

    public int getState() {
        return mState;
    }

    /** The spinner shown while refreshing. */
    public void setHeaderProgressBarDrawable(Drawable drawable) {
        mProgressBar.setIndeterminateDrawable(drawable);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
