/*
 * Shows a static screen with a fixed title, a hidden search view and a back control that finishes
 * it; initData is empty, so nothing is loaded.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.view.View;
import android.widget.TextView;

import com.brivovo.base.BaseActivity;
import com.velrovik.ldzp.R;

public class TrainClassMyActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_manger;
    }


    @Override
    public void initView() {
        View view = findViewById(R.id.trainclass_goback);
        view.setOnClickListener(this);
        // The header's search view is hidden on this screen.
        findViewById(R.id.searchView).setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.title_trainclass);
        title.setText("培训档案");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The back control simply closes the activity.
            case R.id.trainclass_goback:
                finish();
                break;
        }
    }

}
