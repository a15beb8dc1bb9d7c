/*
 * Shows a portal web page in a WebView inside a fragment and lets the page drive native screens
 * through a JavaScript bridge named "app". onCreateView inflates the layout and calls initView,
 * which wires the views and registers a broadcast receiver for the music indicator. initView then
 * calls initconfig, which clears the web caches and calls retry; retry rewrites the session
 * cookie, configures the WebView and loads the portal. The WebViewClient toggles an error overlay
 * and a timeout timer that shows the back button through mHandler. The WebChromeClient launches an
 * image picker whose result comes back through onActivityResult. Cookies are wiped when the
 * fragment is hidden or destroyed.
 */
package com.brivovo.learningapp.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.soap.AbSoapClient;
import com.ab.soap.AbSoapListener;
import com.ab.soap.AbSoapParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.slidingmenu.SlidingMenu;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.brivovo.common.IntentTools;
import com.brivovo.exam.activity.ExamIntroduceActivity;
import com.brivovo.learningapp.activity.DtwActivity;
import com.brivovo.learningapp.activity.IndexActivity;
import com.brivovo.learningapp.activity.ShareIndexActivity;
import com.brivovo.learningapp.activity.baike.BaiKeIndexActivity;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.brivovo.learningapp.bean.GoodPersonBean;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassKaoqinActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassLivingListActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainIndexActivity;
import com.brivovo.learningapp.discover.trainclass.manger.TrainClassMangerActivity;
import com.brivovo.learningapp.person.trainclassplan.TrainClassPlanActivity;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.view.MainContentFragment;
import com.brivovo.music.activity.MusicService;
import com.brivovo.shortvideo.activity.ShortVedioActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.SM3.SM3Utils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

