/*
 * Hosts a portal web page in a WebView and exposes a JavaScript bridge named "app" through which
 * the page drives local question-bank storage, search history and navigation. initView creates the
 * DAOs, registers on RxBus and calls retry, which configures the settings, seeds the session
 * cookie, loads the page and installs clients that manage the loading/error overlay, fullscreen
 * video and image picking. Bridge calls arrive on a WebView background thread, do their SQLite
 * work through DAO helpers that open and close the database around each operation, and answer the
 * page by posting evaluateJavascript to the WebView. File-chooser callbacks wait in fields until
 * onActivityResult completes them, and onDestroy unregisters, clears cookies and destroys the
 * WebView.
 */
package com.brivovo.learningapp.yingxiao;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.brivovo.common.IntentTools;
import com.brivovo.base.BaseActivity;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dao.PracticeProgressDao;
import com.brivovo.exam.dao.QuestionSubjectDao;
import com.brivovo.learningapp.index.bean.GsBankBean;
import com.brivovo.learningapp.index.bean.GsBankBeanList;
import com.brivovo.learningapp.index.bean.GsQuestionBean;
import com.brivovo.learningapp.index.bean.HistoryBankBean;
import com.brivovo.learningapp.index.bean.QuestionBankBean;
import com.brivovo.learningapp.index.dao.HistoryBeanDao;
import com.brivovo.learningapp.index.dao.QuestionBankBeanDao;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.JSONUtil;
import com.velrovik.tools.StatusBarUtils;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.kobjects.base64.Base64;
import org.json.JSONObject;

/**
 * Activity whose layout supplies the WebView, a fullscreen video container, a loading/error
 * overlay with its text, and a back text view that finishes the activity.
 */
public class TShoolWebView extends BaseActivity {

    /**
     * Request code shared by every chooser launch, so onActivityResult can tell which pending
     * callback to complete.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;

    private WebView mWebView;
    private FrameLayout videoview;
    private RelativeLayout rlerror;
    public SharedPreferences abSharePreference;
    /**
     * Filled by syncCookie from shared preferences; null when nothing is stored, in which case no
     * session cookie is set.
     */
    public String JSESSIONID = null;

    /**
     * Created in initView; the helper methods below each open the database, run one operation and
     * close it again.
     */
    private QuestionBankBeanDao bankDao;
    private HistoryBeanDao historyDao;
    private QuestionSubjectDao questionDao;
    private PracticeProgressDao progressDao;

    private TextView loadErrorTextView;

    private TextView gonback;
    /**
     * A message with what 1 shows the back text view again; any other what is ignored, and a null
     * view is tolerated.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                if (gonback != null) {
                    gonback.setVisibility(View.VISIBLE);

                }
            }

        }
    };
    private GlobalApplication application;
    private long timeout = 20 * 1000;
    /**
     * Stays empty when no user bean exists at initView, so history rows are then stored and
     * queried under the empty id.
     */
    private String userId = "";
    private String dbPath;
    private String cachePath;

    @Override
    public void initView() {
        // Read once here; a user bean that appears later is not picked up by the history queries.
        application = (GlobalApplication) getApplication();
        if (application.getUserBean() != null) {
            userId = application.getUserBean().getId();
        }
        bankDao = new QuestionBankBeanDao(TShoolWebView.this);
        historyDao = new HistoryBeanDao(TShoolWebView.this);
        questionDao = new QuestionSubjectDao(TShoolWebView.this);
        progressDao = new PracticeProgressDao(TShoolWebView.this);
        // Subscribes rxBusEvent; must be balanced by the unRegister in onDestroy.
        RxBus.get().register(this);
        mWebView = (WebView) findViewById(R.id.mWebView);
        videoview = (FrameLayout) findViewById(R.id.video_view);
        rlerror = (RelativeLayout) findViewById(R.id.rl_error);
        gonback = (TextView) findViewById(R.id.tv_back);
        loadErrorTextView = (TextView) findViewById(R.id.webview_load_error);
        // The overlay covers the page until onPageFinished or full progress hides it.
        rlerror.setVisibility(View.VISIBLE);
        gonback = (TextView) findViewById(R.id.tv_back);
        gonback.setVisibility(View.VISIBLE);
        gonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The same setup runs again when the user taps the reload text after a load error.
        retry();
    }

