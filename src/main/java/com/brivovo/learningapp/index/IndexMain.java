/*
 * Builds the home screen, where a horizontal channel menu selects pages in a pager, with buttons
 * for search, the full list and a side-menu toggle. Type-1 channels are read from ChannelService
 * into channelItemList. MenuAdapter turns each channel into a fragment, and initFragmentManager
 * installs or refreshes a single FragmentAdapter on the pager. Menu taps move the pager, and pager
 * swipes check the matching menu button. The menu's plus button fetches the server's category
 * list, stores categories that are not yet selected as unselected type-2 channels, then opens the
 * channel manager. Returning from it with code 60001 reloads the channels.
 */
package com.brivovo.learningapp.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.slidingmenu.SlidingMenu;
import com.bumptech.glide.Glide;
import com.brivovo.learningapp.activity.IndexActivity;
import com.brivovo.learningapp.activity.SearchActivity;
import com.brivovo.learningapp.adapter.FragmentAdapter;
import com.brivovo.learningapp.dao.channel.service.ChannelService;
import com.brivovo.learningapp.index.activity.LearnAllActivity;
import com.brivovo.learningapp.index.channel.activity.ChannelManagerActivity;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.brivovo.learningapp.view.index.HorizontalScrollMenu;
import com.brivovo.learningapp.view.index.HorizontalScrollMenuAdapter;
import com.brivovo.learningapp.view.index.NoSlideViewPager;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexMain extends Fragment implements View.OnClickListener {

    /**
     * Registered in onCreateView and unregistered in onDestroy; an earlier instance is
     * unregistered before a new one is registered, so a recreated view does not leave two
     * receivers active.
     */
    private IndexMainBoastResever resever;
    /**
     * MENU
     */
    private HorizontalScrollMenu hsm_container;
    /**
     * Holds one page per entry of channelItemList, in the same order, so a page index doubles as a
     * menu index.
     */
    private NoSlideViewPager items_content;
    /**
     * Created on the first non-empty fragment list and afterwards only handed new lists, so the
     * pager keeps one adapter and gets the page listener added once.
     */
    private FragmentAdapter fragmentAdapter;

    private LinearLayout sLinearLayout;
    private RelativeLayout imageSet;
    /**
     * Shown while music plays: loaded once in initView, hidden at start, then toggled by the
     * receiver and onResume.
     */
    private ImageView gifView;
    /**
     * Created on the first initHsm_Adapter call; later calls reuse it and only ask the menu to
     * refresh.
     */
    private MenuAdapter menuAdapter;

    /**
     * Side menu taken from IndexActivity in initView and toggled by the imageSet click.
     */
    private SlidingMenu menu;
    private Button allDataButton;

    /**
     * 频道管理
     */
    private ChannelService channelService;
    /**
     * Replaced as a whole by each initChannelList call and read by MenuAdapter whenever it builds
     * fragments.
     */
    private List<ChannelItem> channelItemList = new ArrayList<ChannelItem>();

    /**
     * Fetched lazily in updateKnowledgeList and reused by later calls.
     */
    private AbHttpUtil mAbHttpUtil;
    private CustomProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.activity_index_a_main_index, null);
        // Must exist before initView runs, because initView ends in initChannelList, which queries
        // this service.
        channelService = new ChannelService(getActivity());
        initView(inflate);
        if (resever != null) {
            getActivity().unregisterReceiver(resever);
        }
        resever = new IndexMainBoastResever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MUSIC_SHOW_HIDE_FLAG"); // 动态注册：播放音乐时，首页显示gif动画
        // The filter matches only the music show/hide action; the receiver decides visibility from
        // the intent's control extra.
        getActivity().registerReceiver(resever, intentFilter);
        return inflate;
    }

    private void initView(View view) {
        hsm_container = (HorizontalScrollMenu) view.findViewById(R.id.hsm_container);
        /**
         * 接口实现，菜单栏 最后面的 加号 的点击添加事件 主要是在接口中 重写的OnClick方法 进行的逻辑处理
         */
        HorizonmenuClickToChannelManager horizonmenuClickToChannelManager = new HorizonmenuClickToChannelManager() {
            @Override
            public void OnClick() {
                // The menu's plus button starts the category fetch instead of opening the channel
                // manager directly; the fetch callbacks open it afterwards.
                updateKnowledgeList();
            }
        };
        hsm_container.setHorizonmenuClickToChannelManager(horizonmenuClickToChannelManager);

        sLinearLayout = (LinearLayout) view.findViewById(R.id.search_best);
        sLinearLayout.setOnClickListener(this);

        allDataButton = view.findViewById(R.id.activity_index_a_main_index_alldata_btn);
        allDataButton.setOnClickListener(this);

        gifView = (ImageView) view.findViewById(R.id.imageSet_menu_gif);

        // The gif is loaded once here and hidden at once; after this only its visibility changes.
        Glide.with(getActivity()).asGif().load(R.drawable.top_fu).into(gifView);
        gifView.setVisibility(View.GONE);

        menu = IndexActivity.getMenu();
        imageSet = (RelativeLayout) view.findViewById(R.id.imageSet_menu);
        imageSet.setOnClickListener(this);
        // The pager must be looked up before initChannelList, because initHsm_Adapter ends by
        // installing fragments on it.
        initItemsContent(hsm_container);
        initChannelList();
    }

    private void initChannelList() {
        channelItemList.clear();
        // Type 1 selects the channels shown in the menu; the service's list replaces the field
        // outright.
        channelItemList = channelService.getChannelListByType(1);
        initHsm_Adapter();
    }

    private void initItemsContent(HorizontalScrollMenu hsm_container) {
        items_content = (NoSlideViewPager) hsm_container.findViewById(R.id.vp_content);
        items_content.setSwiped(true);
    }

    private void initHsm_Adapter() {
        // The first call attaches the adapter; later calls, such as a reload after the channel
        // manager returns, pass the new list and ask the menu to rebuild through
        // notifyDataSetChanged.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter();
            hsm_container.setChannelItemList(channelItemList);
            hsm_container.setAdapter(menuAdapter);
        } else {
            hsm_container.setChannelItemList(channelItemList);
            hsm_container.notifyDataSetChanged(menuAdapter);
        }
        // 加载内容数据
        List<Fragment> contents = menuAdapter.getContentViews();
        // getContentViews creates new fragment instances on every call, so each reload replaces
        // every page.
        initContentViews(contents);
    }

    private void initContentViews(List<Fragment> contentViews) {
        // A null or empty list is passed on as null, which initFragmentManager ignores, so any
        // pages already shown stay in place.
        if (contentViews == null || contentViews.size() == 0) {
            initFragmentManager(null);
        } else {
            initFragmentManager(contentViews);
        }
    }

    private void initFragmentManager(List<Fragment> contentViews) {
        // Example: with three channels the first call builds the adapter with three fragments; a
        // later call with two swaps the list in and notifies, keeping the same adapter and
        // listener.
        if (contentViews != null && contentViews.size() > 0) {
            if (fragmentAdapter == null) {
                // Uses the fragment manager this fragment is attached to, from getFragmentManager,
                // not its child manager.
                fragmentAdapter = new FragmentAdapter(getFragmentManager(), contentViews);
                items_content.setAdapter(fragmentAdapter);
                items_content.addOnPageChangeListener(mPageListener);
            } else {
                fragmentAdapter.setFragments(contentViews);
                fragmentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The three ids handled here are the views wired up in initView; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.imageSet_menu:
                if (menu.isMenuShowing()) {
                    menu.showContent(); // showContent：显示内容页面   这样就是切换了。
                } else {
                    menu.showMenu(); // showMenu方法：显示Menu完全展开
                }
                break;
            case R.id.search_best:
                Intent intent = new Intent(getActivity(), SearchActivity.class); // 搜索框的跳转
                getActivity().startActivity(intent);
                break;
            case R.id.activity_index_a_main_index_alldata_btn:
                Intent intent1 = new Intent(getActivity(), LearnAllActivity.class);
                getActivity().startActivity(intent1);
                break;
        }
    }

    class MenuAdapter extends HorizontalScrollMenuAdapter {

        @Override
        public List<Fragment> getContentViews() {
            List<Fragment> listFragment = new ArrayList<>();
            for (ChannelItem item : channelItemList) {
                // Channel id "0" maps to IndexBestAFragment and "1" to IndexNewFragment; any other
                // id gets an IndexItemFragment. Ids are compared after StringHelper.toTrim.
                if (StringHelper.toTrim(item.getId()).equals("0")) {
                    IndexBestAFragment bestAFragment = new IndexBestAFragment();
                    listFragment.add(bestAFragment);
                } else if (StringHelper.toTrim(item.getId()).equals("1")) {
                    IndexNewFragment indexNewFragment = new IndexNewFragment();
                    listFragment.add(indexNewFragment);
                } else {
                    IndexItemFragment indexItemFragment = new IndexItemFragment();
                    Bundle bundle = new Bundle();
                    // The id is stored as returned by getId, not through toTrim, under the key
                    // knowledgeId.
                    bundle.putString("knowledgeId", item.getId());
                    indexItemFragment.setArguments(bundle);
                    listFragment.add(indexItemFragment);
                }
            }
            return listFragment;
        }

        @Override
        public void onPageChanged(int position, boolean isLeftScroll) {
            // Menu selection drives the pager here; the reverse direction is handled by
            // mPageListener.
            items_content.setCurrentItem(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any music state other than RUNSTATE_STOP shows the gif again when the fragment resumes.
        if (MusicService.state != MusicService.RUNSTATE_STOP) {
            // onResume can only make the gif visible; hiding it is left to the broadcast receiver.
            gifView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only once updateKnowledgeList has run.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(resever);
    }

    public class IndexMainBoastResever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String string = StringHelper.toTrim(intent.getStringExtra("control"));
            // Any control value other than "hide" makes the gif visible.
            if (string.equals("hide")) {
                gifView.setVisibility(View.GONE);
            } else {
                gifView.setVisibility(View.VISIBLE);
            }
        }
    }

    // 页卡切换监听
    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {//arg0是索引

            // Assumes getRb_items holds one button per page, in the same order as the pager's
            // fragments.
            hsm_container.getRb_items().get(arg0).setChecked(true);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 60001 is the request code used by toIntentChannelManager; coming back from the channel
        // manager reloads channels and rebuilds pages whatever the result code is.
        if (requestCode == 60001) {
            initChannelList();
        }
    }

    /**
     * 点击更多按钮，获取网络数据，对比已选中的分类，不同则作为未选中的分类存入，然后跳转频道管理
     */
    public void updateKnowledgeList() {
        // A new dialog is created on each call; onStart shows it and onFinish dismisses it.
        progressDialog = new CustomProgressDialog(getActivity());
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        }
        // The timeout is set again on every call, even when the helper is reused.
        mAbHttpUtil.setTimeout(20000);

        // No parameters are sent; the request asks for the whole category list.
        AbRequestParams abRequestParams = new AbRequestParams();

        String URL = "https://www.learning-app.example:10060/V2/knowledge/knowledge_getKnowLedgeList";

        mAbHttpUtil.get(URL, abRequestParams, new AbStringHttpResponseListener() {

            //获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                // When onSucessResult returns false, nothing is stored and the channel manager is
                // not opened.
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    List<ChannelItem> insertChannelItem = new ArrayList<ChannelItem>();

                    try {
                        // The body is parsed as a top-level array of objects, each read for its id
                        // and name fields.
                        JSONArray jsonArray = new JSONArray(content);
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ChannelItem channelItem = new ChannelItem();
                                channelItem.setId(jsonObject.optString("id"));
                                channelItem.setName(jsonObject.optString("name"));

                                boolean flag = false;
                                // The selected type-1 channels are queried again for every array
                                // element; an entry is kept only if its id matches none of them,
                                // with the stored id compared after toTrim.
                                for (ChannelItem channelItem1 : channelService.getChannelListBySelectedKownLege(1)) {
                                    if (StringHelper.toTrim(channelItem1.getId()).equals(channelItem.getId())) {
                                        flag = true;
                                        break;
                                    }
                                }
                                if (flag == false) {
                                    // The array index becomes the order id, so skipped entries
                                    // leave gaps: for ids A, B and C where B is already selected,
                                    // A gets 0 and C gets 2.
                                    channelItem.setOrderId(i);
                                    channelItem.setSelected(0);
                                    channelItem.setType(2);
                                    insertChannelItem.add(channelItem);
                                }
                            }
                            // 新的分类以类型2、未选中的状态存入，需要自己去选
                            channelService.insertNoselectChannelList(insertChannelItem);
                        }
                        // Reached for empty and non-empty arrays alike, since an empty array skips
                        // only the insert; a JSONException skips this call, and the manager is not
                        // opened.
                        toIntentChannelManager();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onStart() {
                progressDialog.setMessage("加载兴趣分类信息……");
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // On failure the channel manager still opens, and the error message is shown as a
                // toast.
                toIntentChannelManager();
                AbToastUtil.showToast(getActivity(), error.getMessage());
            }
        });
    }

    private void toIntentChannelManager() {
        Intent channelIntent = new Intent();
        channelIntent.setClass(getActivity(), ChannelManagerActivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with code 60001.
        startActivityForResult(channelIntent, 60001);
    }

    /**
     * Callback the menu's plus button invokes; initView implements it.
     */
    public interface HorizonmenuClickToChannelManager {
        void OnClick();
    }
}
