/*
 * Builds the slide-out side menu: navigation entries that open other screens or a customer-service
 * chat, and a mini audio bar that controls MusicService. The audio bar widgets are public static
 * fields, so other code can update the current track's name, time and image directly.
 * PlayReceiver, registered while the view exists, writes the "position" extra of each
 * "MainMenuFragment" broadcast into audioPosition. Play and pause go to the service as broadcasts
 * carrying a "control" int, while close stops the service outright.
 */
package com.brivovo.learningapp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ab.util.AbToastUtil;
import com.ab.view.slidingmenu.SlidingMenu;
import com.brivovo.learningapp.activity.AudioDetailActivity;
import com.brivovo.learningapp.activity.IndexActivity;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.activity.RecordsIndexActivity;
import com.brivovo.learningapp.activity.ToolsActivity;
import com.brivovo.learningapp.activity.shop.ShopIndexActivity;
import com.brivovo.music.activity.MainActivity;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class MainMenuFragment extends Fragment implements View.OnClickListener {

    private TextView shop_index, tools_unit, records_index, devote_index, about_us;
    public static ImageView audioClose;
    /**
     * Static and recreated with appId every time the view is built.
     */
    private static IWXAPI api;
    private FragmentActivity mContext;
    private IndexActivity mActivity = null;
    private SlidingMenu menu;
    String appId = "YOUR_WECHAT_APP_ID";


    /**
     * These static views point at the latest inflated menu until another view replaces them.
     */
    public static RelativeLayout play_audio;
    public static TextView audioName, audioPosition, audioDuration;
    public static ImageView audioImgView;
    public static CheckBox audioPlaypuase;

    public PlayReceiver receiver;

    public interface OnChangeViewListener {
        void onChangeView(int category, int position);
    }


    /**
     * The activity cast needs the host to be an IndexActivity; any other host throws
     * ClassCastException here. menu is fetched after initView, so nothing in initView may use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity = (IndexActivity) getActivity();
        View view = inflater.inflate(R.layout.left_menu, null);
        initView(view);
        menu = IndexActivity.getMenu();

        return view;
    }

    private void initView(View view) {

        // mContext is assigned inside this call and later used by the about_us branch.
        api = WXAPIFactory.createWXAPI((mContext = getActivity()).getApplicationContext(), appId);

        shop_index = (TextView) view.findViewById(R.id.shop_index);
        shop_index.setOnClickListener(this);

        tools_unit = (TextView) view.findViewById(R.id.tools_unit);
        tools_unit.setOnClickListener(this);

        records_index = (TextView) view.findViewById(R.id.records_index);
        records_index.setOnClickListener(this);

        devote_index = (TextView) view.findViewById(R.id.devote_index);
        devote_index.setOnClickListener(this);

        about_us = (TextView) view.findViewById(R.id.about_us);
        about_us.setOnClickListener(this);

        //播放音频
        play_audio = (RelativeLayout) view.findViewById(R.id.play_audio);
        play_audio.setOnClickListener(this);

        //播放暂停
        audioPlaypuase = (CheckBox) view.findViewById(R.id.audio_play_pause);
        audioPlaypuase.setOnClickListener(this);
        // Starts checked, the state the else branch of onClick sets when it sends RUNSTATE_PLAY.
        audioPlaypuase.setChecked(true);
        //播放关闭
        audioClose = (ImageView) view.findViewById(R.id.audio_play_close);
        audioClose.setOnClickListener(this);
        audioName = (TextView) view.findViewById(R.id.audio_name_text);
        audioPosition = (TextView) view.findViewById(R.id.audio_positon_text);
        audioDuration = (TextView) view.findViewById(R.id.audio_duration_text);
        audioImgView = (ImageView) view.findViewById(R.id.audio_img);
        // Starts hidden. onResume shows it when MusicService.state is not RUNSTATE_STOP.
        play_audio.setVisibility(View.GONE);
        receiver = new PlayReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MainMenuFragment");//只有持有相同的action的接受者才能接收此广播
        // Registered on mActivity; onDestroyView unregisters it through getActivity(), which is
        // the same host activity.
        ContextCompat.registerReceiver(mActivity, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Player controls compare by reference to the static views; everything else is dispatched by
     * view id and then closes the menu via menu.showContent().
     */
    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        if (v == audioClose) {
            play_audio.setVisibility(View.GONE);
            // Stopping the service here ends playback outright rather than sending a control
            // broadcast.
            mActivity.stopService(new Intent(mActivity, MusicService.class));
        } else if (v == audioPlaypuase) {
            // While playing: uncheck and send RUNSTATE_PAUSE. Otherwise: send code 1 on bus channel
            // 20007, check, and send RUNSTATE_PLAY.
            if (MusicService.getPlayer().isPlaying()) {
                audioPlaypuase.setChecked(false);
                sendBroadcastToService(MusicService.RUNSTATE_PAUSE);
            } else {
                Entity entity = new Entity();
                entity.setCode(1);
                RxBus.get().send(20007, entity);
                audioPlaypuase.setChecked(true);
                sendBroadcastToService(MusicService.RUNSTATE_PLAY);
            }
        } else {
            switch (v.getId()) {
                case R.id.shop_index:
                    mIntent.setClass(mActivity, ShopIndexActivity.class);
                    startActivity(mIntent);
                    break;
                case R.id.tools_unit:
                    mIntent.setClass(mActivity, ToolsActivity.class);
                    startActivity(mIntent);
                    break;
                case R.id.records_index:
                    mIntent.setClass(mActivity, RecordsIndexActivity.class);
                    startActivity(mIntent);
                    break;
                case R.id.devote_index:
                    // Replaces the empty intent created above with an explicit one for
                    // PublicWebView, passing a title and the page address in "xml_url".
                    mIntent = new Intent(mActivity, PublicWebView.class);
                    mIntent.putExtra("title", getResources().getString(R.string.menu_serve));
                    String url = StringHelper.toTrim("http://www.app-backend.example:10050/ldpage/offer/offer.html");
                    mIntent.putExtra("xml_url", url);
                    startActivity(mIntent);
                    break;
                case R.id.about_us:
                    // When the package is missing the method returns before menu.showContent(), so
                    // the menu stays open behind the toast.
                    if (!isWeixinAvilible(mContext)) {
                        AbToastUtil.showToast(mContext, "请先安装微信,才可联系客服");
                        return;
                    } else {
                        // The chat request is sent only when getWXAppSupportAPI() reaches this
                        // fixed minimum; below it nothing is sent, yet the menu still closes.
                        if (api.getWXAppSupportAPI() >= 671090490) {
                            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                            req.corpId = "YOUR_CORP_ID"; // 企业ID
                            req.url = "https://work.weixin.qq.com/kfid/YOUR_KF_ID"; // 客服URL
                            api.sendReq(req);
                        }
                    }
                    break;
                case R.id.play_audio:
                    // Hands the static MainActivity.learn_id to the detail screen so it opens on
                    // the current track.
                    mIntent.putExtra("learn_id", MainActivity.learn_id);
                    mIntent.setClass(mActivity, AudioDetailActivity.class);
                    startActivity(mIntent);
                    break;
            }
            menu.showContent();
        }
    }


    /**
     * 判断手机中是否安装微信
     *
     * @param context
     * @return 是否存在
     */
    public static boolean isWeixinAvilible(Context context) {
        // Scans the installed package list for an exact match on "com.tencent.mm"; a null list or
        // no match gives false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    //控制本地服务的click开关
    protected void sendBroadcastToService(int controlParam) {
        Intent intent = new Intent();
        intent.setAction("com.fibrcmbj.music.activity.MusicService");
        intent.putExtra("control", controlParam);
        mActivity.sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the bar whenever the service state is not RUNSTATE_STOP; nothing here hides it
        // again, which is left to the close button.
        if(MusicService.state != MusicService.RUNSTATE_STOP){
            play_audio.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(receiver);
    }

    public class PlayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intrnt) {
            String message = intrnt.getStringExtra("position");
            audioPosition.setText(message);
        }
    }
}
