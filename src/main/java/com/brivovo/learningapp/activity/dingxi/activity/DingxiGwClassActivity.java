/*
 * Shows a scrollable tab strip bound to a ViewPager2, with one page per ChannelItem fetched from
 * the server. onCreate looks up the views, wires the adapter and tab mediator in initTabLayout,
 * then starts the request in initData. A successful response appends the parsed items to
 * channelItemList, and refreshAdapter rebuilds every page from that list. attachBaseContext pins
 * the font scale at 1.0, so text ignores the system font-size setting.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.adapter.FragmentStateViewPager2Adapter;
import com.brivovo.learningapp.activity.dingxi.bean.DxHomeGwBean;
import com.brivovo.learningapp.activity.dingxi.fragment.DxIndexItemNewFragment;
import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class DingxiGwClassActivity extends FragmentActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    private ChannelService channelService;

    private RelativeLayout mTopBack;
    private TextView mTypeTitle;
    private ImageView mGoback;
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private TextView loadingView;
    /**
     * Filled only by addAll in the success callback, so each response appends to whatever earlier
     * responses left here; refreshAdapter always rebuilds from the whole list.
     */
    private List<ChannelItem> channelItemList = new ArrayList<>();

    private TabLayout   mTabLayout;
    private ViewPager2  mViewPager;

    private FragmentStateViewPager2Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingxi_gw_class);

        channelService = new ChannelService(this);
        mContext=this;
        loadingView=findViewById(R.id.list_loading);
        // Hidden at start; it becomes visible only to show the message when a successful response
        // carries no data.
        loadingView.setVisibility(View.GONE);
        mTopBack = findViewById(R.id.top_back);
        mGoback = findViewById(R.id.goback);
        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTypeTitle = findViewById(R.id.typeTitle);
        //TabLayout与ViewPager联动
        mTabLayout = (TabLayout)findViewById(R.id.tab_layout);
        mViewPager = (ViewPager2)findViewById(R.id.view_pager);
        // Must run before initData, because the response callback calls refreshAdapter, which
        // dereferences mAdapter.
        initTabLayout();
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // applyOverrideConfiguration only works before the activity's resources are first used,
        // which is why it is called here and not in onCreate.
        overrideFontScale(newBase);
    }
    private void overrideFontScale(Context context) {
        if (context == null){
            return;
        }
        Resources res = context.getResources();
        // Works on a copy so the shared Resources configuration is left untouched; a system scale
        // of 1.3, for example, is replaced by 1.0 for this activity only.
        Configuration configuration = new Configuration(res.getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }
    private void initData() {
        // The shared client is fetched lazily on first use and reused on later calls.
        if(mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        AbRequestParams params = new AbRequestParams(true);
        mAbHttpUtil.post("https://www.learning.example:10090/questioinbankApi/homePage/getStationLearnList", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Parsing happens only after this check passes; a null entity is dropped silently,
                // and a non-success entity shows its error text as a toast.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    DxHomeGwBean entity = GsonUtils.fromJson(content, DxHomeGwBean.class);
                    if (entity != null) {
                        if(entity.isSuccess()) {
                            if(entity.getData()!=null){
                                loadingView.setVisibility(View.GONE);
                                // The items are appended before refreshAdapter(true) runs, so the
                                // new pages come from the updated list.
                                channelItemList.addAll(entity.getData());
                                refreshAdapter(true);
                            }else{
                                loadingView.setText("本岗位暂无课程");
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AbToastUtil.showToast(mContext, entity.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Failures only show the throwable's message; the loading view and the pages stay
                // as they were.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }
    private void initTabLayout(){
        mAdapter=new FragmentStateViewPager2Adapter(this);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.addOnTabSelectedListener(this);
        mViewPager.setAdapter(mAdapter);
        //ViewPager2 预加载
        mViewPager.setOffscreenPageLimit(1);

        // Each tab takes its text from the adapter's page title, which is the channel name passed
        // to addFragment.
        new TabLayoutMediator(mTabLayout, mViewPager, (tab, position) -> {
            tab.setText(mAdapter.getPageTitle(position));
        }).attach();
    }
    private void initChannelList(){
        refreshAdapter(true);
    }
    /**
     * With true, clears the pages, adds one DxIndexItemNewFragment per channel keyed by its id,
     * notifies, and jumps to page 0 without animation; with false, it only clears. It returns
     * early if the view pager is not set.
     */
    private void refreshAdapter(boolean data){
        if(mViewPager==null){
            return;
        }
        mAdapter.clear();
        if(data){
            for (ChannelItem channel : channelItemList) {
                mAdapter.addFragment(DxIndexItemNewFragment.newInstance(channel.getId()),channel.getName());
            }
            // This notification makes ViewPager2 rebuild its pages, and the attached mediator
            // recreates the tabs to match.
            mAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0,false);
        }else{
            mAdapter.clear();
        }
    }

    /**
     * The three tab callbacks do nothing; page switching is handled by the TabLayoutMediator.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
