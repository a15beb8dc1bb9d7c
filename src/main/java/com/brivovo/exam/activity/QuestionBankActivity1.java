/*
 * Shows the exam question-bank screen: a horizontal menu of question-bank types above a view pager
 * with one QuestionBankFragment per type. On creation it either reads the types from the local
 * questionstation table when offline, or fetches the user's recommended types from the server,
 * writes them into that table and trims user-added types, then reloads from the table. In both
 * cases the screen is built from the database. initQueStationAdapter stores the list in
 * stationList, MenuAdapter reads that field to create the fragments, and FragmentAdapter feeds
 * them to the pager. Menu taps move the pager through MenuAdapter.onPageChanged, and swipes check
 * the matching menu button through mPageListener.
 */
package com.brivovo.exam.activity;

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

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.exam.bean.QuestionModule;
import com.brivovo.exam.bean.QuestionStation;
import com.brivovo.exam.bean.QuestionStationBean;
import com.brivovo.learningapp.dao.exam.QuestionStationDao;
import com.brivovo.exam.dbservice.QuestionModuleService;
import com.brivovo.exam.view.QuestionBankHorizontalScrollMenu;
import com.brivovo.exam.view.QuestionBankHorizontalScrollMenuAdapter;
import com.brivovo.learningapp.adapter.FragmentAdapter;
import com.brivovo.learningapp.view.index.NoSlideViewPager;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库首页界面1
 */
