/*
 * Renders the discovery tab: entries that open sharing, training classes, class management,
 * training plans, short videos and live lists, a button that toggles the side menu, and an
 * animated music indicator. When the view is created it copies role fields from the logged-in
 * user, counts stored share messages to set a red dot, and registers a broadcast receiver that
 * shows or hides the gif. A static MessageLoading callback lets other code toggle the dot, and
 * onResume shows the gif again while the music service is not stopped.
 */
package com.brivovo.learningapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.ab.util.AbSharedUtil;
import com.ab.view.slidingmenu.SlidingMenu;
import com.bumptech.glide.Glide;
import com.brivovo.learningapp.dao.share.service.ShareMessageService;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassLivingListActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainIndexActivity;
import com.brivovo.learningapp.discover.trainclass.manger.TrainClassMangerActivity;
import com.brivovo.learningapp.index.utils.ShowHotTools;
import com.brivovo.learningapp.person.trainclassplan.TrainClassPlanActivity;
import com.brivovo.learningapp.view.MainContentFragment;
import com.brivovo.music.activity.MusicService;
import com.brivovo.shortvideo.activity.ShortVedioActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.StringHelper;

public class DiscoverActivity extends Fragment implements View.OnClickListener {

    private RelativeLayout discover_share;
    private LinearLayout trainClassPlan;
    private LinearLayout trainClassManager;
    private ImageView discover_trainClass;
    private ImageView gifView;
    /**
     * The app-wide side menu, fetched from IndexActivity on each view creation and toggled by the
     * menu button.
     */
    private SlidingMenu menu;

    private View shareMsgDot;

    /**
     * Static, so it is replaced on each view creation and always drives the dot of the most
     * recently created view.
     */
    public static MessageLoading messageLoading;

    private RelativeLayout share_index_menu;


    private LinearLayout shortVedio;
    private LinearLayout rrliving;

