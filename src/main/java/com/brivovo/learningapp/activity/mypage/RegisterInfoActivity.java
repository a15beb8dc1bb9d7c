/*
 * Collects a new user's name, sex, password, ID number, company and training class code, checks
 * them in a fixed order, and posts them to a registration endpoint. initView reads the phone
 * number, a code and a JSON company list handed over by the previous screen, then wires the
 * widgets and the agreement links. onClick drives the two wheel pickers and the validation chain
 * that ends in register. Errors appear in a banner that startanim shows and a timer hides through
 * the main-thread handler. On a successful reply the user is stored in the application object,
 * shared preferences and the local database, then a follow-up screen opens.
 */
package com.brivovo.learningapp.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.ab.fragment.AbSampleDialogFragment;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.contrarywind.view.WheelView;
import com.brivovo.learningapp.activity.OutMainActivity;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.activity.mypage.adapter.SpinnerComAdapter;
import com.brivovo.learningapp.activity.mypage.bean.AdressBean;
import com.brivovo.learningapp.activity.mypage.bean.RegisterBean;
import com.brivovo.learningapp.discover.trainclass.adapter.StringAdapter;
import com.brivovo.learningapp.index.act.ActActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.dao.station.StationInsideDao;
import com.velrovik.ldzp.db.dao.user.UserDao;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.security.AESCryptos;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//请填写您的基本信息
public class RegisterInfoActivity extends FragmentActivity implements android.view.View.OnClickListener {

    /**
     * Set to this in initView; startanim uses it to load the banner animation.
     */
    private Context mContext;
    //公司下拉框选项
    private int companySelect = 0;
    /**
     * Error banner that startanim makes visible and the handler sets back to GONE.
     */
    private RelativeLayout rl_error;
    private TextView tverror;
    private TextView tv_text;
    private CheckBox checkBox;
    /**
     * 2 means no choice has been made yet, which the Next check rejects; the sex picker overwrites
     * it with the wheel position, 0 for the first entry of stringlist and 1 for the second, and
     * register sends that number as "sex".
     */
    private int sex = 2;
    private GlobalApplication appliaction;

