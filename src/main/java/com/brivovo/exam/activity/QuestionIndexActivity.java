/*
 * Home screen for one question bank, opened with the "bankName" and "tiku_id" extras. It shows the
 * bank name and fixes text scale to 1.0 so the system font size does not change the layout. On
 * creation, it syncs the user's question-station list and category list from the server into local
 * tables, capping the combined recommended and local stations at six. Each panel click starts the
 * matching practice, simulation, statistics, wrong-answer, redo or web page screen, passing
 * tiku_id on. The question-answer panel first checks locally that the bank has such questions.
 */
package com.brivovo.exam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.brivovo.exam.bean.QuestionModule;
import com.brivovo.exam.bean.QuestionStation;
import com.brivovo.exam.bean.QuestionStationBean;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.learningapp.dao.exam.QuestionStationDao;
import com.brivovo.exam.dbservice.QuestionModuleService;
import com.brivovo.exam.dbservice.QuestionSubjectService;
import com.brivovo.examine.activity.ContributionActivity;
import com.brivovo.examine.utils.CollectionUtils;
import com.brivovo.learningapp.aliyun.FixedToastUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;

import java.util.List;

public class QuestionIndexActivity extends Activity implements View.OnClickListener {
    private ImageView goback;
    // 面板
    private LinearLayout questionType;
    private LinearLayout questionSpecial;
    private LinearLayout simulation;
    private LinearLayout statistics;
    /**
     * Both panels open QuestionSubjectActivity; they differ only in the lxtype extra, error_type
     * or zdlx_type.
     */
    private LinearLayout errorType, reviewsType;
    private LinearLayout errorCorrection, questionBankContribution; //错误修正&题库贡献
    private LinearLayout specialPractice;//专项练习

