/*
 * Shows the user's selected stations as a horizontal tab menu above a pager, with one
 * StationInterestFragment per station. onCreate reads the user id and post from the application's
 * user bean, wires the views, and asks StationDataUtils for the other stations. onResume then
 * reloads the locally selected stations and rebuilds or refreshes the menu and pager, so changes
 * made elsewhere appear when the screen returns. MenuAdapter and the page listener keep tab and
 * page in step: choosing a tab sets the pager item, and turning a page checks the matching radio
 * button.
 */
package com.brivovo.learningapp.index.station.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brivovo.learningapp.activity.StationInterestAddActivity;
import com.brivovo.learningapp.adapter.FragmentAdapter;
import com.brivovo.learningapp.bean.station.StationBean;
import com.brivovo.learningapp.index.station.utils.StationDataUtils;
import com.brivovo.learningapp.index.station.view.StationHorizontalScrollMenu;
import com.brivovo.learningapp.index.station.view.StationHorizontalScrollMenuAdapter;
import com.brivovo.learningapp.view.index.NoSlideViewPager;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

public class StationAInterestActivity extends FragmentActivity implements View.OnClickListener {
    private StationHorizontalScrollMenu hsm_container;
    private MenuAdapter menuAdapter;
    private NoSlideViewPager items_content;
    /**
     * Stations shown as tabs. The list is replaced on each resume and on a result with request
     * code 60005, and MenuAdapter reads it to build one fragment per entry.
     */
    private List<StationBean> channelItemList;
    private GlobalApplication application;
    private String user_id;
    /**
     * The user's post, passed to the menu on each resume.
     */
    private String local_stationid;

    /**
     * Created with the first non-empty fragment list; later lists are pushed into it with
     * setFragments.
     */
    private FragmentAdapter fragmentAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_a_station_interest);
        initConfig();
        initView();
        // Runs after initConfig, so user_id is set when a user bean exists and null otherwise.
        StationDataUtils.getInstance(this).getOtherList(user_id);
    }
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(newBase);
        // The font scale is fixed here because attachBaseContext runs before onCreate, so the
        // layout is inflated with the overridden configuration.
        overrideFontScale(newBase);
    }
    private void overrideFontScale(Context context)
    {
        if (context == null)
            return;
        // Works on a copy of the current configuration and sets fontScale to 1, so text sizes
        // ignore the system font size setting.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1;
        applyOverrideConfiguration(configuration);
    }

    private void initConfig() {
        // The application is fetched only once; user_id and local_stationid stay null when no user
        // bean exists.
        if (application == null) {
            application = (GlobalApplication) getApplication();
        }
        User user = application.getUserBean();
        if (user != null) {
            user_id = user.getId();
            local_stationid = user.getPost();
        }
    }

    public void initView() {
        TextView title = (TextView) findViewById(R.id.top_center_txt);
        title.setText(getResources().getString(R.string.station_interest));
        TextView next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.GONE);

        ImageView goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        View top_line = findViewById(R.id.top_line);
        top_line.setVisibility(View.GONE);
        RelativeLayout top = (RelativeLayout) findViewById(com.xuexiang.xui.R.id.top);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        top.setLayoutParams(param);


        hsm_container = (StationHorizontalScrollMenu) findViewById(R.id.hsm_container);
        initItemsContent(hsm_container);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, including the first one right after onCreate, so stations added
        // on the add screen appear when the user comes back.
        channelItemList = StationDataUtils.getInstance(this).loadSelectLoaclStationList();
        initHsm_Adapter();
        hsm_container.setLocal_stationid(local_stationid);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.station_add:
                Intent intent = new Intent(this, StationInterestAddActivity.class);
                startActivity(intent);
                break;
        }
    }


    private void initItemsContent(StationHorizontalScrollMenu hsm_container) {
        items_content = hsm_container.findViewById(R.id.vp_content);
        items_content.setSwiped(true);
    }





    /**
     * The first call creates MenuAdapter and attaches it; later calls swap in the station list and
     * notify the menu. Either way, a new fragment list is built from the current stations and
     * handed to the pager.
     */
    private void initHsm_Adapter() {
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter();
            hsm_container.setChannelItemList(channelItemList);
            hsm_container.setAdapter(menuAdapter);
        } else {
            hsm_container.setChannelItemList(channelItemList);
            hsm_container.notifyDataSetChanged(menuAdapter);
        }
        initContentViews(menuAdapter.getContentViews());

    }

    private void initContentViews(List<Fragment> views) {
        if (views == null || views.size() == 0) {
            initFragmentManager(null);
        } else {
            initFragmentManager(views);
        }
    }

    /**
     * An empty station list leaves the pager untouched, so the previous fragments stay. The
     * adapter and page listener are created on the first non-empty list; later calls replace the
     * fragments and notify.
     */
    private void initFragmentManager(List<Fragment> fragments) {
        if (fragments!=null && fragments.size()>0) {
            if (fragmentAdapter == null) {
                fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
                items_content.setAdapter(fragmentAdapter);
                items_content.setOnPageChangeListener(mPageListener);
            } else {
                fragmentAdapter.setFragments(fragments);
                fragmentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * ViewPage切换监听方法
     */
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            List<RadioButton> views = hsm_container.getRb_items();
            views.get(position).setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * getContentViews creates a new fragment for each station on every call and passes the station
     * id under StationDataUtils.STATION_ID. onPageChanged moves the pager when a tab is chosen.
     */
    class MenuAdapter extends StationHorizontalScrollMenuAdapter {
        @Override
        public List<Fragment> getContentViews() {
            List<Fragment> contentList = new ArrayList<Fragment>();
            if (channelItemList != null) {
                for (int i = 0; i < channelItemList.size(); i++) {
                    StationInterestFragment stationInterestFragment = new StationInterestFragment();
                    Bundle bundle = new Bundle();
                    StationBean bean = channelItemList.get(i);
                    bundle.putString(StationDataUtils.STATION_ID, bean.getId());
                    stationInterestFragment.setArguments(bundle);
                    contentList.add(stationInterestFragment);
                }
            }
            return contentList;
        }

        @Override
        public void onPageChanged(int position, boolean forward) {
            items_content.setCurrentItem(position);
        }
    }

    /**
     * 返回时重新加载已选岗位列表
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request code 60005; other results are ignored.
        if (requestCode == 60005) {
            initChannelList();
        }
    }

    private void initChannelList() {
        // Empties the current list, then loads a fresh one and rebuilds the menu and pager from
        // it.
        channelItemList.clear();
        channelItemList = StationDataUtils.getInstance(this).loadSelectLoaclStationList();
        initHsm_Adapter();
    }
}