    /**
     * Each call reapplies the settings, re-exposes the bridge, resets cookies, reloads the portal
     * and installs fresh clients, so it serves for the first load and for every reload.
     */
    private void retry() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        String userAgentString = webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgentString + "Hdcmb+gansu@manage");
        // Every load goes to the network, so the page is never served from the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Makes the public @JavascriptInterface methods of JsCallandroid callable from the page as
        // window.app.
        mWebView.addJavascriptInterface(new JsCallandroid(), "app");
        // The cookie has to be in place before loadUrl so the first request already carries the
        // session id.
        syncCookie(TShoolWebView.this, "http://portal.example:10680/marketing");
        // A load error hid the page; a reload shows it again.
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl("http://portal.example:10680/marketing");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // URLs outside the portal host are handed to IntentTools; the rest stay in this
                // WebView, and true is returned in both cases because the load is handled here.
                if (IntentTools.openOutsideHost(TShoolWebView.this, url, "portal.example")) {
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // Each navigation shows the overlay again with a loading message.
                rlerror.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("正在打开电价检索");
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                StatusBarUtils.setStatusBarColor(TShoolWebView.this,
                        getResources().getColor(R.color.branchblue),
                        getResources().getColor(R.color.transparent),
                        false);
                //android是通过window对象调用它的属性方法
                //js中通过window对象的属性方法调用android的对象，方法可以省略window
                if (application.getUserBean() != null){
                // Runs after every finished page while a user is logged in; the user bean's JSON
                // is used as an object literal and assigned to window.myself for the page to read.
                mWebView.loadUrl("javascript:(function () { window.myself="+ JSONUtil.toJSON(application.getUserBean())+"})();");
                }
                // Hides the overlay; onProgressChanged also hides it at 100 percent, whichever
                // comes first.
                rlerror.setVisibility(View.GONE);

                if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);

            }

            /*
                  * 接收证书错误信息的函数。应用程序可以根据实际情况来决定做什么样的操作。种类有2种: 1 取消加载当前页面2
                  * 忽略证书错误继续加载页面内容。
                  */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Refuse pages with invalid certificates
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // On failure the page is hidden and the overlay turns into a reload button;
                // tapping it re-runs retry, which makes the WebView visible again.
                mWebView.setVisibility(View.GONE);
                rlerror.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("重新加载");
                gonback.setVisibility(View.VISIBLE);
                loadErrorTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        retry();
                    }
                });

            }

            @Override
            public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
                super.onUnhandledKeyEvent(webView, keyEvent);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
                return super.shouldOverrideKeyEvent(webView, keyEvent);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {


            // Non-null only while a fullscreen view is shown; a second request during that time is
            // answered at once with onCustomViewHidden.
            private View xCustomView;
            private WebChromeClient.CustomViewCallback xCustomViewCallback;

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

                // Fullscreen window flags, immersive system UI and landscape orientation are
                // applied before the view is attached.
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                videoview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mWebView.setVisibility(View.GONE);
                // if a view already exists then immediately terminate the new one
                if (xCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The page's fullscreen view is hosted in the video container while the WebView
                // itself is hidden.
                videoview.addView(view);
                xCustomView = view;
                xCustomViewCallback = callback;
                videoview.setVisibility(View.VISIBLE);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            }

            @Override
            public void onHideCustomView() {
                if (xCustomView == null)
                    return;
                // Undoes the fullscreen state: portrait orientation, the container is emptied and
                // hidden, the WebView returns and the status bar color is reapplied.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                xCustomView.setVisibility(View.GONE);
                videoview.removeView(xCustomView);
                xCustomView = null;
                videoview.setVisibility(View.GONE);
                // Tells the WebView the custom view is gone so the page can leave its fullscreen
                // state.
                xCustomViewCallback.onCustomViewHidden();
                mWebView.setVisibility(View.VISIBLE);
                StatusBarUtils.setStatusBarColor(TShoolWebView.this,
                        getResources().getColor(R.color.branchblue),
                        getResources().getColor(R.color.transparent),
                        false);
            }

            // These openFileChooser overloads are not part of the public WebChromeClient API;
            // older WebView builds look them up by signature. Each stores the callback and opens
            // an image-only picker, whatever type the page asked for.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(
                        Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback uploadMsg,
                                        String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent,
                        "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent,
                        "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Returning true commits to calling filePathCallback exactly once, which
            // onActivityResultAboveL does even when the user cancels.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {

                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // A second path for hiding the overlay, in case onPageFinished arrives late.
                if (i == 100) {
                    rlerror.setVisibility(View.GONE);
                }

                super.onProgressChanged(webView, i);
            }
        });

    }

    public void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, so the pause in
        // onPause must be undone here.
        mWebView.resumeTimers();
        mWebView.onResume();
    }

    public void onPause() {
        super.onPause();
        mWebView.onWindowFocusChanged(false);
        mWebView.onWindowSystemUiVisibilityChanged(4);

        mWebView.onPause();
        // JavaScript timers stop while the activity is in the background.
        mWebView.pauseTimers();

    }

    /**
     * Wipes all cookies and then sets only the stored JSESSIONID for the given URL with path "/",
     * so the page starts with exactly the app's session or, when none is stored, with no cookies.
     */
    private void syncCookie(Context context, String url) {
        abSharePreference = getSharedPreferences(AbAppConfig.SHARED_PATH,
                Context.MODE_PRIVATE);
        JSESSIONID = abSharePreference.getString("JSESSIONID", null);

        // The sync manager must be created before getInstance is called on it below.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();
        if (JSESSIONID != null) {
            cookieManager.setCookie(url, "JSESSIONID" + "="
                    + JSESSIONID + ";path=/");
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Clears every cookie in the app's WebView cookie store, so the session does not outlive this
     * screen.
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Unregistering first keeps an RxBus event from finishing an activity that is being torn down;
     * the WebView is destroyed and dropped last.
     */
    protected void onDestroy() {
        RxBus.get().unRegister(this);
        removeCookie(TShoolWebView.this);
        mWebView.destroy();
        mWebView = null;
        super.onDestroy();
    }


    /**
     * Returns how many rows insertList reported, or 0 when it returned null; for example a list of
     * 12 subjects that all insert gives 12, and the caller treats 0 as a failed download.
     */
    public long addQuestionSubject(List<QuestionSubject> list) {
        questionDao.startReadableDatabase();
        long[] ids = questionDao.insertList(list);
        long i = 0;
        if (ids != null) {
            i = ids.length;
        }
        questionDao.closeDatabase();
        return i;

    }


    /**
     * Removes the bank's own row, matched by id.
     */
    public void deleteQuestionBank(String id) {
        bankDao.startReadableDatabase();
        bankDao.delete("id = ?", new String[]{id});
        bankDao.closeDatabase();
    }

    /**
     * Removes the bank's questions and its saved practice progress, leaving the bank row alone.
     */
    public void deleteQuestionByTikuid(String tiku_id) {
        questionDao.startReadableDatabase();
        questionDao.delete("tikuid = ? ", new String[]{tiku_id});
        questionDao.closeDatabase();

        progressDao.startReadableDatabase();
        progressDao.delete("tiku_id=?", new String[]{tiku_id});
        progressDao.closeDatabase();
    }

    /**
     * Keeps the questions but nulls their answer and mark columns and deletes the progress, so the
     * bank starts again from scratch.
     */
    public void clearQuestionBank(String id) {
        questionDao.startReadableDatabase();
        questionDao.execSql("update subject set _typeAnswer=null , _formAnwser=null, _impAnswer=null, _errorAnswer=null,isAnswer=null,isError=null,isImport=null where tikuid=?", new String[]{id});
        questionDao.closeDatabase();

        progressDao.startReadableDatabase();
        progressDao.delete("tiku_id=?", new String[]{id});
        progressDao.closeDatabase();
    }


    /**
     * Inserts one history row; duplicates are avoided by recordSearchKeyword, not here.
     */
    public void addhistorybean(HistoryBankBean historyBean) {
        Log.e("1111111111111", "----addhistorybean--" + historyBean.getKeyword());
        historyDao.startReadableDatabase();
        historyDao.insert(historyBean);
        historyDao.closeDatabase();

    }

    /**
     * limit comes from the page as a string and is bound into LIMIT; rows come newest first
     * because updateTime is "yyyy-MM-dd HH:mm:ss", whose text order matches time order, so "10"
     * returns the ten latest searches of the current user.
     */
    public List<HistoryBankBean> qureyHistoryBeanList(String limit) {
        historyDao.startReadableDatabase();

        String sql = "select * from gshistorybean where userId= ? order by updateTime desc limit ? offset 0  ";

        List<HistoryBankBean> list = historyDao.rawQuery(sql, new String[]{
                userId, limit}, HistoryBankBean.class);
        historyDao.closeDatabase();
        return list;

    }


    /**
     * Deletes every row with this keyword for the current user.
     */
    public void deleteHistoryBean(String keyword) {
        Log.e("1111111111111", "----deleteHistoryBean--" + keyword);
        historyDao.startReadableDatabase();
        historyDao.delete("userId= ? and keyword= ?", new String[]{
                userId, keyword});
        historyDao.closeDatabase();
    }


    /**
     * Exact keyword match for the current user; used to find an entry before it is replaced.
     */
    public List<HistoryBankBean> qureyHistoryBean(String keyword) {
        historyDao.startReadableDatabase();
        String sql = "select * from gshistorybean where userId= ? and keyword= ?";

        List<HistoryBankBean> list = historyDao.rawQuery(sql, new String[]{
                userId, keyword}, HistoryBankBean.class);
        historyDao.closeDatabase();
        return list;

    }

    /**
     * Stores the bank row; called only after its questions were saved.
     */
    public void addQuestionBank(QuestionBankBean questionBankBean) {
        bankDao.startReadableDatabase();
        bankDao.insert(questionBankBean);
        bankDao.closeDatabase();
    }

    /**
     * Annotates the incoming banks in place and returns the same list, null passing through. A
     * bank with a local row of the same id is marked existing, and also needing an update when the
     * times differ: server "2024-02" against local "2024-01" gives exist and needUpdate, while
     * equal times give exist only.
     */
    public List<QuestionBankBean> initQuestionBankList(List<QuestionBankBean> list) {

        if (list != null) {
            QuestionBankBean questionBankBean = null;
            bankDao.startReadableDatabase();
            for (int i = 0; i < list.size(); i++) {
                questionBankBean = list.get(i);
                List<QuestionBankBean> bankList = bankDao.rawQuery("select * from questionbankbean where id=?",
                        new String[]{questionBankBean.getId()},
                        QuestionBankBean.class);
                if (bankList != null && bankList.size() > 0) {
                    String updateTime = bankList.get(0).getUpdateTime();
                    questionBankBean.setExist(true);
                    if (!questionBankBean.getUpdateTime().equals(updateTime)) {
                        questionBankBean.setNeedUpdate(true);
                    }

                }
            }
            bankDao.closeDatabase();

        }
        return list;
    }


    /**
     * js与java交互
     */
    public class JsCallandroid {


        /**
         * The argument is ignored; the page can close the screen this way.
         */
        @JavascriptInterface
        public void webExit(String args) {

            TShoolWebView.this.finish();
        }

        /**
         * Opens the practice screen for the bank as stored, keeping earlier answers and progress.
         */
        @JavascriptInterface
        public void questionBankContinue(String bankBean) {
            final QuestionBankBean questionBankBean = GsonUtils.fromJson(bankBean, QuestionBankBean.class);
            Intent intent = new Intent(TShoolWebView.this, YXQuestionIndexActivity.class);
            intent.putExtra("bankName", StringHelper.toTrim(questionBankBean.getName()));
            intent.putExtra("tiku_id", questionBankBean.getId());
            startActivity(intent);
        }


        /**
         * Same as continue, except the bank's answers and progress are wiped first.
         */
        @JavascriptInterface
        public void questionBankReset(String bankBean) {
            final QuestionBankBean questionBankBean = GsonUtils.fromJson(bankBean, QuestionBankBean.class);
            clearQuestionBank(questionBankBean.getId());
            Intent intent = new Intent(TShoolWebView.this, YXQuestionIndexActivity.class);
            intent.putExtra("bankName", StringHelper.toTrim(questionBankBean.getName()));
            intent.putExtra("tiku_id", questionBankBean.getId());
            startActivity(intent);
        }


        /**
         * Stores a downloaded bank: value holds the bank JSON and the subjects array as separate
         * fields. Each subject is tied to the bank id, and a Base64 image is decoded into pic_
         * with its text cleared so the string is not stored twice. The old bank and its questions
         * are deleted before the new ones are inserted, so a second download replaces rather than
         * duplicates.
         */
        @JavascriptInterface
        public void questionBankNormal(String value) {
            GsBankBean gsBankBean = GsonUtils.fromJson(value, GsBankBean.class);
            final QuestionBankBean questionBankBean = GsonUtils.fromJson(gsBankBean.getQuestionBank(), QuestionBankBean.class);
            // Wraps the array so it parses as an object: "[{...},{...}]" becomes
            // {"subjects":[{...},{...}]}.
            GsBankBeanList gsBankBeanList = GsonUtils.fromJson("{\"subjects\":" + gsBankBean.getSubjects() + "}", GsBankBeanList.class);
            List<QuestionSubject> subjects = gsBankBeanList.getSubjects();

            for (QuestionSubject subject : subjects) {
                subject.setTikuid(questionBankBean.getId());

                //保存图片
                String img_stream = subject.getImg_stream();
                if (!StringUtils.isEmpty(img_stream)) {
                    //解码
                    byte[] bitmapArray = Base64.decode(img_stream);
                    subject.setImg_stream("");
                    subject.setPic_(bitmapArray);
                }


            }
            // Deleting before inserting means a failed insert leaves the bank removed; the bank
            // row is only re-added below when questions were stored.
            deleteQuestionBank(questionBankBean.getId());
            deleteQuestionByTikuid(questionBankBean.getId());
            long aLong = addQuestionSubject(subjects);
            // The page is told the bank exists only when its questions were stored.
            questionBankBean.setExist(aLong > 0);
            // evaluateJavascript must run on the UI thread, while bridge calls arrive on a
            // background thread, hence the post; JSONObject.quote turns the text into a JavaScript
            // string literal.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript("javascript:passQuestionBankStateToWeb  (" + JSONObject.quote(questionBankBean.toString()) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {


                        }
                    });
                }
            });
            // Only a bank with stored questions is recorded and opened.
            if (aLong > 0) {
                addQuestionBank(questionBankBean);
                Intent intent = new Intent(TShoolWebView.this, YXQuestionIndexActivity.class);
                intent.putExtra("bankName", StringHelper.toTrim(questionBankBean.getName()));
                intent.putExtra("tiku_id", questionBankBean.getId());
                startActivity(intent);
            }

        }

        /**
         * Moves the keyword to the top of the history: an existing entry is deleted and a new one
         * stamped with the current time is inserted. An empty keyword only removes an existing
         * empty entry and adds nothing.
         */
        @JavascriptInterface
        public void recordSearchKeyword(String key) {
            //写数据库
            final String keyword = key;
            List<HistoryBankBean> historyList = qureyHistoryBean(keyword);
            if (historyList != null && historyList.size() > 0) {
                //存在，需要删除
                deleteHistoryBean(keyword);
            }
            HistoryBankBean historyBean = new HistoryBankBean();
            historyBean.setUserId(userId);
            historyBean.setKeyword(keyword);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String updateTime = format.format(new Date());
            historyBean.setUpdateTime(updateTime);
            if (!keyword.equals("")) {
                addhistorybean(historyBean);
            }

        }


        /**
         * num is used as the row limit. The page receives an empty string when there is no
         * history, otherwise the list's toString, as a quoted string argument.
         */
        @JavascriptInterface
        public void getSearchHistoryList(String num) {
            List<HistoryBankBean> list = qureyHistoryBeanList(num);

            String string = "";
            if (list != null && list.size() > 0) {
                string = list.toString();
            }
            final String historyString = string;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript("javascript:passSearchHistoryListToWeb  (" + JSONObject.quote(historyString) + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {


                        }
                    });
                }
            });
        }


        /**
         * str is a JSON array of banks wrapped as {"result":...}; when it parses, each bank gets
         * its local existence and update flags and the annotated list is sent back, otherwise the
         * original text is echoed unchanged.
         */
        @JavascriptInterface
        public void dealQuestionBankList(String str) {

            //处理数据完成之后，再传给web
            GsQuestionBean gsQuestionBean = GsonUtils.fromJson("{\"result\":" + str + "}", GsQuestionBean.class);
            String result = str;
            if (gsQuestionBean.getResult() != null) {
                List<QuestionBankBean> list = gsQuestionBean.getResult();
                list = initQuestionBankList(list);
                result = list.toString();
            }
            final String finalS = result;
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript("javascript:passQuestionBankResultListToWeb  (" + JSONObject.quote(finalS) + ")", new ValueCallback<String>() {

                        @Override
                        public void onReceiveValue(String s) {


                        }
                    });
                }
            });

        }


    }

    /**
     * Any non-null entity posted with this code closes the screen.
     */
    @Subscribe(code = 20009)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            finish();
        }

    }

    /**
     * Set by the older openFileChooser overloads; cleared once a result is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Set by onShowFileChooser; takes priority in onActivityResult and is cleared after delivery.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // No picker is pending, so the result is dropped; a cancel or missing intent yields a
            // null Uri below.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (null != mUploadCallbackAboveL) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (null != mUploadMessage) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Cancel or a missing intent delivers null, which releases the WebView's picker. With a
     * ClipData every picked item becomes a Uri, for example three picks give three; a data string,
     * when present, replaces that array with a single Uri.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;

    }

    @Override
    protected int getLayoutId() {
        // Layout holding the WebView, the video container and the error overlay looked up in
        // initView.
        return R.layout.activity_tshoolwebview;
    }

    @Override
    public void initData() {

    }
}
