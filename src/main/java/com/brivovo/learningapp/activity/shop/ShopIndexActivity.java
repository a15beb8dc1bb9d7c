/*
 * Runs the points-shop home screen. onCreate reads the signed-in user's id, binds the views and
 * prepares one shared AbHttpUtil, then loads the commodity types once. onResume asks for the
 * user's score each time the screen comes to the front. Both requests send user_id, and each
 * success callback first passes the reply to OnSucessParamTool before GsonUtils parses it. The
 * types fill the ListView through CommodityTypeAdapter, and the score fills the header text.
 */
package com.brivovo.learningapp.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.FixedFontActivity;
import com.brivovo.learningapp.adapter.shop.CommodityTypeAdapter;
import com.brivovo.learningapp.bean.shop.CommodityTypeData;
import com.brivovo.learningapp.bean.shop.UserScore;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 积分商城首页：the user's points (shop_userScore) and the commodity types of shop_indexShop, each
 * with its commodities; "more" opens ShopMoreActivity, a commodity CommodityDetailActivity (both in
 * CommodityTypeAdapter). The exchange flow's screens close back to this one.
 */
public class ShopIndexActivity extends FixedFontActivity implements View.OnClickListener {

    private AbHttpUtil mAbHttpUtil;
    private ListView shopTypeList;
    private TextView loadingTextView;
    private TextView userScoreView;
    /**
     * Stays "" when the application holds no user; both requests are still sent with that value.
     */
    private String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_index);

        User userBean = ((GlobalApplication) getApplication()).getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
        }
        ImageView goback = (ImageView) findViewById(R.id.shop_index_goback);
        goback.setOnClickListener(this);
        shopTypeList = (ListView) findViewById(R.id.shop_index_list);
        loadingTextView = (TextView) findViewById(R.id.shop_index_loading);
        userScoreView = (TextView) findViewById(R.id.shop_index_score);

        // Set before initData and before onResume's getUserScore, since both use it; onCreate
        // always runs before onResume, so the order holds.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // 20 * 1000 ms is a 20 s timeout for every request made through this instance.
        mAbHttpUtil.setTimeout(20 * 1000);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The points change after an exchange, so they are read again whenever the shop shows.
        getUserScore();
    }

    private void initData() {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        mAbHttpUtil.get("https://api.example:10060/V2/shop/shop_indexShop", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The loading label doubles as the empty-list message below, so its text is set
                // again on each start.
                loadingTextView.setVisibility(View.VISIBLE);
                loadingTextView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Hidden as soon as any reply arrives, before the reply is checked; a reply the
                // check refuses leaves the list empty and shows no text here.
                loadingTextView.setVisibility(View.GONE);
                if (OnSucessParamTool.onSucessResult(ShopIndexActivity.this, content)) {
                    // The reply must be a JSON array of types, or parsing gives nothing usable.
                    CommodityTypeData[] types = GsonUtils.fromJson(content, CommodityTypeData[].class);
                    if (types != null && types.length > 0) {
                        // Arrays.asList returns a fixed-size view of the array, so it is copied
                        // into an ArrayList that can grow or shrink.
                        List<CommodityTypeData> typeList = new ArrayList<CommodityTypeData>(Arrays.asList(types));
                        // The three ids go to the adapter in this order: type name, commodity
                        // grid, "more" button.
                        shopTypeList.setAdapter(new CommodityTypeAdapter(ShopIndexActivity.this, typeList,
                                R.layout.shop_type_item,
                                new int[]{R.id.commodity_type_name, R.id.commodity_type_grid, R.id.commodity_type_more}));
                    } else {
                        // Both a null result and an empty array land here, so the same label
                        // reports that there is no content.
                        loadingTextView.setText("暂无相关内容");
                        loadingTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                loadingTextView.setVisibility(View.GONE);
                AbToastUtil.showToast(ShopIndexActivity.this, error.getMessage());
            }
        });
    }

    /**
     * Makes no loading change, so on failure or refusal the score view keeps whatever it showed
     * before.
     */
    private void getUserScore() {
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        mAbHttpUtil.get("https://api.example:10060/V2/shop/shop_userScore", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(ShopIndexActivity.this, content)) {
                    UserScore userScore = GsonUtils.fromJson(content, UserScore.class);
                    if (userScore != null) {
                        // Shows the fixed prefix followed by last_score, for example "我的积分：120"
                        // when last_score is 120.
                        userScoreView.setText("我的积分：" + userScore.getLast_score());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(ShopIndexActivity.this, error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v.getId() == R.id.shop_index_goback) {
            finish();
        }
    }
}
