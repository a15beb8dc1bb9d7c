/*
 * Before calling initView, finds the TopContainerView with id topLayout and makes this activity
 * its click listener. Every subclass layout therefore needs a view with that id.
 */
package com.brivovo.common.base.activity;

import com.brivovo.learningapp.view.base.TopContainerView;
import com.velrovik.ldzp.R;

public abstract class BaseBackActivity extends BaseActivity implements TopContainerView.OnTopContainerClickListener{
    public TopContainerView topContainerView;
    @Override
    protected void setBaseView() {
        topContainerView = (TopContainerView) findViewById(R.id.topLayout);
        topContainerView.setOnTopContainerClickListener(this);
        initView();
    }

}