import java.io.File;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class ConsoleFragment extends Fragment {
    /**
     * Re-read on every syncCookie call; JSESSIONID holds the last stored session id, or null when
     * none was saved.
     */
    public SharedPreferences abSharePreference;
    public String JSESSIONID = null;
    private Context mContext;
    /**
     * Holds at most one timer: onPageStarted cancels the old one before creating a new one, and
     * onPageFinished cancels it.
     */
    private Timer timer;
    private TextView loadErrorTextView;
    private GlobalApplication appliaction;
    /**
     * 页面加载超时时间
     */
    private long timeout = 20000;
    private WebView mWebView;
    private RelativeLayout rlerror;
    private TextView gonback;
    private DiscoverBoastResever resever;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
     * the main thread. This lets the timer thread ask for the back button to be shown on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // What 1 is the only code this class sends; both branches of the timeout task use it.
            if (msg.what == 1) {
                if (gonback != null) {
                    gonback.setVisibility(View.VISIBLE);
                }
            }
        }
    };
    /**
     * Hidden at start; onResume and the broadcast receiver switch it on and off.
     */
    private ImageView gifView;
    private RelativeLayout share_index_menu;
    /**
     * Taken from a static on IndexActivity after the click listener is set; the listener only
     * reads it when clicked, so that order is enough.
     */
    private SlidingMenu menu;
    private GlobalApplication application;
    /**
     * Filled in initconfig from the application's user bean and checked in onResume; retrys fills
     * the separate userinfo field.
     */
    private User userInfo;
    private User userinfo;
    private AbHttpUtil httpUtil;
    /**
     * Pending callback from the older openFileChooser paths; it receives a single Uri and is
     * cleared after one result.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; it receives a Uri array, which may be null, and is
     * cleared after one result.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Request code used by all four chooser launches; onActivityResult ignores any other code.
     */
    private static final int FILECHOOSER_RESULTCODE = 101;
    /**
     * Root view kept so setUserVisibleHint can find the WebView again after it drops the
     * reference.
     */
    private View layout;
    private AbHttpUtil mAbHttpUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole screen at once; by the time the view is returned, the portal load has
     * already been started.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateAndSetupView(inflater, container, savedInstanceState, R.layout.fragment_console);

    }

    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(layoutId, container, false);
        initView(layout);
        return layout;
    }

    /**
     * Needs an attached activity, since getActivity() is dereferenced. Cache clearing comes before
     * retry, so the first load does not reuse stale pages.
     */
    private void initconfig() {
        appliaction = (GlobalApplication) getActivity().getApplication();
        // When the application has no user bean, userInfo stays null and the share check in
        // onResume is skipped.
        if (appliaction.getUserBean() != null) {
            userInfo = appliaction.getUserBean();
        }
        clearcache();
        retry();

    }

    /**
     * Fetches a version JSON with a 10 s timeout and reloads the portal on every path. The cache
     * is cleared only when the server version is greater than the stored one. For example, with
     * stored 3 and server 4 the cache is cleared; with both at 3 it is not.
     */
    public void initData() {
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams abRequestParams = new AbRequestParams();
        String url = "https://app.cache.example:19220/cache/static/updateversion/talentcacheversion.json";
        mAbHttpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // A response that fails the shared success check is treated like a failure, so the
                // page still loads through retry.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    GoodPersonBean goodPersonBean = GsonUtils.fromJson(content, GoodPersonBean.class);
                    if (goodPersonBean.isSuccess()) {
                        if(goodPersonBean.getData()!=null){
                            if(goodPersonBean.getData().getVersion()!=null){
                                //本地版本
                                Integer version = AbSharedUtil.getInt(mContext,"youxiuversion");
                                //之前存的版本号
                                if(version!=null&&goodPersonBean.getData().getVersion()>version){
                                    // Runs only for a strictly newer server version.
                                    clearcache();

                                }
                                // The version is stored even when it is not newer, so the next
                                // check compares against the latest value seen.
                                AbSharedUtil.putInt(getActivity(),"youxiuversion",goodPersonBean.getData().getVersion());//存版本
                                retry();

                            }else{
                                retry();
                            }

                        }else{
                            retry();
                        }

                    } else {
                        retry();
                    }
                } else {
                    retry();
                }

            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // A network failure does not clear the cache; the portal is loaded as things
                // stand.
                retry();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Order matters: the views must be looked up before initconfig runs, because clearcache and
     * retry use mWebView, rlerror and loadErrorTextView.
     */
    private void initView(View view) {

        if (application == null)
            application = (GlobalApplication) getActivity().getApplication();
        mContext = getActivity();
        mWebView = view.findViewById(R.id.mWebView);
        rlerror = view.findViewById(R.id.rl_error);
        gonback = view.findViewById(R.id.tv_back);
        share_index_menu = view.findViewById(R.id.discover_index_menu);
        // Toggles the host activity's sliding menu.
        share_index_menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (menu.isMenuShowing()) {
                    menu.showContent();
                } else {
                    menu.showMenu();
                }
            }
        });
        menu = IndexActivity.getMenu();
        gifView = view.findViewById(R.id.imageSet_menu_gif);
        // The animated indicator is loaded once and hidden; onResume shows it while the music
        // service is not stopped.
        Glide.with(getActivity()).asGif().load(R.drawable.top_fu).into(gifView);
        gifView.setVisibility(View.GONE);
        // Any earlier receiver is unregistered first, so a repeated initView never leaves two
        // receivers registered.
        if (resever != null) {
            getActivity().unregisterReceiver(resever);
        }
        resever = new DiscoverBoastResever();
        IntentFilter intentFilter = new IntentFilter();
        // Only this action reaches DiscoverBoastResever; its "control" extra decides whether the
        // indicator is visible.
        intentFilter.addAction("MUSIC_SHOW_HIDE_FLAG");
        getActivity().registerReceiver(resever, intentFilter);
        loadErrorTextView = view.findViewById(R.id.webview_load_error);
        // The overlay stays visible until the page finishes or progress reaches 100.
        rlerror.setVisibility(View.VISIBLE);
        gonback = view.findViewById(R.id.tv_back);
        gonback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        initconfig();

    }

    /**
     * Deletes the WebView database files through the activity, then clears the view's cache,
     * history and form data. mWebView must be non-null here.
     */
    private void clearcache() {
        Log.e("11111111111", "清理了网页缓存缓存");
        // Failures while deleting the databases are only printed, so cache clearing still goes on.
        try {
            getActivity().deleteDatabase("webview.db");
            getActivity().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passing true also removes cached files on disk, not only the in-memory cache.
        mWebView.clearCache(true);// 清除缓存
        mWebView.clearHistory();// 清理历史记录
        mWebView.clearFormData();
    }

    //* 删除缓存方法
    private static void deleteFileByDirectory(File directory) {
        // File.delete removes only a file or an empty directory; for a non-empty directory it
        // returns false and leaves it in place.
        if (directory != null && directory.exists()) {
            directory.delete();
        }

    }

    /**
     * retry
     */
    private void retry() {
        // The cookie is written before loadUrl, so the first portal request already carries the
        // stored session id.
        syncCookie(mContext, "http://www.portal.example:28000");
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on for the "app" bridge and for callandroidexam's evaluateJavascript
        // call.
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        //支持DomStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        String orginUA = webSettings.getUserAgentString();
        // The suffix is appended to whatever getUserAgentString currently returns.
        String newUA = orginUA + "Hdcmb+gansu@manage";
        webSettings.setUserAgentString(newUA);
        // Pages are always fetched from the network, which fits the cache clearing done before
        // loads.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setAlwaysDrawnWithCacheEnabled(true);

        //使webview能够使用本地数据库存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        //支持图片自动加载
        webSettings.setLoadsImagesAutomatically(true);
        // Lets an https page load http sub-resources.
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Exposes JsCallandroid to page scripts as window.app.
        mWebView.loadUrl("http://www.portal.example:28000");
        mWebView.addJavascriptInterface(new JsCallandroid(), "app");
        // Back walks the WebView history first; returning false when there is no history lets the
        // activity handle the key.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (mWebView != null) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When IntentTools.openOutsideHost reports true, the URL is handled outside and
                // this WebView keeps its page.
                if (IntentTools.openOutsideHost(getActivity(), url, "www.portal.example")) {
                    return true;
                }
                // Every other URL is loaded here, and true is returned so the default handling is
                // not applied as well.
                view.loadUrl(url);
                return true;
            }

            // Shows the loading overlay and arms a timeout: after 20 s, if progress is still below
            // 100, message 1 reveals the back button. For example, a page stuck at 60% shows the
            // button at 20 s and the timer stops.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                rlerror.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("正在打开控制台");
                // 超时仍未加载完成时显示返回按钮
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                timer = new Timer();
                final TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // Runs on the timer thread. While progress is 100 but onPageFinished
                            // has not yet cancelled the timer, the task repeats every 1 ms.
                            if (mWebView.getProgress() < 100) {

                                Message message = new Message();
                                message.what = 1;
                                mHandler.sendMessage(message);
                                timer.cancel();
                                timer.purge();
                            }
                        } catch (Exception e) {
                            // Any exception from the check is treated like a slow page: the button
                            // is shown and the task stops.
                            Message message = new Message();
                            message.what = 1;
                            mHandler.sendMessage(message);
                            cancel();

                        }
                    }
                };
                // First run after `timeout` ms (20000), then every 1 ms until cancelled.
                timer.schedule(task, timeout, 1);


                super.onPageStarted(view, url, favicon);
            }

            // Hides the overlay, stops the timeout and turns image loading back on if something
            // switched it off.
            @Override
            public void onPageFinished(WebView view, String url) {
                rlerror.setVisibility(View.GONE);

                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                }
                if (mWebView != null && !mWebView.getSettings().getLoadsImagesAutomatically()) {

                    mWebView.getSettings().setLoadsImagesAutomatically(true);
                }


                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Any SSL error aborts the load, so the page does not open.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            // Hides the WebView and turns the overlay text into a reload button. Tapping it shows
            // the WebView again and calls retry, which resets the cookie, settings and clients
            // before reloading.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                mWebView.setVisibility(View.GONE);
                rlerror.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("重新加载");
                gonback.setVisibility(View.VISIBLE);
                loadErrorTextView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //刷新当前页面
                        mWebView.setVisibility(View.VISIBLE);
                        retry();
                    }
                });
            }

            @Override
            public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

                return super.shouldOverrideKeyEvent(view, event);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // The three openFileChooser overloads have no @Override; older WebView builds call
            // them by name. All three store the single-Uri callback and open an image picker.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // The picker is started from the activity, so its result reaches this fragment's
                // onActivityResult only if the host activity passes it on.
                getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);

            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Returning true means this code owns filePathCallback and must call onReceiveValue
            // exactly once; onActivityResultAboveL does that.
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // The accept types in fileChooserParams are not read; the picker always asks for
                // images.
                intent.setType("image/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {

                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress can reach 100 before onPageFinished, so the overlay may be hidden here
                // first.
                if (newProgress == 100) {
                    rlerror.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);

            }
        });
    }

    /**
     * resumeTimers acts on every WebView in the process and undoes the pauseTimers call in
     * onPause.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (mWebView != null) {
            mWebView.resumeTimers();
            mWebView.onResume();
        }
        // Shows the music indicator whenever the service state is anything other than stopped.
        if (MusicService.state != MusicService.RUNSTATE_STOP) {
            gifView.setVisibility(View.VISIBLE);
        }

        // The share check runs only for users whose is_exam_message is 1. It asks whether shares
        // newer than the last stored time exist.
        if (userInfo != null && userInfo.getIs_exam_message()==1) {
            loadLastData(ShareTools.getShareNewTime(getContext()));//查询最新分享数据


        }
    }


    /**
     * Sends curTime and shows the message dot only when the trimmed body is exactly "true". Any
     * other body, and any failure, changes nothing.
     */
    public void loadLastData(String curTime) {
        if (httpUtil == null)
            httpUtil = AbHttpUtil.getInstance(getActivity());
        AbRequestParams abRequestParams = new AbRequestParams();
        abRequestParams.put("curTime", curTime);
        httpUtil.setTimeout(20000);
        String url = "https://www.portal.example:10060/V2/share/share_loadShareLastDataNum";
        httpUtil.get(url, abRequestParams, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    if ("true".equals(StringHelper.toTrim(content))) {
                        showDot();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The dot lives on a static of MainContentFragment; nothing happens while that reference is
     * null.
     */
    private void showDot() {
        if (MainContentFragment.mainMessageLoading != null) {
            MainContentFragment.mainMessageLoading.showMessage();
        }
    }

    /**
     * The WebView is told it lost focus before it is paused. pauseTimers halts JavaScript timers
     * for all WebViews in the process until onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mWebView != null) {
            mWebView.onWindowFocusChanged(false);
            mWebView.onWindowSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
            mWebView.onPause();
            mWebView.pauseTimers();


        }
    }

    /**
     * 同步一下cookie
     */
    private void syncCookie(Context context, String url) {

        // Clears the whole cookie jar, then sets only JSESSIONID for the url with path "/". For
        // example, a stored "abc" gives "JSESSIONID=abc;path=/"; with nothing stored, the jar
        // stays empty.
        abSharePreference = getActivity().getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
        JSESSIONID = abSharePreference.getString("JSESSIONID", null);


        // createInstance must come before CookieSyncManager.getInstance(), which is used for the
        // final sync.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.removeAllCookie();
        cookieManager.removeSessionCookie();//移除
        if (JSESSIONID != null) {
            cookieManager.setCookie(url, "JSESSIONID=" + JSESSIONID + ";path=/");

        }
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Drops session cookies and then all cookies, then syncs, so the portal session is gone until
     * syncCookie runs again.
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Cookies are cleared and the WebView destroyed before super.onDestroy; the receiver
     * registered in initView is unregistered here.
     */
    @Override
    public void onDestroy() {
        removeCookie(getActivity());
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        getActivity().unregisterReceiver(resever);
        super.onDestroy();
    }

    /**
     * Builds a signed sign-in URL for a third-party learning service. Phone and registration name
     * are decrypted with AESCryptos.SEND_KEY, and empNo also serves as openId. The signed string
     * lists the parameters in fixed alphabetical order, adds appSecret, and is hashed with
     * SM3Utils and upper-cased. The URL repeats the parameters without the secret and adds sign.
     * Example: name "A B" is signed as "nickname=A B" but sent as "nickname=A+B".
     */
    private String retrys() {
        userinfo = application.getUserBean();
        long now = System.currentTimeMillis();
        DateHelper.longToDate(now, "yyyy-MM-dd hh:mm:ss");
        String mobile = "";
        String empNo = "";

        // mobile already carries its "&mobile=" prefix, so a null cell leaves the parameter out of
        // both the signed text and the URL.
        if (!(userinfo.getCell() == null)) {

            mobile = "&mobile=" + AESCryptos.aesDecrypt(userinfo.getCell(), AESCryptos.SEND_KEY);
        }
        if (!(userinfo.getRegname() == null)) {

            empNo = AESCryptos.aesDecrypt(userinfo.getRegname(), AESCryptos.SEND_KEY);
        }


        String nickname = "";
        // A UUID is 36 characters with 4 dashes, so the nonce is 32 lowercase hex characters.
        String nonce = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        String signType = "3";
        String openId = empNo;
        String timestamp = now + "";
        String keyString = "";
        String key = "YOUR_APP_SECRET";
        String sign;
        String signature;
        // nickname is included only for a non-null, non-empty name; otherwise the else branch
        // signs without it.
        if ((userinfo.getName() != null) && !(userinfo.getName().equals(""))) {
            String realname = userinfo.getName();
            String realnameU = URLEncoder.encode(realname);
            keyString = "appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID" + "&empNo=" + empNo + mobile + "&nickname=" + realname + "&nonce=" + nonce + "&openId=" + openId + "&" + "signType=" + signType + "&timestamp=" + timestamp;
            keyString = keyString + "&appSecret=" + key;
            sign = SM3Utils.encryptData(keyString);
            sign = sign.toUpperCase();
            // The nickname is URL-encoded in the link but signed raw.
            signature = "https://www.qingxuetang.com/passport/tp/v2/thirdLogin?" + "appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID&empNo=" + empNo + mobile + "&nickname=" + realnameU + "&nonce=" + nonce + "&openId=" + openId + "&" + "signType=" + signType + "&" + "timestamp=" + timestamp + "&" + "sign=" + sign;
        } else {

            keyString = "appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID" + "&empNo=" + empNo + mobile + "&nonce=" + nonce + "&openId=" + openId + "&" + "signType=" + signType + "&timestamp=" + timestamp;
            keyString = keyString + "&appSecret=" + key;
            sign = SM3Utils.encryptData(keyString);
            sign = sign.toUpperCase();
            signature = "https://www.qingxuetang.com/passport/tp/v2/thirdLogin?" + "appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID" + "&empNo=" + empNo + mobile + "&nonce=" + nonce + "&openId=" + openId + "&" + "signType=" + signType + "&" + "timestamp=" + timestamp + "&" + "sign=" + sign;

        }

        return signature;

    }

    /**
     * Handles only the chooser request code and returns early if no callback is pending. A
     * cancelled pick or a missing intent gives a null result, which tells the page that no file
     * was chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result = intent == null || resultCode != getActivity().RESULT_OK ? null : intent.getData();
            // The array callback takes priority; onActivityResultAboveL delivers its result and
            // clears it.
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }

    }

    /**
     * When shown, rewrites the session cookie and finds the WebView again from the kept layout;
     * layout is null before onCreateView, so that step is skipped then. When hidden, clears cache
     * and cookies and drops the reference without destroying the view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (layout != null) {
                syncCookie(mContext, "http://www.portal.example:28000");
                mWebView = layout.findViewById(R.id.mWebView);
            }

        } else {
            if (mWebView != null) {
                clearcache();
                removeCookie(getActivity());
                mWebView = null;
            }
        }

    }

    /**
     * Always calls the pending callback once and then clears it, so the page can open another
     * chooser. Example: picking three images gives a three-item ClipData array, but a non-null
     * data string replaces it with one Uri.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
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
                if (dataString != null) results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // A null result here reports a cancelled pick to the WebView.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
    }

    /**
     * Shows or hides the music indicator when the MUSIC_SHOW_HIDE_FLAG broadcast arrives.
     */
    public class DiscoverBoastResever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exact value "hide" hides the indicator; any other value shows it.
            String control = StringHelper.toTrim(intent.getStringExtra("control"));
            if (control.equals("hide")) {
                gifView.setVisibility(View.GONE);
            } else {
                gifView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * JS调取安卓
     */
    public class JsCallandroid {
        /**
         * Methods the page calls as window.app.*. They run on a WebView background thread, not the
         * UI thread. callandroid ignores its argument and closes the host activity.
         */
        @JavascriptInterface
        public void callandroid(String getandroid) {
            getActivity().finish();
        }

        @JavascriptInterface
        public void callandroidexam(String getandroid) {

            // Posted to the WebView's thread because evaluateJavascript must run on the UI thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Calls the page's callexamid() and gets its result back as JSON text.
                    // JSON.parse turns '"42"' or '42' into 42, so both give the extra "42". An
                    // undefined result arrives as "null" and becomes the string "null".
                    mWebView.evaluateJavascript("javascript:callexamid()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //此处为 js 返回的结果, as JSON text: a string comes with its quotes
                            Intent intent = new Intent(getActivity(), ExamIntroduceActivity.class);
                            intent.putExtra("exam_id", String.valueOf(JSON.parse(value)));
                            startActivity(intent);
                        }
                    });
                }
            });


        }

        /**
         * Expects JSON with "type", "href" and "name". type must be present, because it is unboxed
         * to int. Type 1 does nothing; type 2 opens href in PublicWebView under the given title;
         * type 3 maps href keywords to native screens. Example:
         * {"type":2,"href":"u","name":"News"} opens u titled News.
         */
        @JavascriptInterface
        public void androidDealItemFunc(String params)  //将函数定义为public类型
        {
            Log.e("=============--", "shar---" + params);
            JSONObject jsonObject = JSON.parseObject(params);
            int flag = jsonObject.getInteger("type");
            String url = jsonObject.getString("href");
            String title = jsonObject.getString("name");
            switch (flag) {
                case 1:
                    break;
                case 2:
                    // Type 2 with no href returns quietly.
                    if (url == null) return;
                    Intent intent2 = new Intent(getActivity(), PublicWebView.class);
                    intent2.putExtra("title", title);
                    intent2.putExtra("xml_url", url);
                    startActivity(intent2);
                    break;
                case 3:
                    // Type 3 compares href directly, so href must be non-null. An unknown keyword
                    // opens nothing.
                    if (url.equals("share")) {


                        // Clears the dot that showDot sets before the share screen opens.
                        if (MainContentFragment.mainMessageLoading != null) {
                            MainContentFragment.mainMessageLoading.hideMessage();
                        }
                        Intent intent;
                        intent = new Intent(getActivity(), ShareIndexActivity.class);
                        startActivity(intent);
                    } else if (url.equals("trainclass")) {
                        Intent intent0 = new Intent(mContext, TrainIndexActivity.class);
                        startActivity(intent0);

                    } else if (url.equals("baike")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), BaiKeIndexActivity.class);
                        startActivity(intent);


                    } else if (url.equals("trainclassMgr")) {

                        Intent intent0 = new Intent(getActivity(), TrainClassMangerActivity.class);
                        startActivity(intent0);
                    } else if (url.equals("planmanage")) {

                        Intent intent0 = new Intent(getActivity(), TrainClassPlanActivity.class);
                        startActivity(intent0);
                    } else if (url.equals("扫码报名")) {

                        // Scan-to-register needs the camera and both storage permissions. If any
                        // is missing, all three are requested with code 100, nothing opens, and
                        // the user has to tap again after granting.
                        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                            // setClass replaces the component given to the constructor, so
                            // TrainClassKaoqinActivity opens with extra name "1".
                            Intent intent0 = new Intent(getActivity(), TrainClassMangerActivity.class);
                            intent0.setClass(getActivity(), TrainClassKaoqinActivity.class);
                            intent0.putExtra("name", "1");
                            startActivity(intent0);
                        } else {

                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                        }

                    } else if (url.equals("dsvideo")) {


                        Intent intent0 = new Intent(getActivity(), ShortVedioActivity.class);
                        startActivity(intent0);

                    } else if (url.equals("live")) {

                        Intent intent0 = new Intent(getActivity(), TrainClassLivingListActivity.class);
                        startActivity(intent0);

                    } else if (url.equals("datiwang")) {
                        Intent intent0 = new Intent(getActivity(), DtwActivity.class);
                        startActivity(intent0);
                    } else if (url.equals("qingxuetang")) {

                        Intent intent = new Intent(getActivity(), PublicWebView.class);
                        // The signed link from retrys is opened in PublicWebView.
                        intent.putExtra("xml_url", retrys());
                        startActivity(intent);

                    } else if (url.equals("zhiwang")) {
                        // SOAP sign-in: the UserLogin call is sent, and the reply text is split on
                        // '@'. If the value after '=' in the first part is "1", the second part,
                        // minus its last three characters, becomes the redirect token. For
                        // example, a 10-character second part gives a 7-character token. Any other
                        // value shows the second part as a toast.
                        AbSoapParams params1 = new AbSoapParams();
                        params1.put("UserName", "YOUR_USER_NAME");
                        params1.put("UserIP", "203.0.113.0");
                        AbSoapClient abSoapClient = new AbSoapClient(mContext);


                        abSoapClient.call("https://i.cnki.net/IntegrateLogin/IntegrateLogin.asmx", "http://tempuri.org/", "UserLogin", params1, new AbSoapListener() {
                            @Override
                            public void onSuccess(int statusCode, SoapObject object) {
                                String ss = object.toString().split("@")[1];
                                if (object.toString().split("@")[0].split("=")[1].equals("1")) {
                                    ss = ss.substring(0, ss.length() - 3);
                                    Intent intent = new Intent(mContext, PublicWebView.class);
                                    intent.putExtra("xml_url", "https://i.cnki.net/IntegrateLogin/Redirect.ashx?token=" + ss);
                                    mContext.startActivity(intent);
                                } else {
                                    AbToastUtil.showToast(mContext, ss);
                                }
                            }


                            // Failures are only logged; the user sees nothing.
                            @Override
                            public void onFailure(int statusCode, String content,
                                                  Throwable error) {
                                Log.e("Task", "Task----------------" + content.toString() + "????");
                            }

                            @Override
                            public void onFailure(int statusCode, SoapFault error) {
                                Log.e("Task", "Task----------------" + error.toString() + "????");
                            }
                        });

                    }
                    break;
            }
        }
    }

}