    /**
     * Copied from the user; 1 shows the training plan entry, any other value hides it; stays 0
     * when no user is logged in.
     */
    private int sta_limits_ = 0;
    private ShareMessageService messageService;
    private int messageCount;
    private String role_code_ = "";
    private User userInfo;
    private GlobalApplication appliaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.inflateAndSetupView(inflater, container, savedInstanceState, R.layout.discovery_index);
    }

    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        // Must run before the visibility checks below, which read sta_limits_.
        initConfig();
        share_index_menu=(RelativeLayout) view.findViewById(R.id.discover_index_menu);
        share_index_menu.setOnClickListener(this);
        menu= IndexActivity.getMenu();
        gifView=view.findViewById(R.id.imageSet_menu_gif);
        // The gif is loaded and then hidden; onResume and the broadcast receiver decide when it
        // shows.
        Glide.with(getActivity()).asGif().load(R.drawable.top_fu).into(gifView);
        gifView.setVisibility(View.GONE);
        if (resever != null) {
            getActivity().unregisterReceiver(resever);
        }
        resever=new DiscoverBoastResever();
        IntentFilter filter=new IntentFilter();
        filter.addAction("MUSIC_SHOW_HIDE_FLAG");
        // Registered on the host activity. A receiver from an earlier view is unregistered above,
        // and the last one is unregistered in onDestroy.
        getActivity().registerReceiver(resever,filter);
        discover_share = (RelativeLayout) view.findViewById(R.id.discover_share);
        trainClassManager=(LinearLayout) view.findViewById(R.id.discover_manage);
        trainClassManager.setOnClickListener(this);
        trainClassPlan=(LinearLayout)view.findViewById(R.id.discovery_plan);
        trainClassPlan.setOnClickListener(this);
        discover_share.setOnClickListener(this);
        // The manage entry is shown only when the shared preference "teacher" is true; a missing
        // key counts as false.
        if(AbSharedUtil.getBoolean(getActivity(), "teacher",false)){
            trainClassManager.setVisibility(View.VISIBLE);
        }
        else{
            trainClassManager.setVisibility(View.GONE);
        }
        if (sta_limits_== 1){
            trainClassPlan.setVisibility(View.VISIBLE);
        }
        else{
            trainClassPlan.setVisibility(View.GONE);
        }
        discover_trainClass=(ImageView)view.findViewById(R.id.discover_zhiqiao_trainClass);
        discover_trainClass.setOnClickListener(this);
        shortVedio = (LinearLayout) view.findViewById(R.id.discovery_shortvedio);
        shortVedio.setOnClickListener(this);
        rrliving = (LinearLayout) view.findViewById(R.id.discovery_living);
        rrliving.setOnClickListener(this);

        shareMsgDot = view.findViewById(R.id.discovery_share_message_dot);

        // Sets the dot once from the stored count; later changes arrive through messageLoading.
        initMessageData();
        if (messageCount > 0) {
            shareMsgDot.setVisibility(View.VISIBLE);
        } else {
            shareMsgDot.setVisibility(View.GONE);
        }
        // Lets other screens show or hide this dot without holding a reference to the fragment.
        messageLoading = new MessageLoading() {
            @Override
            public void showMessage() {
                showDot();
            }

            @Override
            public void hideMessage() {
                hideDot();
            }
        };

        ImageView ivShare = (ImageView)view.findViewById(R.id.iv_share);
        ImageView ivManage = (ImageView)view.findViewById(R.id.iv_manage);
        ImageView ivPlan = (ImageView)view.findViewById(R.id.iv_plan);
        ImageView ivShortVedio = (ImageView)view.findViewById(R.id.iv_shortvedio);
        ImageView ivLiving = (ImageView)view.findViewById(R.id.iv_living);
        setRlwith(ivShare);
        setRlwith(discover_trainClass);
        setRlwith(ivManage);
        setRlwith(ivPlan);
        setRlwith(ivShortVedio);
        setRlwith(ivLiving);

        return view;
    }
    private void setRlwith(ImageView view) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
        // Height is a fixed 200:700 share of screen width with integer division, e.g. a width of
        // 1080 gives 216000 / 700 = 308. The cast needs the image to sit inside a RelativeLayout.
        params.height = GlobalApplication.screenWidth * 200 / 700;
        view.setLayoutParams(params);
    }
    private void initConfig() {
        appliaction = (GlobalApplication) getActivity().getApplication();
        // Without a user bean, role_code_ stays "", sta_limits_ stays 0 and userInfo stays null,
        // which onResume then passes to ShowHotTools.
        if (appliaction.getUserBean() != null) {

            userInfo = appliaction.getUserBean();
            role_code_ = userInfo.getRole_code_();
            sta_limits_=userInfo.getSta_limits_();
        }
    }

    /**
     * Creates a new service on each call and stores the current count in messageCount.
     */
    public void initMessageData() {
        messageService = new ShareMessageService(getActivity());
        messageCount = messageService.getMessageBeanCount();
    }

    private void showDot() {
        if (shareMsgDot != null) {
            shareMsgDot.setVisibility(View.VISIBLE);
        }
    }

    private void hideDot() {
        shareMsgDot.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The shared intent is used only by the share and training-class cases; the others build
        // their own.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.discover_index_menu:
                //点击菜单，自动显示侧边栏
                if(menu.isMenuShowing()){
                    menu.showContent();
                }else {
                    menu.showMenu();//自动打开侧边栏
                }
                break;
            case R.id.discover_share:
                // Clears both this dot and the main content's dot through its static callback
                // before opening the share index.
                hideDot();
                MainContentFragment.mainMessageLoading.hideMessage();
                intent.setClass(getActivity(), ShareIndexActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.discover_zhiqiao_trainClass:
                intent.setClass(getActivity(), TrainIndexActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.discover_manage://培训班管理
                startActivity(new Intent(getActivity(), TrainClassMangerActivity.class));
                break;
            case R.id.discovery_plan://培训计划
                startActivity(new Intent(getActivity(), TrainClassPlanActivity.class));
                break;
            case R.id.discovery_shortvedio://短视频
                startActivity(new Intent(getActivity(), ShortVedioActivity.class));//进入短视频页面
                break;
            case R.id.discovery_living://直播
                startActivity(new Intent(getActivity(), TrainClassLivingListActivity.class));//直播页面
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the new-share marker for the current user on each resume.
        ShowHotTools.getInstance(getActivity()).IsShowNewShareContentHot(userInfo);
        // The gif is shown whenever MusicService.state is not RUNSTATE_STOP; a later "hide" broadcast
        // can hide it again.
        if(MusicService.state!=MusicService.RUNSTATE_STOP){
            gifView.setVisibility(View.VISIBLE);
        }

    }

    private DiscoverBoastResever resever;
    @Override
    public void onDestroy() {
        // Unregisters the receiver registered during view creation, i.e. the most recent one kept
        // in resever.
        super.onDestroy();
        getActivity().unregisterReceiver(resever);
    }

    /**
     * Shows or hides the gif from the "control" extra: the trimmed value "hide" hides it, any
     * other value shows it.
     */
    public class DiscoverBoastResever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent){
            if(StringHelper.toTrim(intent.getStringExtra("control")).equals("hide")){
                gifView.setVisibility(View.GONE);
            }else{
                gifView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Implemented during view creation to toggle the share dot; showMessage shows it, hideMessage
     * hides it.
     */
    public interface MessageLoading {
        void showMessage();

        void hideMessage();
    }
}
