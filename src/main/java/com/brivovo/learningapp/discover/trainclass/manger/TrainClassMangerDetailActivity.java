/*
 * Shows one training class's detail screen for its manager and routes taps to that class's other
 * screens. initView reads the class id from the launching Intent and binds views and click
 * handlers. Each onResume posts the id to the server, parses the reply into a TrainClassDetailBean
 * and fills in the title, dates, place and header backgrounds. The same reply sets result, path,
 * trainid and trainstyle, which onClick later puts into the Intents it starts. Tiles that depend
 * on those fields act on defaults, or do nothing, until a response with data has arrived.
 */
package com.brivovo.learningapp.discover.trainclass.manger;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.activity.PublicTrainingGuidesActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassTableActivity;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassDetailBean;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassImplementationActivity;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassKaoqinManagerActivity;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassMessageActivity;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

/**   
* 管理端Activity
*/
public class TrainClassMangerDetailActivity extends BaseActivity implements View.OnClickListener
{
    //页面ID
    String trainid;
    //班级名称
    TextView name;
    //布局背景
    RelativeLayout toplayout;
    /**
     * Header image; wide screens resize it in initView, and its background is swapped by the class
     * status in onSuccess.
     */
    ImageView toppic;
    //培训内容
    private TrainClassDetailBean result;
    /**
     * Progress dialog shown while the detail request runs and dismissed when it ends or fails.
     */
    private CustomDialog dialog;
    //上下文
    private Context mContext;
    //保存接口网络请求 对象
    private AbHttpUtil mAbHttpUtil;
    //时间具体位置
    TextView time,address;
    //培训指南路径
    String path;
    //培训方式
    private int trainstyle;

