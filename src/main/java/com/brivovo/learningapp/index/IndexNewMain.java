/*
 * Shows the home screen: a scrollable tab strip bound to a ViewPager2 whose pages are built from
 * the locally stored channel list, plus search, side-menu and all-data shortcuts. initView wires
 * the views and registers a receiver that shows or hides a music GIF. It then calls initTabLayout
 * before initChannelList, so the adapter exists when refreshAdapter fills it. Tapping the
 * channel-manage area fetches the server's knowledge list, stores entries not yet held locally and
 * opens the channel manager. Coming back from the manager with request code 60001 reloads the
 * channels and rebuilds every page.
 */
package com.brivovo.learningapp.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.slidingmenu.SlidingMenu;
import com.bumptech.glide.Glide;
import com.brivovo.base.BaseFragment;
import com.brivovo.learningapp.activity.IndexActivity;
import com.brivovo.learningapp.activity.SearchActivity;
import com.brivovo.learningapp.adapter.FragmentStateViewPager2Adapter;
import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.brivovo.learningapp.index.activity.LearnAllActivity;
import com.brivovo.learningapp.index.channel.activity.ChannelManagerActivity;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页 新版
 */
public class IndexNewMain extends BaseFragment implements
        TabLayout.OnTabSelectedListener,
        View.OnClickListener {

    // 渠道
    private List<ChannelItem> channelItemList = new ArrayList<ChannelItem>();

    private ChannelService channelService;
    /**
     * Non-null only while registered; onDestroyView unregisters it and clears it so a second
     * teardown skips the unregister.
     */
    private IndexMainBoastResever resever;

    private LinearLayout sLinearLayout;
    /**
     * Shared side menu taken from IndexActivity's static getter; the imageSet button toggles it
     * open or shut.
     */
    private SlidingMenu menu;

    /**
     * Animated indicator shown while music is playing, driven both by the broadcast receiver and
     * by onResume.
     */
    private ImageView gifView;

    private RelativeLayout imageSet;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_a_main_new_index;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        channelService = new ChannelService(getActivity());

        resever = new IndexMainBoastResever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MUSIC_SHOW_HIDE_FLAG");
        // Registered on the hosting activity rather than the fragment, so it must be paired with
        // the unregister in onDestroyView or the activity keeps a reference to a dead fragment.
        getActivity().registerReceiver(resever, filter);

        sLinearLayout = view.findViewById(R.id.search_best);
        tabLayout = view.findViewById(R.id.tab_layout);
        layout_add = view.findViewById(R.id.activity_index_a_horizonmenu_manage_linear);
        viewPager = view.findViewById(R.id.view_pager);
        sLinearLayout.setOnClickListener(this);

        allDataButton = view.findViewById(R.id.activity_index_a_main_index_alldata_btn);
        allDataButton.setOnClickListener(this);

        gifView = view.findViewById(R.id.imageSet_menu_gif);
        Glide.with(getActivity()).asGif().load(R.drawable.top_fu).into(gifView);
        // Starts hidden; only a broadcast or onResume with a running MusicService makes it
        // visible.
        gifView.setVisibility(View.GONE);

        menu = IndexActivity.getMenu();
        imageSet = view.findViewById(R.id.imageSet_menu);
        imageSet.setOnClickListener(this);

        // Order matters: initChannelList calls refreshAdapter, which uses mAdapter and viewPager,
        // and those are set up here.
        initTabLayout();
        initChannelList();

        layout_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the channel manager only after syncing the server's knowledge list into
                // local storage.
                updateKnowledgeList();
            }
        });
    }

    // 内容
    ViewPager2 viewPager;
    // 导航
    TabLayout tabLayout;
    // 频道管理
    LinearLayout layout_add;
    private Button allDataButton;

    /**
     * 初始化标题
     */
    private void initTabLayout() {

        mAdapter = new FragmentStateViewPager2Adapter(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(this);

        viewPager.setAdapter(mAdapter);

        // Keeps one neighbouring page on each side alive, so swiping to an adjacent channel does
        // not recreate its fragment.
        viewPager.setOffscreenPageLimit(1);

        // Tab titles come from the adapter's page titles, so tabs always match the fragments added
        // in refreshAdapter.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(mAdapter.getPageTitle(position))).attach();
    }

    /**
     * 刷新适配
     *
     * @param enable
     */
    private void refreshAdapter(boolean enable) {

        // Guards against being called before initView has found the pager.
        if (viewPager == null)
            return;

        mAdapter.clear();

        if (enable) {

            for (ChannelItem item : channelItemList) {
                // Channel id picks the page type: "0" gets IndexBestNewAFragment, "1" gets
                // IndexNewFragment, any other id gets a generic IndexItemNewFragment for that id.
                // For example, ids 0, 1 and 7 yield three pages in that order.
                if (StringHelper.toTrim(item.getId()).equals("0")) {

                    IndexBestNewAFragment fragement = new IndexBestNewAFragment();

                    mAdapter.addFragment(fragement, item.getName());

                } else if (StringHelper.toTrim(item.getId()).equals("1")) {

                    IndexNewFragment fragement = new IndexNewFragment();

                    mAdapter.addFragment(fragement, item.getName());

                } else {
                    mAdapter.addFragment(IndexItemNewFragment.newInstance(item.getId()), item.getName());
                }
            }
            mAdapter.notifyDataSetChanged();
            // Jumps back to the first tab without animation, since the old page set was discarded.
            viewPager.setCurrentItem(0, false);

        } else {
            mAdapter.clear();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab arg0) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab arg0) {

    }

    /**
     * Listens for "MUSIC_SHOW_HIDE_FLAG"; an extra "control" of "hide" hides the GIF, and any
     * other value shows it.
     */
    public class IndexMainBoastResever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (StringHelper.toTrim(intent.getStringExtra("control")).equals(
                    "hide")) {

                gifView.setVisibility(View.GONE);
            } else {
                gifView.setVisibility(View.VISIBLE);
            }
        }

    }

    // 通过此方法来初始化数据
    private void initChannelList() {
        channelItemList.clear();
        // 查询已选中的值
        channelItemList = channelService.getChannelListByType(1);
        // Always rebuilds every page, even if the channel set is unchanged.
        refreshAdapter(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        if (resever != null) {
            getActivity().unregisterReceiver(resever);
            resever = null;
        }
        super.onDestroyView();
    }

    /**
     * Created lazily on the first sync and reused afterwards.
     */
    private AbHttpUtil mAbHttpUtil;

    private CustomProgressDialog progressDialog;

    private FragmentStateViewPager2Adapter mAdapter;

    /**
     * 根据服务器上的动态列表更新本地动态配置表
     */
    public void updateKnowledgeList() {
        // A new dialog is made for each request; onStart shows it and onFinish dismisses it.
        progressDialog = new CustomProgressDialog(getActivity());
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        }
        // Request timeout in milliseconds (20 seconds).
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        mAbHttpUtil
                .get("https://www.learning.example:10060/V2/knowledge/knowledge_getKnowLedgeList",
                        params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        progressDialog.setMessage("加载兴趣分类信息……");
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(int statusCode, String response) {

                        // The body is parsed only when this helper accepts the response; otherwise
                        // the channel manager is not opened.
                        if (OnSucessParamTool.onSucessResult(getActivity(),
                                response)) {
                            List<ChannelItem> channelItemList = new ArrayList<ChannelItem>();
                            JSONArray jsonArray;
                            try {
                                jsonArray = new JSONArray(response);
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonArrayObj = jsonArray
                                                .getJSONObject(i);
                                        ChannelItem item = new ChannelItem();
                                        item.setId(jsonArrayObj.optString(
                                                "id"));
                                        item.setName(jsonArrayObj.optString(
                                                "name"));

                                        boolean enable = false;
                                        // Ids already held locally; a server entry matching any of
                                        // them is skipped, so only new channels are stored.
                                        List<ChannelItem> channelSItemList = channelService
                                                .getChannelListBySelectedKownLege(1);
                                        for (ChannelItem channelItem : channelSItemList) {
                                            if (StringHelper.toTrim(
                                                    channelItem.getId()).equals(
                                                    item.getId())) {
                                                enable = true;
                                                break;
                                            }
                                        }

                                        if (!enable) {
                                            // New entries keep their server position as order, are
                                            // stored unselected (0) and get type 2. For example,
                                            // if the server returns ids 3 and 5 and 5 is held
                                            // locally, only 3 is inserted, with order 0.
                                            item.setOrderId(i);
                                            item.setSelected(0);
                                            item.setType(2);
                                            channelItemList.add(item);
                                        }

                                    }
                                    // Skipped when the array is empty, but the manager is still
                                    // opened below.
                                    channelService
                                            .insertNoselectChannelList(channelItemList);
                                }

                                toIntentChannelManager();

                            } catch (JSONException e) {
                                // On malformed JSON nothing is stored and the manager is not
                                // opened.
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // On network failure the manager still opens, working only from channels
                        // already stored locally.
                        toIntentChannelManager();
                        AbToastUtil.showToast(getActivity(), error.getMessage());
                    }

                });

    }

    private void toIntentChannelManager() {
        Intent intent = new Intent();
        intent.setClass(getActivity(),
                ChannelManagerActivity.class);
        // onActivityResult matches this request code to reload the channels when the manager
        // closes.
        startActivityForResult(intent,
                60001);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_best:
                Intent sintent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(sintent);
                break;
            case R.id.imageSet_menu:
                // Toggles the shared sliding menu: closes it if open, otherwise opens it.
                if (menu.isMenuShowing()) {
                    menu.showContent();
                } else {
                    menu.showMenu();
                }
                break;
            case R.id.activity_index_a_main_index_alldata_btn:
                Intent intent = new Intent(getActivity(), LearnAllActivity.class);
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only shows the GIF here; hiding is left to the broadcast receiver.
        if (MusicService.state != MusicService.RUNSTATE_STOP) {
            gifView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, so cancelling the manager still rebuilds the pages.
        if (requestCode == 60001) {
            initChannelList();
        }
    }
}
