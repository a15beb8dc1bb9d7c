/*
 * Tells the user that a training class has no online payment and says where to pay and which
 * number to call. onCreate removes the title bar, sets the layout, then reads the address and
 * phone number from the intent and writes both into sentences. Both back controls only finish the
 * page.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
 * 主要功能：培训班：未开通网上支付
 */
public class TrainClassNotPayActivity extends Activity implements View.OnClickListener {

    private String trainClassAddress;
    private String trainAddressPhonenum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_not_online_pay);
        initIntentData();
        initView();
        initData();
    }

    private void initIntentData() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle. A missing key falls back to an empty string before trimming.
        trainClassAddress = StringHelper.toTrim(intent.getExtras().getString("trainClassAddress", ""));
        trainAddressPhonenum = StringHelper.toTrim(intent.getExtras().getString("trainAddressPhonenum", ""));
    }

    private void initView() {
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        TextView trainclassAddress = (TextView) findViewById(R.id.trainclass_address);
        TextView trainclassPhonenum = (TextView) findViewById(R.id.trainclass_phonenum);
        TextView trainclassBack = (TextView) findViewById(R.id.goback_trainclass);
        trainclassBack.setOnClickListener(this);
        // With the address "A" the line reads "请前往A进行交费"; an empty address leaves only the
        // surrounding words.
        trainclassAddress.setText("请前往" + trainClassAddress + "进行交费");
        trainclassPhonenum.setText("咨询电话：" + trainAddressPhonenum);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.goback:
                finish();
                break;

            case R.id.goback_trainclass:
                finish();
                break;
        }
    }


}