    /**
     * 初始化界面
     */
    @Override
    public void initView()
    {
        // Kept so the anonymous HTTP listener in onResume can show toasts and load drawables.
        mContext = this;
        //获取页面ID
        trainid = getIntent().getStringExtra("id");
        // This screen uses no "next" button in its shared title bar.
        findViewById(R.id.next).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.top_center_txt)).setText("班级详情");
        //班级名称
        name = (TextView) findViewById(R.id.trainclass_info_title);
        //布局背景
        toplayout = (RelativeLayout) findViewById(R.id.rl_toppic);
        toppic = (ImageView) findViewById(R.id.trainclass_type_index_toplayout);
        //具体地点
        address = (TextView) findViewById(R.id.tv_address);
        //时间具体位置
        time = (TextView) findViewById(R.id.trainclass_info_time);
        // Every tile registers this activity as its listener, so all taps go through the one
        // switch in onClick.
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.train_timetable).setOnClickListener(this);
        findViewById(R.id.train_setting).setOnClickListener(this);
        findViewById(R.id.train_classguide).setOnClickListener(this);
        findViewById(R.id.train_classmanger).setOnClickListener(this);
        findViewById(R.id.train_students).setOnClickListener(this);
        findViewById(R.id.train_materials).setOnClickListener(this);
        findViewById(R.id.train_classmessage).setOnClickListener(this);
        findViewById(R.id.train_kaoqin).setOnClickListener(this);
        // 创建自定义样式的Dialog
        dialog = new CustomDialog(this, R.style.CustomDialog);
        /**
         * 宽屏时按比例调整顶部图片高度
         */
        if (GlobalApplication.screenWidth > 1080)
        {
            // The cast holds only while the image's parent in the layout is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toppic.getLayoutParams();
            // Keeps a 720:380 aspect ratio for the header: a 1440-pixel-wide screen gives
            // 1440*380/720 = 760 pixels. Multiplying before dividing keeps integer precision.
            layoutParams.height = (GlobalApplication.screenWidth * 380) / 720;
            toppic.setLayoutParams(layoutParams);
        }
    }

    /**
     * Layout whose views initView looks up by id.
     */
    @Override
    protected int getLayoutId()
    {
        return R.layout.trainclass_manager_detail;
    }

    /**
     * Left empty because the class details are loaded in onResume, so they are refreshed on every
     * return to this screen.
     */
    @Override
    public void initData()
    {

    }

    @Override
    public void onClick(View v)
    {
        // A fresh Intent per tap; each case sets its target class and extras, and the goback and
        // default cases never start it.
        Intent intent = new Intent();
        switch (v.getId())
        {
            case R.id.goback:
                finish();
                break;
            case R.id.train_timetable:
                //培训课程
                intent.setClass(this, TrainClassTableActivity.class);
                // Opens the same table screen as the class-management tile, told apart only by
                // this extra: 2 here, 1 there.
                intent.putExtra("name", 2);
                // trainstyle stays 0 until the first successful response sets it.
                intent.putExtra("stype",trainstyle);
                intent.putExtra("trainclass_id", trainid);
                startActivity(intent);
                break;
            case R.id.train_setting:
                intent.setClass(this, TrainClassSettingActivity.class);
                intent.putExtra("name", 2);
                intent.putExtra("stype",trainstyle);
                intent.putExtra("trainclass_id", trainid);
                // Passes the last parsed response, which is still null if no response has arrived
                // yet.
                intent.putExtra("data", result);
                startActivity(intent);
                break;
            case R.id.train_classguide:
                // path is set only from a successful response, so before one arrives this tile
                // always shows the "no guide" toast.
                if (path != null && !path.equals(""))
                {
                    intent.setClass(this, PublicTrainingGuidesActivity.class);
                    // Builds the guide address from the server base, the relative guide path and
                    // the session id saved in shared preferences as the token query value.
                    intent.putExtra("xml_url", "https://www.train-service.example:10200" + path + "?token=" + getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE).getString("JSESSIONID", null));
                    intent.putExtra("title", "培训指南");
                    startActivity(intent);
                }
                else
                {
                    AbToastUtil.showToast(mContext, "暂无培训指南");
                }
                break;
            case R.id.train_classmanger:
                intent.setClass(this, TrainClassTableActivity.class);
                intent.putExtra("name", 1);
                intent.putExtra("stype",trainstyle);
                intent.putExtra("trainclass_id", trainid);
                startActivity(intent);
                break;
            case R.id.train_materials:
                intent.setClass(this, TrainClassImplementationActivity.class);
                intent.putExtra("trainclass_id", trainid);
                startActivity(intent);
                break;
            case R.id.train_students:
                intent.setClass(this, TrainClassStudentActivity.class);
                intent.putExtra("trainclass_id", trainid);
                startActivity(intent);
                break;
            case R.id.train_classmessage:
                intent.setClass(this, TrainClassMessageActivity.class);
                intent.putExtra("trainclass_id", trainid);
                startActivity(intent);
                break;
            case R.id.train_kaoqin:
                // The attendance screen reads the class's id and dates from trainBean, as the other detail screen hands them on.
                if (result == null || result.getData() == null)
                {
                    // Tapping attendance before the details have loaded does nothing.
                    break;
                }
                TrainClassBean trainBean = new TrainClassBean();
                trainBean.setId(trainid);
                // The attendance screen receives the actual start and end strings just as the
                // server sent them.
                trainBean.setStarttime(result.getData().getActualStart());
                trainBean.setEndtime(result.getData().getActualEnd());
                intent.setClass(this, TrainClassKaoqinManagerActivity.class);
                intent.putExtra("trainBean", trainBean);
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    protected void onResume()
    {
        // Running the request here, not in initView, reloads the details each time the user comes
        // back from a child screen.
        super.onResume();
        // 获实例化对象
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        // 设置超时时间
        mAbHttpUtil.setTimeout(10000);
        // 创建请求参数
        AbRequestParams params = new AbRequestParams();
        // On the first load this is the id from the Intent; after a response it is the id the
        // server returned.
        params.put("trainclassId", trainid);
        mAbHttpUtil.post("https://www.train-service.example:10090/gansuTrainApiV2/trainclass/getManageTrainClass", params, new AbStringHttpResponseListener()
        {

            // 开始请求时调用
            @Override
            public void onStart()
            {
                dialog.show();
            }

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content)
            {
                // The body is parsed only when this helper accepts the raw content.
                if (OnSucessParamTool.onSucessResult(mContext, content))
                {
                    result = GsonUtils.fromJson(content, TrainClassDetailBean.class);
                    if (result != null)
                    {
                        if (result.isSuccess())
                        {
                            if (result.getData() != null)
                            {
                                name.setText(result.getData().getName());
                                // Shows the period as "start-end", joined with one hyphen.
                                time.setText(result.getData().getActualStart() + "-" + result.getData().getActualEnd());
                                path = result.getData().getGuidePath();
                                // Replaces the id with the server's, so later tiles and reloads
                                // use that value.
                                trainid = result.getData().getId();
                                trainstyle=result.getData().getTrainStyle();
                                // A null address means no venue, so the label reads as online
                                // training.
                                if (result.getData().getAddress() != null)
                                    address.setText("培训地点："+result.getData().getAddress());
                                else
                                    address.setText("线上培训");
                                // Status 2 picks one pair of backgrounds; any other status, or
                                // none, picks the other pair.
                                if (result.getData().getTrain_status() == 2)
                                {
                                    toplayout.setBackground(mContext.getResources().getDrawable(R.mipmap.train_bg));
                                    toppic.setBackground(mContext.getResources().getDrawable(R.mipmap.train_qbg));
                                }
                                else
                                {
                                    toplayout.setBackground(mContext.getResources().getDrawable(R.mipmap.train_ubg));
                                    toppic.setBackground(mContext.getResources().getDrawable(R.mipmap.train_uqbg));
                                }
                            }
                            else
                                AbToastUtil.showToast(mContext,result.getError());
                        }
                        else
                            AbToastUtil.showToast(mContext,result.getError());
                    }
                }
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish()
            {
                // Dismisses the dialog once the request ends, whatever its outcome.
                dialog.dismiss();
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error)
            {
                // Also dismisses the dialog here, so it closes on failure too.
                dialog.dismiss();
                // Shows the throwable's own message as the toast text.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }
}