    //公司选择列表
    List<AdressBean.AddressItem> list = new ArrayList<AdressBean.AddressItem>();
    /**
     * Holds exactly the two entries added in initView; it backs stringAdapter, so wheel positions
     * 0 and 1 become the sex values.
     */
    List<String> stringlist = new ArrayList<String>();
    /**
     * Stays null when the "address" extra is missing or has no items; the company picker then
     * shows no adapter and its OK button closes the dialog without changing anything.
     */
    private SpinnerComAdapter companyAdapter;
    private StringAdapter stringAdapter;
    private AbHttpUtil mAbHttpUtil;
    TextView text;
    EditText etpassword,etpsw,etname,etclass,etcompany,etinfo;
    String phonenum;
    TextView tvphone;
    TextView tvsex;
    /**
     * The bottom dialog shown most recently; the OK and Cancel listeners dismiss through this
     * field, and it is assigned by showDialog before the user can tap either button.
     */
    private AbSampleDialogFragment pickDialog;
    private StationInsideDao stationdao;
    public UserDao mUserDao = null;
    public AbSqliteStorage mAbSqliteStorage = null;
    private boolean IsIntestIng = false;
    /**
     * Taken from the "code" intent extra and sent unchanged as the "code" request parameter.
     */
    String code;
    ImageView pic,picsure;
    String classname;
    String info;
    String company;
    /**
     * Filled by register from the password and confirmation fields just before they are encrypted.
     */
    String psw,password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because initView looks up every widget with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // applyOverrideConfiguration in overrideFontScale is only accepted before the activity's
        // resources are first used, and attachBaseContext runs early enough, right after the base
        // context is attached.
        super.attachBaseContext (newBase);
        overrideFontScale(newBase);
    }

    /**
     * 禁止更改字体
     * @param context context
     */
    private void overrideFontScale(Context context) {
        // A null context leaves the configuration untouched, so the system font scale stays in
        // effect.
        if (context == null) {
            return;
        }
        // Sets fontScale to 1 on a copy of the configuration read from the base context, so layouts
        // keep the same text size whatever the system font setting is.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        // 防止系统字体影响
        configuration.fontScale = 1; //0.85 小, 1 标准大小, 1.15 大，1.3
        applyOverrideConfiguration(configuration);
    }
    /**
     * Reads the intent extras, parses the company list, builds the sex list, binds the views and
     * click listeners, and attaches the length watchers. It runs once from onCreate, after
     * setContentView.
     */
    public void initView(){
        mContext = this;
        // The phone number is shown with a country prefix on screen, but register encrypts and
        // sends this raw value without the prefix.
        phonenum = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        // Expected to be JSON for AdressBean; when it is absent the company list stays empty and
        // companyAdapter is never created.
        String data = getIntent().getStringExtra("address");
        appliaction = (GlobalApplication) getApplication();
        //数据库
        mAbSqliteStorage = AbSqliteStorage.getInstance(this);
        mUserDao = new UserDao(this);
        if (data != null) {
            AdressBean addressBean = GsonUtils.fromJson(data, AdressBean.class);
            // An empty or null data list is treated like a missing extra, so no adapter is built.
            if (addressBean.getData() != null && addressBean.getData().size() > 0) {

                list.addAll(addressBean.getData());
                initCompanySpinnerView(list);
            }

        }
        // The order here fixes the meaning of sex: picking the first row stores 0 and the second
        // row stores 1.
        stringlist.add("男");
        stringlist.add("女");
        stringAdapter = new StringAdapter(stringlist);
        etname = (EditText) findViewById(R.id.et_name);
        tvphone = (TextView) findViewById(R.id.tv_phone);
        etclass = (EditText) findViewById(R.id.et_class);
        etcompany = (EditText) findViewById(R.id.et_company);
        etpassword = (EditText) findViewById(R.id.et_password);
        etpsw = (EditText) findViewById(R.id.et_passw);
        tvphone.setText("+86 " + phonenum);
        // The hint text goes into a view whose id comes from the com.ab library's resources, not
        // the app's.
        text = (TextView) findViewById(com.ab.R.id.text);
        // The note describes the password rule, but the check that actually runs is isPassword; a
        // change to either should be matched in the other.
        text.setText("注：密码必须介于8到30个字符之间，且必须包含字母(区分大小写)、数字;  特殊字符仅支持 !、@、#、$、%、^、&、*、.、_");
        etinfo = (EditText) findViewById(R.id.et_info);
        pic = (ImageView) findViewById(R.id.iv_password);
        tvsex = (TextView) findViewById(R.id.tv_sex);
        pic.setOnClickListener(this);
        picsure = (ImageView) findViewById(R.id.iv_psw);
        picsure.setOnClickListener(this);
        findViewById(R.id.trainclass_goback).setOnClickListener(this);
        findViewById(R.id.tv_choose).setOnClickListener(this);
        findViewById(R.id.tv_sexchoose).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        rl_error = (RelativeLayout) findViewById(R.id.rl_error);
        tverror = (TextView) findViewById(R.id.tv_error);
        tv_text = findViewById(R.id.tv_text);
        checkBox = findViewById(R.id.check);
        // This plain text is replaced a few lines later by the clickable spannable version.
        tv_text.setText("同意《隐私协议》和《用户协议》");
        tv_text = (TextView) findViewById(R.id.tv_text);
        checkBox = (CheckBox) findViewById(R.id.check);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without it
        // the two agreement links would do nothing.
        tv_text.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableStringBuilder spannableString = new SpannableStringBuilder("同意《隐私协议》和《用户协议》");

        // In the 15-character string, index 2 is the opening bracket of the privacy policy title
        // and the end index 8 is exclusive, so characters 2 to 7 form the first link. Characters 9
        // to 14 form the second.
        spannableString.setSpan(new TextClick(), 2, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextClicks(), 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_text.setText(spannableString);

        // Caps the name at 10 characters by cutting the text inside onTextChanged.
        etname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If the trimmed length exceeds 10, the raw text has at least 11 characters, so
                // substring(0,10) cannot go out of range. Example: 11 typed characters are cut to
                // the first 10 and the caret moves to 10. The setText call fires this watcher
                // again, but 10 is not over the limit, so there is no loop.
                if (s.toString().trim().length() > 10) {
                    etname.setText(s.toString().substring(0,10));
                    etname.setSelection(10);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Applies the same truncation as the name field, with a 50-character cap for the class
        // code.
        etclass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 50) {
                    etclass.setText(s.toString().substring(0,50));
                    etclass.setSelection(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etinfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only warns. The text is not cut, so every further change while the trimmed
                // length is over 18 shows the toast again; the exact-length check happens on Next.
                if (s.toString().trim().length() > 18) {
                    AbToastUtil.showToast(RegisterInfoActivity.this,"身份证号码错误");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    /**
     * Only builds the adapter; the wheel receives it each time the company picker opens.
     */
    private void initCompanySpinnerView(List<AdressBean.AddressItem> list) {
        companyAdapter = new SpinnerComAdapter(list);
    }

    @Override
    public void onClick(View v) {
        // A new picker view is inflated on every click, even for buttons that never show it, so
        // listeners set for an earlier dialog never carry over to a new one.
        View pickView = LayoutInflater.from(RegisterInfoActivity.this).inflate(com.velrovik.ldzp.R.layout.qnyc_zxrc_choose, null);
        WheelView mWheelView = (WheelView) pickView.findViewById(R.id.wheelView1);
        TextView okBtn = (TextView) pickView.findViewById(R.id.okBtn);
        TextView cancelBtn = (TextView) pickView.findViewById(R.id.cancelBtn);
        switch (v.getId()) {
            case R.id.iv_password:
                setPasswordEye(etpassword, pic);
                break;
            case R.id.iv_psw:
                setPasswordEye(etpsw, picsure);
                break;
            case R.id.next:

                // The agreement box is checked first. After that, the fields are checked in this
                // order: name, sex, password, password format, confirmation, match, ID present, ID
                // length, company, class code. The first failure shows in the banner and stops the
                // chain.
                if (!checkBox.isChecked()) {
                    AbToastUtil.showToast(RegisterInfoActivity.this, "请勾选”“同意《隐私协议》和《用户协议》");
                    break;
                }
                // Only an empty field is rejected here; a name made of spaces passes because
                // nothing is trimmed.
                if (etname.getText().toString() == null || "".equals(etname.getText().toString())) {
                    startanim("请输入名字");
                } else {
                    // Sex still holds its initial 2 until the sex picker's OK button has been
                    // pressed.
                    if (sex == 2) {
                        startanim("请选择性别");
                    } else {
                        if (etpassword.getText().toString() == null || "".equals(etpassword.getText().toString())) {
                            startanim("请输入密码");
                        } else {
                            // Format is judged by isPassword. Example: "abc12345" passes, while
                            // "1234567" fails on both length and character mix.
                            if (!isPassword(etpassword.getText().toString())) {
                                startanim("您输入的密码格式有误");
                            } else {
                                if (etpsw.getText().toString() == null || "".equals(etpsw.getText().toString())) {
                                    startanim("请确认密码");
                                } else {
                                    // The comparison is exact and case-sensitive. "Abc12345"
                                    // against "abc12345" counts as a mismatch.
                                    if (!etpassword.getText().toString().equals(etpsw.getText().toString())) {
                                        startanim("两次输入的密码不一致");
                                    } else {
                                        if (etinfo.getText().toString() == null || "".equals(etinfo.getText().toString())) {
                                            startanim("请输入身份证号");
                                        } else {
                                            // Only the length is checked, counting every
                                            // character. 17 or 19 characters fail, and any 18
                                            // characters pass.
                                            if (etinfo.getText().toString().length() != 18) {
                                                startanim("请输入正确的身份证号码");
                                            } else {
                                                if (etcompany.getText().toString() == null || "".equals(etcompany.getText().toString())) {
                                                    startanim("请输入公司名字");
                                                } else {
                                                    if (etclass.getText().toString() == null || "".equals(etclass.getText().toString())) {
                                                        startanim("请输入所参加培训班编号");
                                                    } else {

                                                        // Reached only after every check above has passed.
                                                        // From here the request is asynchronous, and nothing
                                                        // stops a second tap from sending it again.
                                                        register();

                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.trainclass_goback:
                // Stops any timer held in the timer fields before the activity closes.
                cancel();
                finish();
                break;
            case R.id.tv_choose:
                mWheelView.setCyclic(false);
                mWheelView.setAdapter(companyAdapter);
                // Reopens the wheel at the last confirmed company, which starts at 0 and is
                // updated only by OK.
                mWheelView.setCurrentItem(companySelect);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first. If the company adapter is null, the early
                        // return leaves the selection and the text as they were.
                        pickDialog.onDismiss(null);
                        if (mWheelView.getAdapter() == null) {
                            return;
                        }
                        // The confirmed position is kept in companySelect for the next opening,
                        // and the item text is written into the company field that the Next check
                        // reads.
                        int currentposition = mWheelView.getCurrentItem();
                        String seclectvalues = (String) mWheelView.getAdapter().getItem(currentposition);
                        companySelect = currentposition;
                        etcompany.setText(seclectvalues);
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickDialog.onDismiss(null);
                    }
                });
                // showDialog returns the dialog that both listeners dismiss through pickDialog.
                pickDialog = AbDialogUtil.showDialog(pickView, Gravity.BOTTOM);
                break;
            case R.id.tv_sexchoose:
                // No setCurrentItem is called, so the wheel starts at its default position each
                // time, not at the earlier choice.
                mWheelView.setCyclic(false);
                mWheelView.setAdapter(stringAdapter);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickDialog.onDismiss(null);
                        // The wheel position becomes the sex value directly. Picking the second
                        // row sets sex to 1 and shows the second string in tvsex.
                        int pos = mWheelView.getCurrentItem();
                        sex = pos;
                        String seclectvalues = (String) mWheelView.getAdapter().getItem(pos);
                        tvsex.setText(seclectvalues);
                    }
                });
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickDialog.onDismiss(null);
                    }
                });
                pickDialog = AbDialogUtil.showDialog(pickView, Gravity.BOTTOM);
                break;
        }

    }


    private void setPasswordEye(EditText editText,  ImageView iv) {
        // Only an input type of exactly TYPE_TEXT_VARIATION_VISIBLE_PASSWORD counts as "shown".
        // Any other value, including the field's starting type, takes the else branch, so that tap
        // switches the field to visible text. The password variation is always paired with
        // PasswordTransformationMethod and the visible one with HideReturnsTransformationMethod, so
        // the icon and the masking change together.
        if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == editText.getInputType()) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv.setBackgroundResource(R.drawable.unsee);
        } else {
            iv.setBackgroundResource(R.drawable.see);
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        //光标移到末尾
        editText.setSelection(editText.getText().toString().length());

    }

    private Boolean valiate() {
        boolean valiate = true;
        if (etname.getText().toString() == null && "".equals(etname.getText().toString())) {
            startanim("请输入名字");
            valiate = false;
        }


        if (etclass.getText().toString() == null && "".equals(etclass.getText().toString())) {
            startanim("请输入所参加培训班编号");
            valiate = false;
        }
        if (etcompany.getText().toString() == null && "".equals(etcompany.getText().toString())) {
            startanim("请输入公司名字");
            valiate = false;
        }

        if (etinfo.getText().toString() == null && "".equals(etinfo.getText().toString())) {
            startanim("请输入身份证号");
            valiate = false;
        }
        if (etinfo.getText().toString().length() != 18) {
            startanim("请输入正确的身份证号码");
            valiate = false;
        }
        if (etpassword.getText().toString() == null && "".equals(etpassword.getText().toString())) {
            startanim("请输入密码");
            valiate = false;
        }
        if (!isPassword(etpassword.getText().toString())) {
            startanim("您输入的密码格式有误");
            valiate = false;
        }
        if (etpsw.getText().toString() == null && "".equals(etpsw.getText().toString())) {
            startanim("请确认密码");
            valiate = false;
        }
        if (!etpassword.getText().toString().equals(etpsw.getText().toString())) {
            startanim("两次输入的密码不一致");
            valiate = false;
        }
        if (sex == 2) {
            startanim("请选择性别");
            valiate = false;
        }
        return valiate;
    }

    /**
     * Shows the message in the banner, fades it in with alpha_anim, and schedules the banner to
     * hide five seconds later.
     */
    private void startanim(String text) {
        rl_error.setVisibility(View.VISIBLE);
        tverror.setText(text);
        Animation alphaAnimation = AnimationUtils.loadAnimation(mContext, R.anim.alpha_anim);
        rl_error.startAnimation(alphaAnimation);
        getHomeActivity();
    }
    /**
     * Built as a field while the activity is created on the main thread, so its messages are
     * handled there. This lets the timer thread hide the banner without touching views from a
     * background thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1, the code the hide timer sends, changes visibility.
            if (msg.what == 1) {
                rl_error.setVisibility(View.GONE);
            }
        }
    };
    Timer timer;
    TimerTask task;

    // 5秒后隐藏错误提示
    private void getHomeActivity() {
        // Each call makes its own Timer and Message. The task runs on the Timer's thread, sets
        // what to 1 and passes the message to the handler after 5000 ms. this.cancel() cancels
        // only the task.
        final Message msg = new Message();
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                msg.what = 1;
                handler.sendMessage(msg);
                this.cancel();
            }
        }, 5000);
    }

    /**
     * Both fields are null-checked before cancelling, so calling this when nothing was assigned
     * does nothing.
     */
    private void cancel() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }

    }

    /**
     * Reads the current field values, encrypts the sensitive ones, posts the form and handles the
     * reply. It is only called from the end of the Next validation chain.
     */
    public void register() {
        classname = etclass.getText().toString();
        String name = etname.getText().toString();
        info = etinfo.getText().toString();
        company = etcompany.getText().toString();
        password = etpassword.getText().toString();
        psw = etpsw.getText().toString();
        String url = "https://www.train-portal.example:10090/gansuTrainApiV2/regist/registUser";

        // Created on the first attempt and reused on later attempts from this activity.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);

        }
        // A timeout of 20000 is set before each post.
        mAbHttpUtil.setTimeout(20000);
        // The phone number, ID number, password and confirmation are encrypted with
        // AESCryptos.SEND_KEY. The name, company, class code and code are sent as typed.
        String phone = AESCryptos.aesEncrypt(phonenum, AESCryptos.SEND_KEY);
        String icnum = AESCryptos.aesEncrypt(info, AESCryptos.SEND_KEY);
        String pass = AESCryptos.aesEncrypt(StringHelper.toTrim(password), AESCryptos.SEND_KEY);
        String surePass = AESCryptos.aesEncrypt(StringHelper.toTrim(psw), AESCryptos.SEND_KEY);
        AbRequestParams params = new AbRequestParams();
        params.put("name", name);
        params.put("password", pass);
        params.put("surePassword", surePass);
        params.put("cell", phone);
        params.put("icnum", icnum);
        params.put("externalUniti", company);
        params.put("classCode", classname);
        params.put("code", code);
        // login_type is always "1", and sex is the picker position 0 or 1, since the Next chain
        // rules out 2.
        params.put("login_type", "1");
        params.put("sex",sex);
        mAbHttpUtil.post(url, params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        // onStart only shows a progress toast; onFinish does nothing.
                        AbToastUtil.showToast(RegisterInfoActivity.this, "正在注册，请稍后...");
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // OnSucessParamTool decides first whether the content is usable. When it
                        // returns false, nothing else happens here.
                        if (!OnSucessParamTool.onSucessResult(RegisterInfoActivity.this, content))
                            return;
                        RegisterBean registerBean = GsonUtils.fromJson(content, RegisterBean.class);
                        // There are three outcomes: no parsed bean shows a toast, a bean without
                        // success shows its error in the banner, and success with data stores the
                        // user. If the call succeeds but data is null, nothing visible happens.
                        if (registerBean != null) {
                            if (registerBean.isSuccess()) {
                                if (registerBean.getData() != null) {
                                    // Usertype 2 leads to OutMainActivity. Any other usertype
                                    // leads to ActActivity, and only that branch also copies sex
                                    // from the reply.
                                    if(registerBean.getData().getUsertype() == 2){
                                        User user1 = new User();

                                        user1.setId(registerBean.getData().getId());
                                        user1.setUsertype(registerBean.getData().getUsertype());
                                        user1.setRegname(registerBean.getData().getRegname());
                                        user1.setIs_share(0);
                                        user1.setCell(registerBean.getData().getCell());
                                        user1.setName(registerBean.getData().getName());
                                        user1.setPassword(registerBean.getData().getPassword());
                                        user1.setCompanyname_(registerBean.getData().getExternalUnitiName_());
                                        user1.setToken_(registerBean.getData().getToken_());
                                        // The returned user is stored in the application object
                                        // both as login parameters and as the current user bean.
                                        appliaction.updateLoginParams(user1);
                                        appliaction.setUserBean(user1);
                                        // The usertype is also saved in shared preferences under
                                        // "usertype".
                                        AbSharedUtil.putInt(getApplicationContext(),
                                                "usertype",
                                                user1.getUsertype());

                                        // The database write is asynchronous, and its callbacks
                                        // call finish as well, so finish can run more than once
                                        // for this activity.
                                        saveUserData(user1);

                                        // The extra "name" is set to 0 for OutMainActivity.
                                        Intent intent1 = new Intent(RegisterInfoActivity.this, OutMainActivity.class);
                                        intent1.putExtra("name", 0);
                                        startActivity(intent1);

                                        cancel();
                                        Entity ent = new Entity();
                                        ent.setMsg("nihao");
                                        // Sends an Entity with code 20021 on RxBus before closing,
                                        // for any subscriber listening on that code.
                                        RxBus.get().send(20021, ent);
                                        RegisterInfoActivity.this.finish();
                                    }else{
                                        User user1 = new User();
                                        user1.setId(registerBean.getData().getId());
                                        user1.setIs_share(0);
                                        user1.setUsertype(registerBean.getData().getUsertype());
                                        user1.setSex(registerBean.getData().getSex());
                                        user1.setCell(registerBean.getData().getCell());
                                        user1.setName(registerBean.getData().getName());
                                        user1.setRegname(registerBean.getData().getRegname());
                                        user1.setPassword(registerBean.getData().getPassword());
                                        user1.setCompanyname_(registerBean.getData().getExternalUnitiName_());
                                        user1.setToken_(registerBean.getData().getToken_());
                                        appliaction.updateLoginParams(user1);
                                        appliaction.setUserBean(user1);
                                        AbSharedUtil.putInt(getApplicationContext(),
                                                "usertype",
                                                user1.getUsertype());
                                        saveUserData(user1);
                                        Intent intent1 = new Intent(RegisterInfoActivity.this, ActActivity.class);
                                        startActivity(intent1);
                                        cancel();
                                        Entity ent = new Entity();
                                        ent.setMsg("nihao");
                                        RxBus.get().send(20021, ent);
                                        RegisterInfoActivity.this.finish();
                                    }

                                }
                            } else {
                                // The server's error text goes into the same banner used for local
                                // validation errors.
                                startanim(registerBean.getError());
                            }
                        } else {
                            AbToastUtil.showToast(RegisterInfoActivity.this, "抱歉，远程服务错误");
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable e) {

                        // Transport failures show the throwable's message as a toast; the form
                        // stays as it is for another try.
                        AbToastUtil.showToast(RegisterInfoActivity.this, e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 保存UserData
     */
    public void saveUserData(final User userbean) {
        // Looks up the user by id through UserService. An existing row is deleted and then
        // re-inserted, and a new id is inserted directly. A null user writes nothing.
        if (userbean != null) {
            UserService userService = new UserService(RegisterInfoActivity.this);
            User getBean = userService.getUser(userbean.getId());
            if (getBean != null) {
                deleteUserData(userbean);
            } else {
                insertUserData(userbean);
            }
        }
    }

    /**
     * 以主键删除UserData
     */
    public void deleteUserData(final User user) {

        //删除Db
        mAbSqliteStorage = AbSqliteStorage.getInstance(RegisterInfoActivity.this);
        // Deletes every row whose "id" equals the user's id. insertUserData runs only in the
        // success callback, so the insert never starts before the delete has finished.
        AbStorageQuery abStorageQuery = new AbStorageQuery();
        abStorageQuery.equals("id", user.getId());
        mAbSqliteStorage.deleteData(abStorageQuery, mUserDao, new AbSqliteStorageListener.AbDataDeleteListener() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // If the delete fails, only the error toast appears, and the user is not inserted
                // again.
                AbToastUtil.showToast(RegisterInfoActivity.this, errorMessage);
            }

            @Override
            public void onSuccess(int rows) {
                insertUserData(user);
            }

        });
    }

    /**
     * 插入UserData
     */
    public void insertUserData(User user) {
        // Inserts through the shared AbSqliteStorage instance with mUserDao, which initView
        // created.
        mAbSqliteStorage = AbSqliteStorage.getInstance(RegisterInfoActivity.this);
        mAbSqliteStorage.insertData(user, mUserDao, new AbSqliteStorageListener.AbDataInsertListener() {
            @Override
            public void onSuccess(long id) {
                // The activity finishes whether the insert succeeds or fails; on failure the error
                // text is shown first.
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                AbToastUtil.showToast(RegisterInfoActivity.this, errorMessage);
                finish();
            }
        });
    }


    /**
     * Empty or null input returns false before the regex runs.
     */
    public static boolean isPassword(String target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // The string must be 8 to 30 characters long, using only digits, ASCII letters and the
            // ten listed symbols. The three lookaheads reject strings made only of digits, only of
            // letters, or only of symbols. For example, "12345678" and "abcdefgh" fail, while
            // "abc12345" and "abcd!@#$" pass.
            final String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)(?![!@#$%^&*._]+$)[0-9A-Za-z!@#$%^&*._]{8,30}$";


            // String.matches must match the whole input, so one unlisted character, such as a
            // space, makes the result false.
            return target.matches(regex);
        }

    }


    /**
     * 隐私协议
     */
    class TextClick extends ClickableSpan{

        @Override
        public void onClick(View widget) {//响应
            // A transparent highlight color keeps a colored box from being left over the link
            // after a tap.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            // Opens PublicWebView, passing the page title in "title" and the privacy policy page
            // address in "xml_url".
            Intent intent_web1 = new Intent(RegisterInfoActivity.this,
                    PublicWebView.class);
            intent_web1.putExtra("title", "隐私协议");
            intent_web1.putExtra("xml_url", "http://www.train-portal.example:10050/ldpage/PrivacyPolicy.html");
            startActivity(intent_web1);

        }

        @Override
        public void updateDrawState(TextPaint ds) { //修改样式
            // Every span draws in the main_menu_selected color, underlined and without a shadow,
            // whatever the TextView's own text style is.
            ds.setColor(getResources().getColor(R.color.main_menu_selected)); //设置指定颜色
            ds.setUnderlineText(true);    //设置下划线
            ds.clearShadowLayer();//消除阴影
        }
    }

    /**
     * 用户协议
     */
    class TextClicks extends ClickableSpan{

        @Override
        public void onClick(View widget) {//响应
            // Works the same way as TextClick, but with the user agreement's title and page
            // address.
            if (widget instanceof TextView) {
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
            Intent intent_web1 = new Intent(RegisterInfoActivity.this,
                    PublicWebView.class);
            intent_web1.putExtra("title", "用户协议");
            intent_web1.putExtra("xml_url", "http://www.train-portal.example:10050/ldpage/UserProtocol.html");
            startActivity(intent_web1);
        }

        @Override
        public void updateDrawState(TextPaint ds) { //修改样式
            // Uses the same styling as TextClick, so both links look alike.
            ds.setColor(getResources().getColor(R.color.main_menu_selected)); //设置指定颜色
            ds.setUnderlineText(true);    //设置下划线
            ds.clearShadowLayer();//消除阴影
        }
    }
}
