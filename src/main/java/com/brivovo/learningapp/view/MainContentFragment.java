/*
 * Builds the main tabbed screen: a CustomViewPager over four page fragments, switched by a
 * RadioGroup, with two red-dot badges on the tabs. Selecting a tab posts a code-9 Entity on RxBus
 * channel 20007, stores the index in the static curFragment and moves the pager; onResume
 * re-checks the matching button so tabs and pager agree again. Building the view registers
 * FibrSerBoastResever, publishes the badge toggles through the static mainMessageLoading and
 * personMainMessageLoading, and starts FibrlinkService. A control "4" broadcast uploads the local
 * learn and lesson history and saves the server's reply through PlayHistoryService.
 */
package com.brivovo.learningapp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.brivovo.learningapp.activity.ExamActivity;
import com.brivovo.learningapp.activity.PersonalActivity;
import com.brivovo.learningapp.adapter.FragmentAdapter;
import com.brivovo.learningapp.bean.commonBean.UserPlayRecord;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.index.IndexNewMain;
import com.brivovo.learningapp.index.utils.ShowHotTools;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.brivovo.learningapp.view.fragment.ConsoleFragment;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.service.FibrlinkService;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.jackjson.JackJson;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class MainContentFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private AbHttpUtil mAbHttpUtil;
    private FragmentManager iFragmentManager;
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> iFragments;
    private RadioButton rbn1, rbn2, rbn3, rbn4, rbn5;
    /**
     * Static and reassigned each time the view is built, so it always refers to the tab group of
     * the most recently created view.
     */
    public static RadioGroup mTabButtonGroup;
    private User userBean;
    private User userInfo;
    private GlobalApplication appliaction;
    private TextView shareDot;
    private TextView perDot;
    /**
     * Static, so the chosen page survives this view being destroyed; the pager starts on it when
     * the view is rebuilt. The values 0 to 3 follow the tab cases in onCheckedChanged.
     */
    public static int curFragment = 0;//标示当前的fragment
    private FibrSerBoastResever fibrSerBoastResever;
    //主Activity分享消息的拦截
    public interface ShareMainMessageLoading {
        void showMessage();

        void hideMessage();
    }

    /**
     * Set when the view is built; showMessage and hideMessage show or hide shareDot on the current
     * view.
     */
    public static ShareMainMessageLoading mainMessageLoading;

    //主Activity私信消息的拦截
    public interface PersonMainMessageLoading {

        void showMessage();

        void hideMessage();
    }

    /**
     * Its showMessage shows perDot only when the user captured at view creation has
     * getIs_message_rece() equal to 1; hideMessage always hides it.
     */
    public static PersonMainMessageLoading personMainMessageLoading;


    public static CustomViewPager indexViewPager;

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return inflateAndSetupView(layoutinflater, viewgroup, bundle, R.layout.activity_index);
    }

    /**
     * Builds the pager and tabs, reads the user, registers the receiver, installs the badge
     * callbacks and starts the polling service, in that order; the callbacks need shareDot and
     * perDot found first.
     */
    private View inflateAndSetupView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle, int i) {
        View view = layoutinflater.inflate(i, null);
        iFragments = new ArrayList<>();
        iFragments.add(new IndexNewMain());//首页fragment
        iFragments.add(new ExamActivity());//我的答题记录
        iFragments.add(new ConsoleFragment());
        iFragments.add(new PersonalActivity());//个人中心

        iFragmentManager = getFragmentManager();
        fragmentAdapter = new FragmentAdapter(iFragmentManager, iFragments);

        indexViewPager = view.findViewById(R.id.main_content_viewpager);
        indexViewPager.setAdapter(fragmentAdapter);
        // A limit of 5 is more than the four pages, so every page stays alive while the user
        // switches tabs.
        indexViewPager.setOffscreenPageLimit(5);
        // Restores the last tab, because curFragment is static and outlives this view.
        indexViewPager.setCurrentItem(curFragment);

        rbn1 = view.findViewById(R.id.home_tab_main);
        rbn2 = view.findViewById(R.id.home_tab_exam);
        rbn3 = view.findViewById(R.id.home_tab_class);
        rbn4 = view.findViewById(R.id.home_tab_circle);
        rbn5 = view.findViewById(R.id.home_tab_personal);

        mTabButtonGroup = view.findViewById(R.id.home_radio_button_group);
        mTabButtonGroup.setOnCheckedChangeListener(this);

        //获取全局的数据（传递进来的用户信息）
        GlobalApplication appliaction_index = (GlobalApplication) getActivity().getApplication();
        if (appliaction_index != null) {
            // userBean is read only here, so a user set on the application later is not seen by
            // personMainMessageLoading.
            userBean = appliaction_index.getUserBean();
        }

        //分享和私信小红点管理
        shareDot = view.findViewById(R.id.home_circle_dot);
        perDot = view.findViewById(R.id.home_personal_dot);
        //fibrlink_service的广播
        fibrSerBoastResever = new FibrSerBoastResever();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ShowHotTools.FIBRLINK_SER_BOASTRESEVER);//只有持有相同的action的接受者才能接收此广播
        // Not exported, so only broadcasts from this app arrive. It is registered on the activity,
        // and onDestroyView must unregister it from that same activity.
        ContextCompat.registerReceiver(getActivity(), fibrSerBoastResever, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Each callback only changes the visibility of a view from this layout.
        mainMessageLoading = new ShareMainMessageLoading() {
            @Override
            public void showMessage() {
                showShareDot();
            }

            @Override
            public void hideMessage() {
                hideShareDot();
            }
        };
        personMainMessageLoading = new PersonMainMessageLoading() {
            @Override
            public void showMessage() {
                if (userBean != null) {
                    if (userBean.getIs_message_rece() == 1) {
                        showPersonDot();
                    }
                }
            }

            @Override
            public void hideMessage() {
                hidePersonDot();
            }
        };
        //个人信息的获取
        initConfig();
        //启动小红点的轮询服务
        startFibService();
        return view;
    }

    //小红点轮询服务启动
    private void startFibService() {
        // Runs on every view creation; the user_id extra is added only when the application
        // already has a user bean.
        GlobalApplication appliaction = (GlobalApplication) getActivity().getApplication();
        /**启动fibrlink服务**/
        Intent intent = new Intent();
        if (appliaction.getUserBean() != null) {
            intent.putExtra("user_id", appliaction.getUserBean().getId());
        }

        intent.setClass(getActivity(), FibrlinkService.class);
        getActivity().startService(intent);
    }


    /**
     * Fills userInfo for case "2" of the receiver; if the application has no user yet, userInfo
     * stays null and that case does nothing.
     */
    private void initConfig() {
        appliaction = (GlobalApplication) getActivity().getApplication();
        //用户信息
        if (appliaction.getUserBean() != null) {
            userInfo = appliaction.getUserBean();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setChecked on a button that is not already checked fires onCheckedChanged, which moves
        // the pager and posts the bus event again. Page 2 maps to rbn4 (home_tab_circle), matching
        // the circle case below.
        if (curFragment == 0) {
            rbn1.setChecked(true);
        } else if (curFragment == 1) {
            rbn2.setChecked(true);
        } else if (curFragment == 2) {
            rbn4.setChecked(true);
        } else if (curFragment == 3) {
            rbn5.setChecked(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //RadioGroup的监听切换
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // home_tab_class has no case, so checking it leaves curFragment and the pager as they were
        // and sends nothing.
        Entity entity = new Entity();
        switch (i) {
            case R.id.home_tab_main: {
                entity.setCode(9);
                RxBus.get().send(20007, entity);
                curFragment = 0;

                indexViewPager.setCurrentItem(0);
                break;
            }
            case R.id.home_tab_exam: {
                entity.setCode(9);
                RxBus.get().send(20007, entity);
                curFragment = 1;
                indexViewPager.setCurrentItem(1);
                break;
            }
            case R.id.home_tab_circle: {
                entity.setCode(9);
                RxBus.get().send(20007, entity);
                curFragment = 2;
                indexViewPager.setCurrentItem(2);
                break;
            }
            case R.id.home_tab_personal: {
                entity.setCode(9);
                RxBus.get().send(20007, entity);
                curFragment = 3;
                indexViewPager.setCurrentItem(3);
                break;
            }
        }
    }

    private void showShareDot() {
        shareDot.setVisibility(View.VISIBLE);
    }

    private void hideShareDot() {
        shareDot.setVisibility(View.GONE);
    }

    private void showPersonDot() {
        perDot.setVisibility(View.VISIBLE);
    }

    private void hidePersonDot() {
        perDot.setVisibility(View.GONE);
    }


    //fibrlinkService的轮询返回的信息处理
    public class FibrSerBoastResever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the string extra "control" is read; an intent without it, or with any value
            // other than "2", "3" or "4", is ignored.
            String control = intent.getStringExtra("control");
            if (control == null) {
                return;
            }
            switch (control) {
                case "2":
                    // Reads userInfo captured at view creation, so the personal badge depends on
                    // the user as it was then.
                    if (userInfo != null) {
                        if (userInfo.getIs_message_rece() == 1) {
                            ShowHotTools.getInstance(getActivity()).ShowPersonMsgHot();
                        }
                    }
                    break;
                case"3":
                    ShowHotTools.getInstance(getActivity()).ShowShareHot();
                    break;
                case "4": //实时记录数据的更新
                    // Unlike case "2", this reads the application's user bean fresh on every
                    // broadcast, and syncs only when its id is not empty after
                    // StringHelper.toTrim.
                    GlobalApplication appliaction_index = (GlobalApplication) getActivity().getApplication();
                    if (appliaction_index.getUserBean() != null) {
                        String userid = StringHelper.toTrim(appliaction_index.getUserBean().getId());
                        if (!userid.equals("")) {
                            ansyPlayRcord(userid);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 学习和答题记录的同步
     */
    private void ansyPlayRcord(final String userId) {
        //设置网络超时代参数
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20000);
        final AbRequestParams ps = new AbRequestParams();
        ps.put("user_id", userId);
        PlayHistoryService playHistoryService = new PlayHistoryService(getActivity());
        UserPlayRecord userPlayRecord = new UserPlayRecord();
        //获取记录表（学习和答题记录表）
        List<PlayLearnHistoryTable> learnTableList = playHistoryService.getPlayLearnHistoryListByUser(userId);
        List<PlayHistoryTable> lessonTableList = playHistoryService.getPlayLessonHistoryListByUser(userId);
        // A null or empty list is left unset on the record, so the JSON carries only the histories
        // that have rows.
        if (learnTableList != null && learnTableList.size() > 0) {
            userPlayRecord.setLearnHistory(learnTableList);
        }
        if (lessonTableList != null && lessonTableList.size() > 0) {
            userPlayRecord.setLessonHistory(lessonTableList);
        }
        ps.put("local_json", JackJson.fromObjectToJson(userPlayRecord));

        //发起请求
        mAbHttpUtil.post("https://www.app-backend.example:10060/V2/login/login_ansyPlayRecord", ps, new AbStringHttpResponseListener() {


            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                UserPlayRecord userPlayRecord1 = GsonUtils.fromJson(content, UserPlayRecord.class);
                if (userPlayRecord1 != null) {
                    //数据存储到本地数据库
                    // through the service built when the sync started: by the time the reply
                    // arrives the fragment may have left its activity
                    List<PlayLearnHistoryTable> learnTableList = userPlayRecord1.getLearnHistory();
                    List<PlayHistoryTable> lessonTableList = userPlayRecord1.getLessonHistory();

                    // Lesson history is saved only when the learn save reports more than zero; for
                    // example, if the learn save returns 0, the lessons in the reply are dropped.
                    // onFailure does nothing, so a failed request leaves the local tables
                    // unchanged.
                    long learnSuccess = playHistoryService.saveLearnHistory(learnTableList);
                    if (learnSuccess > 0) {
                        playHistoryService.saveLessonHistory(lessonTableList);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in inflateAndSetupView; the receiver is registered once per
        // view, so each view destruction unregisters it once.
        getActivity().unregisterReceiver(fibrSerBoastResever);
    }


}
