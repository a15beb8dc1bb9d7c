/*
 * A menu screen whose layout comes from getLayoutId and whose views are looked up in initView.
 * Every registered view is routed to the single onClick handler. That handler opens
 * DxAllQuestionBankActivity in one of two modes, opens DxCollectActivity, or closes the screen.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.base.BaseActivity;
import com.velrovik.ldzp.R;

public class DingxiGwtkActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mGoback;
    private TextView mTvQbtk;
    private TextView mTvBgw;
    private TextView mTvSc;
    private ImageView mImage;
    private LinearLayout mQbtkLl;
    private LinearLayout mTkgxLl;
    private LinearLayout mWdjcLl;
    private LinearLayout mWdscLl;
    private RelativeLayout mTop;

    @Override
    public void initView() {
        mTvQbtk = (TextView) findViewById(R.id.tv_qbtk);
        mTvBgw = (TextView) findViewById(R.id.tv_bgw);
        mTvSc = (TextView) findViewById(R.id.tv_sc);
        // These two ids come from library R classes rather than the app's own R.
        mImage = (ImageView) findViewById(com.ab.R.id.image);
        mQbtkLl = (LinearLayout) findViewById(R.id.qbtk_ll);
        mTkgxLl = (LinearLayout) findViewById(R.id.tkgx_ll);
        mWdjcLl = (LinearLayout) findViewById(R.id.wdjc_ll);
        mWdscLl = (LinearLayout) findViewById(R.id.wdsc_ll);
        mTop = (RelativeLayout) findViewById(com.xuexiang.xui.R.id.top);
        mGoback = (ImageView) findViewById(R.id.goback);

        mTvQbtk.setOnClickListener(this);
        mTvBgw.setOnClickListener(this);
        mTvSc.setOnClickListener(this);
        mGoback.setOnClickListener(this);
        mQbtkLl.setOnClickListener(this);
        mTkgxLl.setOnClickListener(this);
        mWdscLl.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dingxi_gwtk;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three text views have listeners, but their cases only break, so tapping them has
            // no effect here.
            case R.id.tv_qbtk:
                break;
            case R.id.tv_bgw:
                break;
            case R.id.tv_sc:
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.qbtk_ll:
                Intent intent = new Intent();
                // Both rows open the same activity; the "type" extra is what tells them apart, 1
                // for this row and 2 for the tkgx row.
                intent.putExtra("type", 1);
                startNewActivity(DxAllQuestionBankActivity.class, intent);
                break;
            case R.id.tkgx_ll:
                Intent intent2 = new Intent();
                intent2.putExtra("type", 2);
                startNewActivity(DxAllQuestionBankActivity.class, intent2);
                break;
            case R.id.wdsc_ll:
                // Opened without extras, unlike the two question-bank rows.
                startNewActivity(DxCollectActivity.class);
                break;
        }
    }
}