public class QuestionBankActivity1 extends FragmentActivity implements View.OnClickListener {
    /**
     * Bundle key under which each page fragment receives the id of its question-bank type.
     */
    public static final String QUESTIONSTATION_ID = "QUESTIONSTATION_ID";//菜单对应的题库类型id
    /**
     * Current types in menu order; replaced by initQueStationAdapter and read by
     * MenuAdapter.getContentViews, so the menu and the pages both follow this list.
     */
    private List<QuestionStation> stationList = new ArrayList<>();//项目列表
    private QuestionStationDao stationDao = null;//数据库操作
    /**
     * Stays null when the application holds no user bean, and is still sent as the user_id request
     * parameter.
     */
    private String user_id;
    private QuestionBankHorizontalScrollMenu horizontalScrollMenu;
    /**
     * Created from the first non-empty page list and reused for every later list.
     */
    private FragmentAdapter fragmentAdapter;
    private GlobalApplication application;
    private AbHttpUtil mAbHttpUtil;
    private NoSlideViewPager items_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //隐藏TiTle
        setContentView(R.layout.activity_exam_question_bank);
        OtherActivityManager.addActivity(this);
        // initObject and initView must run before initBankType, which needs stationDao, user_id,
        // the menu and the pager.
        initObject();
        initView();
        initBankType();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Called here, while the base context is attached, because applyOverrideConfiguration must
        // be applied before the activity's resources are first used.
        overrideFontScale(newBase);
    }

    //屏蔽系统字体设置变化
    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        // Copies the current configuration so only fontScale changes; with 1.0 the text keeps its
        // layout size whatever the system font size is.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

    private void initObject() {
        application = (GlobalApplication) getApplication();
        User userbean = application.getUserBean();
        if (userbean != null) user_id = userbean.getId();
        stationDao = new QuestionStationDao(this);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
    }

    public void initView() {
        ((TextView) findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.exam_practice));
        ((TextView) findViewById(R.id.next)).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        findViewById(R.id.top_line).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(com.xuexiang.xui.R.id.top)).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        horizontalScrollMenu = (QuestionBankHorizontalScrollMenu) findViewById(R.id.hsm_container);
        initItemsContent(horizontalScrollMenu);
    }

    /**
     * 加载题库类型（无网络时读取本地数据）
     */
    private void initBankType() {
        // Both branches end in initQueStationAdapter: offline directly, online from onFinish once
        // the server reply has been stored.
        if (!NetUtils.isNetworkAvailable(this)) {
            List<QuestionStation> stations = queryLocalStation();
            initQueStationAdapter(stations);
        } else {
            getNetWorkBankType();
        }
    }

    private void getNetWorkBankType() {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Requests give up after 20000 ms (20 seconds), after which onFailure and then onFinish
        // run.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        mAbHttpUtil.get("https://www.exam-server.example:10060/V2/examtraining/examtraining_queryUserQueType", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int i, String s) {
                QuestionStationBean bean = GsonUtils.fromJson(s, QuestionStationBean.class);
                if (bean != null) {
                    // Shadows the stationList field; these are the server's recommended types.
                    List<QuestionStation> stationList = bean.getRows();
                    List<QuestionModule> dictList = bean.getDicList();
                    stationDao.startReadableDatabase();
                    // Old recommended rows are replaced wholesale, so a type the server no longer
                    // returns drops out of the table; user-added rows (recommend = 2) are kept.
                    stationDao.delete("recommend = ?", new String[]{"1"});//清空推荐题库
                    stationDao.insertList(stationList);
                    //依据总数刷新列表
                    if (stationList != null && stationList.size() > 0) {
                        List<QuestionStation> channel_all = stationDao.queryList("recommend = ?", new String[]{"2"});//查询非推荐题库
                        // Keeps the table at no more than six types where possible by deleting
                        // user-added rows in the order queryList returns them. Example: 4
                        // recommended and 5 user-added give 4 + 5 - 6 = 3, so three recommend = 2
                        // rows are deleted; with 2 and 3 the value is -1 and nothing is deleted.
                        int limitsum = stationList.size() + channel_all.size() - 6;
                        for (int ao = 0; ao < limitsum && ao < channel_all.size(); ao++) {
                            if (stationList != null) {//判断对象是否为空
                                QuestionStation removeChannel = channel_all.get(ao);
                                stationDao.delete(removeChannel.get_id());
                            }
                        }
                    }
                    //保存模块
                    if (dictList != null) {
                        QuestionModuleService moduleService = new QuestionModuleService(QuestionBankActivity1.this);
                        // Saves the module dictionary sent with the types; skipped when the reply
                        // has no dicList.
                        moduleService.saveQuestionModule(dictList);
                    }
                    stationDao.closeDatabase();
                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Only a toast is shown here; onFinish still rebuilds the menu from whatever the
                // table holds.
                AbToastUtil.showToast(QuestionBankActivity1.this, throwable.getMessage());
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the menu shows the freshly stored rows
                // or, on failure, the rows left from earlier.
                List<QuestionStation> stations = queryLocalStation();
                initQueStationAdapter(stations);
            }
        });
    }

    private void initItemsContent(QuestionBankHorizontalScrollMenu horizontalScrollMenu) {
        // The pager lives inside the scroll menu's layout; setSwiped(true) lets pages change by
        // swiping as well as through the menu.
        items_content = (NoSlideViewPager) horizontalScrollMenu.findViewById(R.id.vp_content);
        //设置滑动
        items_content.setSwiped(true);
    }

    private void initContentViews(List<Fragment> contentViews) {
        // An empty or missing list is passed on as null, which initFragmentManager ignores, so the
        // pager keeps its previous pages.
        if (contentViews == null || contentViews.size() == 0) {
            initFragmentManager(null);
        } else {
            initFragmentManager(contentViews);
        }
    }

    private void initFragmentManager(List<Fragment> contentViews) {
        if (contentViews != null && contentViews.size() > 0) {
            // The first non-empty list creates the adapter and attaches the page listener; later
            // lists replace the fragments on that same adapter.
            if (fragmentAdapter == null) {
                fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), contentViews);
                items_content.setAdapter(fragmentAdapter);
                items_content.setOnPageChangeListener(mPageListener);
            } else {
                fragmentAdapter.setFragments(contentViews);
                fragmentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the menu from the table when the screen started with request code 60002 returns,
        // whatever the result code.
        if (requestCode == 60002) {
            List<QuestionStation> stations = queryLocalStation();
            initQueStationAdapter(stations);
        }
    }

    private ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Keeps the menu in step with swipes: page n checks radio button n, so the menu must hold
        // one button per page.
        @Override
        public void onPageSelected(int postion) {
            //当选中当前页时,同时设置顶部channel选中效果
            horizontalScrollMenu.getRb_items().get(postion).setChecked(true);
        }
    };

    /**
     * Supplies the menu's pages and turns menu selections into pager moves.
     */
    class MenuAdapter extends QuestionBankHorizontalScrollMenuAdapter {
        /********************* 生成菜单    ***************************/
        @Override
        public List<Fragment> getContentViews() {
            // Builds a fresh fragment for every type in stationList, in menu order, each given its
            // type id as the QUESTIONSTATION_ID argument.
            List<Fragment> chanelList = new ArrayList<>();
            for (QuestionStation station : stationList) {
                QuestionBankFragment itemFragment = new QuestionBankFragment();
                Bundle bundle = new Bundle();
                bundle.putString(QUESTIONSTATION_ID, station.getId());
                itemFragment.setArguments(bundle);
                chanelList.add(itemFragment);
            }
            return chanelList;
        }

        @Override
        public void onPageChanged(int position, boolean isClick) {
            // The menu index equals the page index because both come from stationList in the same
            // order.
            items_content.setCurrentItem(position);
        }
    }

    private MenuAdapter menuAdapter;

    /**
     * 查询本地题库
     */
    private List<QuestionStation> queryLocalStation() {
        stationDao.startReadableDatabase();
        // Recommended types (recommend = 1) come before user-added ones (2), each group in sortnum
        // order; this order fixes menu and page positions. Example: rows (2,1), (1,2), (1,1) come
        // out as (1,1), (1,2), (2,1).
        String query = "select * from questionstation order by recommend asc,sortnum asc";
        List<QuestionStation> stations = stationDao.rawQuery(query, null, QuestionStation.class);
        // The database is opened and closed within each call.
        stationDao.closeDatabase();
        return stations;
    }

    /**
     * 加载适配器
     *
     * @param qrstions 题库类型
     */
    private void initQueStationAdapter(List<QuestionStation> qrstions) {
        // Stored first because MenuAdapter.getContentViews, called below, reads the field rather
        // than the argument.
        stationList = qrstions;
        // The first call sets the adapter on the menu; later calls, such as from onActivityResult,
        // swap the item list and notify the menu instead.
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter();
            horizontalScrollMenu.setChannelItemList(stationList);
            horizontalScrollMenu.setAdapter(menuAdapter);
        } else {
            horizontalScrollMenu.setChannelItemList(qrstions);
            horizontalScrollMenu.notifyDataSetChanged(menuAdapter);
        }
        initContentViews(menuAdapter.getContentViews());// 加载内容
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow only closes the screen.
        if (id == R.id.goback) {
            finish();
        }
    }
}