    /**
     * Created only when the question-answer panel is tapped, which is the only place it is used.
     */
    private QuestionSubjectService questionService;
    private GlobalApplication application;
    private String user_id; // 用户id
    /**
     * Opened and closed around each use rather than held open for the activity's life.
     */
    private QuestionStationDao stationDao = null;
    private TextView nameView;
    //题库id
    private String tiku_id;
    //题库名称
    private String bankName;
    //请求
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exam_questions);
        Intent intent = getIntent();
        // The extras are read before initView because initView puts bankName into the title view.
        parseIntent(intent);
        initView();
    }

    /**
     * 禁止系统文字大小影响布局效果
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // applyOverrideConfiguration has to run before the activity's resources are first used,
        // which is why it is called from attachBaseContext.
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
       if(context == null) return;
        // The configuration is copied, so the base context's own configuration is not changed, and
        // only fontScale is reset.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1.0; // 1 standard size
        applyOverrideConfiguration(configuration);

    }


    /**
     * 解析意图，获取参数
     *
     * @param intent 意图
     */
    private void parseIntent(Intent intent) {
        // The activity must be started with extras; without them bundle is null and this throws,
        // while a missing key simply yields null.
        Bundle bundle = intent.getExtras();
        bankName = bundle.getString("bankName");
        tiku_id = bundle.getString("tiku_id");
    }
    /**
     * 初始化控件
     */
    private void initView() {
        goback = (ImageView) findViewById(R.id.goback);
        questionType = (LinearLayout) findViewById(R.id.question_type);
        questionSpecial = (LinearLayout) findViewById(R.id.question_special);
        simulation = (LinearLayout) findViewById(R.id.simulation);
        statistics = (LinearLayout) findViewById(R.id.statistics);
        errorType = (LinearLayout) findViewById(R.id.exam_questions_myerrorsubject);
        reviewsType = (LinearLayout) findViewById(R.id.exam_questions_myreviewsubject);
        errorCorrection = (LinearLayout) findViewById(R.id.error_correction);
        questionBankContribution = (LinearLayout) findViewById(R.id.question_bank_contribution);
        specialPractice = (LinearLayout) findViewById(R.id.special_practice);

        goback.setOnClickListener(this);
        questionType.setOnClickListener(this);
        questionSpecial.setOnClickListener(this);
        simulation.setOnClickListener(this);
        statistics.setOnClickListener(this);
        errorType.setOnClickListener(this);
        reviewsType.setOnClickListener(this);
        errorCorrection.setOnClickListener(this);
        questionBankContribution.setOnClickListener(this);
        specialPractice.setOnClickListener(this);

        nameView = findViewById(R.id.examName);
        application = (GlobalApplication) getApplication();
        User userBean = application.getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
        }
        // Creates the local station table access used by the sync below.
        stationDao = new QuestionStationDao(this);
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        nameView.setText(bankName);
        //请求用户题库类型
        getNetWorkBankType();
    }

    /**
     * 获取用户题库类型
     */
    private void getNetWorkBankType() {
        // The request sends only user_id, which is null when nobody is logged in.
        mAbHttpUtil = AbHttpUtil.getInstance(QuestionIndexActivity.this);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        mAbHttpUtil.get("https://api.exam.example:10060/V2/examtraining/examtraining_queryUserQueType", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int i, String s) {
                QuestionStationBean questionBean = GsonUtils.fromJson(s, QuestionStationBean.class);
                if (questionBean != null) {
                    List<QuestionStation> stations = questionBean.getRows();
                    List<QuestionModule> categories = questionBean.getDicList();
                    stationDao.startReadableDatabase();
                    // Every stored row with recommend = 1 is removed and the returned stations are
                    // inserted, so the server list replaces the previous recommended set; a null
                    // or empty list leaves none.
                    stationDao.delete("recommend = ?", new String[]{"1"});
                    stationDao.insertList(stations);
                    if (stations != null && stations.size() > 0) {
                        // Trims the recommend = 2 rows, in the order queryList returns them, so
                        // the two kinds together stay at six or fewer. For example, 4 returned and
                        // 5 local give subCount 3, so 3 local rows are deleted and 2 remain. A
                        // subCount of 0 or less deletes nothing.
                        List<QuestionStation> questionStations = stationDao.queryList("recommend = ?", new String[]{"2"});
                        // 本地与推荐题库合计最多保留6个
                        int subCount = stations.size() + questionStations.size() - 6;
                        for (int index = 0; index < subCount && index < questionStations.size(); index++) {
                            if (stations == null) break;
                            QuestionStation manage = questionStations.get(index);
                            stationDao.delete(manage.get_id());
                        }
                    }
                    // Categories are saved only when the response includes a dicList.
                    if (categories != null) {
                        QuestionModuleService categoryService = new QuestionModuleService(QuestionIndexActivity.this);
                        categoryService.saveQuestionModule(categories);
                    }
                    // Closed in the same callback that opened it, after the station and category
                    // writes.
                    stationDao.closeDatabase();
                }
            }

            @Override
            public void onFinish() {

            }

            // A failed sync shows nothing and leaves the local tables unchanged.
            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.question_type:
                //练习
                Intent typeIntent = new Intent(QuestionIndexActivity.this, TxlxActivity.class);
                typeIntent.putExtra("tiku_id", tiku_id);
                startActivity(typeIntent);
                break;
            case R.id.question_special:
                questionService = new QuestionSubjectService(QuestionIndexActivity.this);
                // Looks up the bank's txlx_answer questions locally; if there are none, a toast is
                // shown and no screen opens.
                List<QuestionSubject> question = questionService.getQuestionByType("txlx_answer", tiku_id, "txlx_type");
                if (CollectionUtils.isNullOrEmpty(question)) {
                    FixedToastUtils.show(QuestionIndexActivity.this, "此题库没有问答题");
                    return;
                }
                // Starts QuestionSubjectActivity at position 0 on txlx_answer questions, using the
                // extra key spelled "quesiton_type".
                Intent intent = new Intent();
                intent.setClass(this, QuestionSubjectActivity.class);
                intent.putExtra("tiku_id", tiku_id);
                intent.putExtra("lxtype", "txlx_type");
                intent.putExtra("position", 0);
                intent.putExtra("quesiton_type", "txlx_answer");
                startActivity(intent);
                break;
            case R.id.simulation:
                //模拟
                Intent moniIntent = new Intent(QuestionIndexActivity.this, MnksMainActivity.class);
                moniIntent.putExtra("tiku_id", tiku_id);
                startActivity(moniIntent);
                break;
            case R.id.statistics:
                //统计
                Intent tonjiIntent = new Intent(QuestionIndexActivity.this, StatisticsActivity.class);
                tonjiIntent.putExtra("bankName", bankName);
                tonjiIntent.putExtra("tiku_id", tiku_id);
                startActivity(tonjiIntent);
                break;
            case R.id.exam_questions_myerrorsubject:
                //我的错题
                Intent myerrorsubject = new Intent(QuestionIndexActivity.this, QuestionSubjectActivity.class);
                myerrorsubject.putExtra("tiku_id", tiku_id);
                myerrorsubject.putExtra("lxtype", "error_type");
                startActivity(myerrorsubject);
                break;
            case R.id.exam_questions_myreviewsubject:
                //我的重练
                Intent myreviewsubject = new Intent(QuestionIndexActivity.this, QuestionSubjectActivity.class);
                myreviewsubject.putExtra("tiku_id", tiku_id);
                myreviewsubject.putExtra("lxtype", "zdlx_type");
                startActivity(myreviewsubject);
                break;
            case R.id.error_correction:
                Intent intents = new Intent(QuestionIndexActivity.this, ContributionActivity.class);
                // Opens a web page for this bank in ContributionActivity with tiku_id appended as
                // a query parameter; the hint text is shown while it loads.
                intents.putExtra("url", "http://api.exam.example:38100/examstatic/correction?tikuid=" + tiku_id);
                intents.putExtra("hint", "正在打开我的纠错");
                startActivity(intents);
                break;
            case R.id.question_bank_contribution:
                // Same as the correction panel, but for the contribution page and its own hint
                // text.
                Intent intentk = new Intent(QuestionIndexActivity.this, ContributionActivity.class);
                intentk.putExtra("url", "http://api.exam.example:38100/examstatic/contribute?tikuid=" + tiku_id);
                intentk.putExtra("hint", "正在打开我的贡献");
                startActivity(intentk);
                break;
            case R.id.special_practice:
                //专项练习
                Intent zxlxIntent = new Intent(QuestionIndexActivity.this, ZxlxActivity.class);
                zxlxIntent.putExtra("tiku_id", tiku_id);
                startActivity(zxlxIntent);
                break;
        }
    }

    /**
     * 查询本地数据
     */
    private List<QuestionStation> queryLocalStation() {
        stationDao.startReadableDatabase();
        // Reads every stored station ordered by recommend and then sortnum, both ascending, and
        // closes the database before returning.
        List<QuestionStation> stations = stationDao.rawQuery("select * from questionstation order by recommend asc,sortnum asc",
                null, QuestionStation.class);
        stationDao.closeDatabase();
        return stations;
    }

}
