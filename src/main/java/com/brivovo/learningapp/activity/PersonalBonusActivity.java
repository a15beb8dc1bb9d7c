/*
 * Shows the signed-in user's points and links to the points details, rules and shop. onResume
 * requests shop_userScore with the user's id each time the screen comes forward, so the numbers
 * are fresh after returning from the shop. An accepted reply is parsed into UserScore and fills
 * the two labels.
 */
package com.brivovo.learningapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.learningapp.activity.shop.BonusDetailsActivity;
import com.brivovo.learningapp.activity.shop.ShopIndexActivity;
import com.brivovo.learningapp.bean.shop.UserScore;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

/**
 * 我的积分：the points left to spend and earned in all (shop_userScore), with the points details,
 * the points rules and the points shop.
 */
public class PersonalBonusActivity extends FixedFontActivity implements View.OnClickListener {

    /**
     * Shows the points that remain to spend; totalScore shows the points earned over time.
     */
    private TextView lastScore;
    private TextView totalScore;
    /**
     * Created on the first request and reused on later onResume calls.
     */
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_bonus);
        lastScore = (TextView) findViewById(R.id.bonus_last_score);
        totalScore = (TextView) findViewById(R.id.bonus_total_score);
        findViewById(R.id.bonus_goback).setOnClickListener(this);
        findViewById(R.id.bonus_details).setOnClickListener(this);
        findViewById(R.id.bonus_rules).setOnClickListener(this);
        findViewById(R.id.bonus_shop).setOnClickListener(this);
    }

    /**
     * The score is requested here, not in onCreate, so that it is refreshed after every return
     * from the details or shop screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserScore();
    }

    private void getUserScore() {
        User userBean = ((GlobalApplication) getApplication()).getUserBean();
        // With no signed-in user no request is made and the labels keep their layout text.
        if (userBean == null) {
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        // 20000 ms, so a request waits up to 20 seconds before onFailure.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", userBean.getId());
        mAbHttpUtil.get("https://www.shop-app.example:10060/V2/shop/shop_userScore", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The content is parsed only after OnSucessParamTool.onSucessResult accepts it.
                if (OnSucessParamTool.onSucessResult(PersonalBonusActivity.this, content)) {
                    UserScore userScore = GsonUtils.fromJson(content, UserScore.class);
                    // A reply that fails to parse into UserScore leaves the labels unchanged.
                    if (userScore != null) {
                        lastScore.setText(String.valueOf(userScore.getLast_score()));
                        // The total is shown after the 累计获得积分： label, while the remaining points
                        // show as a bare number.
                        totalScore.setText("累计获得积分：" + userScore.getTotal_score());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Failures show the throwable's message as a toast, and the previous values stay.
                AbToastUtil.showToast(PersonalBonusActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each of the four registered ids opens or closes one screen; the rules entry opens
        // BonusActivity.
        switch (v.getId()) {
            case R.id.bonus_goback:
                finish();
                break;
            case R.id.bonus_details:
                startActivity(new Intent(this, BonusDetailsActivity.class));
                break;
            case R.id.bonus_rules:
                startActivity(new Intent(this, BonusActivity.class));
                break;
            case R.id.bonus_shop:
                startActivity(new Intent(this, ShopIndexActivity.class));
                break;
        }
    }
}
