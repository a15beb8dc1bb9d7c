/*
 * Shows the header of one managed training class and sends each of its menu rows to the screen for
 * that task. initView reads the class id, name, time, address, status and serialized bean from the
 * launching Intent, fills the title area, and picks the header background from the status. onClick
 * then builds an Intent for the tapped view, passing the class id, the bean or both, as each
 * target expects. The guide row opens a web view on a URL built from the bean's scheme path and
 * the stored session token.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassTimetableActivity;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.StringHelper;

public class TrainClassManagerDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView topLayoutBg;

    //培训班信息
    private TextView titleView, starttimeView, addrView;

    /**
     * Values copied from the launching Intent in initView and reused in onClick. scheme comes from
     * the bean and decides whether the guide row gets a URL.
     */
    private String trainclass_id, trainclassadress, trainclasstime, trainclassname, trainClass_status, scheme;

    private User user;

    private RelativeLayout top, trainTableLayout, trainKaoqin, classMessage, classGuide;

    private GlobalApplication application;

    private TrainClassBean trainBean;

    /**
     * Nothing to load: the screen is built entirely from Intent extras in initView.
     */
    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_trainclass_manager_detail;
    }

    /**
     * 获取用户数据
     */
    private void initConfig() {
        // Keeps the application object after the first call, and reads the current user from it on
        // every call.
        if (application == null) {
            application = (GlobalApplication) getApplication();
            user = application.getUserBean();
        } else {
            user = application.getUserBean();
        }
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        // Each string extra defaults to empty when missing. The keys match the ones put by
        // TrainClassManagerActivity.onItemClick.
        trainclass_id = intent.getExtras().getString("trainclassid", "");
        trainclassadress = intent.getExtras().getString("trainclassaddress", "");
        trainclasstime = intent.getExtras().getString("trainclasstime", "");
        trainclassname = intent.getExtras().getString("trainclassname", "");
        trainClass_status = intent.getExtras().getString("trainclassstatus", "");
        // The bean must be present: its scheme is read at once, and it is forwarded to the
        // attendance and signup screens.
        trainBean = (TrainClassBean) intent.getExtras().getSerializable("trainBean");
        scheme = trainBean.getScheme();

        ImageView left_img = (ImageView) findViewById(R.id.goback);
        Drawable drawable = getResources().getDrawable(R.drawable.return_back_white);
        left_img.setImageDrawable(drawable);
        left_img.setOnClickListener(this);
        TextView next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.GONE);
        View top_line = findViewById(R.id.top_line);
        top_line.setVisibility(View.GONE);
        TextView title = (TextView) findViewById(R.id.top_center_txt);
        title.setText(getResources().getString(R.string.pxb_bjxq));
        title.setTextColor(getResources().getColor(R.color.white));
        // The top bar id comes from the XUI library's R class, and the bar background is set to
        // the transparent drawable.
        top = (RelativeLayout) findViewById(com.xuexiang.xui.R.id.top);
        top.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));

        topLayoutBg = (ImageView)findViewById(R.id.trainclass_type_index_toplayout);

        titleView = (TextView)findViewById(R.id.trainclass_info_title);
        titleView.setText(trainclassname);
        starttimeView = (TextView)findViewById(R.id.trainclass_info_time);
        starttimeView.setText(trainclasstime);
        addrView = (TextView)findViewById(R.id.trainclass_info_addr);
        addrView.setText(trainclassadress);
        trainTableLayout = (RelativeLayout)findViewById(R.id.train_timetable);
        trainKaoqin = (RelativeLayout)findViewById(R.id.train_kaoqinmanager);
        classMessage = (RelativeLayout)findViewById(R.id.train_classmessage);
        classGuide = (RelativeLayout)findViewById(R.id.train_classGuide);
        findViewById(R.id.train_materials).setOnClickListener(this);

        // Status "1" and status "2" each pick one of the two header backgrounds. Any other status
        // keeps the layout's default.
        if(StringHelper.toTrim(trainClass_status).equals("1")){
            topLayoutBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_detail_bg1));
        }else if(StringHelper.toTrim(trainClass_status).equals("2")){
            topLayoutBg.setBackgroundDrawable(getResources().getDrawable(R.drawable.train_detail_bg));
        }

        findViewById(R.id.train_classmanger).setOnClickListener(this);
        trainTableLayout.setOnClickListener(this);
        trainKaoqin.setOnClickListener(this);
        classMessage.setOnClickListener(this);
        classGuide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click and started only in the matched cases. The back view
        // finishes the activity instead.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.train_timetable:
                intent.setClass(TrainClassManagerDetailActivity.this, TrainClassTimetableActivity.class);
                intent.putExtra("trainclass_id", trainclass_id);
                startActivity(intent);
                break;
            case R.id.train_materials:
                intent.setClass(TrainClassManagerDetailActivity.this, TrainClassImplementationActivity.class);
                intent.putExtra("trainclass_id", trainclass_id);
                startActivity(intent);
                break;
            // The attendance screen takes the whole bean rather than the id. The signup screen
            // below gets both the bean and the id.
            case R.id.train_kaoqinmanager:
                intent.setClass(TrainClassManagerDetailActivity.this, TrainClassKaoqinManagerActivity.class);
                intent.putExtra("trainBean", trainBean);
                startActivity(intent);
                break;
            case R.id.train_classmessage:
                intent.setClass(TrainClassManagerDetailActivity.this, TrainClassMessageActivity.class);
                intent.putExtra("trainclass_id", trainclass_id);
                startActivity(intent);
                break;
            case R.id.train_classmanger:
                intent.setClass(TrainClassManagerDetailActivity.this, TrainClassSignupManagerActivity.class);
                intent.putExtra("trainBean", trainBean);
                intent.putExtra("trainclassid", trainclass_id);
                startActivity(intent);
                break;
            case R.id.train_classGuide:
                intent.setClass(TrainClassManagerDetailActivity.this, PublicWebView.class);
                // With a non-empty scheme, the URL is the fixed host plus the scheme path plus a
                // token query parameter taken from the stored JSESSIONID. Concatenation turns a
                // missing value into the text "null". Otherwise an empty URL is passed.
                if(null != scheme && !scheme.equals("")){
                    String token = getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE).getString("JSESSIONID", null);
                    intent.putExtra("xml_url", "http://www.training-portal.example:10050" + scheme+"?token="+token);
                }else{
                    intent.putExtra("xml_url", "");
                }
                intent.putExtra("title", "培训指南");
                startActivity(intent);
                break;
            case R.id.goback:
                finish();
                break;
        }
    }
}
