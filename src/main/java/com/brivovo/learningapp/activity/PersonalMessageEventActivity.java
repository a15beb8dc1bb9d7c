/*
 * Shows the page behind one personal message in a WebView and marks that message on the server.
 * onCreate reads the message id and page URL from the intent and sends a GET with the id to the
 * update endpoint. It then copies a stored JSESSIONID into the WebView cookie store, but only when
 * the page's host matches the server host, and loads the page with navigation, progress and close
 * handling attached. Page script can close the screen through the "jsObj" bridge. onDestroy wipes
 * the cookies again, and the WebView timers pause and resume with the activity.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;

public class PersonalMessageEventActivity extends Activity{
    /**
     * Besides being the request target in updateStatus, the host of this URL is the reference host
     * in isServerUrl, so changing it also changes which pages receive the session cookie.
     */
    private static final String UPDATE_MESSAGE_URL = "https://www.portal.example:10060/V2/user/user_updateUserMessage";
    public SharedPreferences abSharePreference;//本地存储
    /**
     * Read from SharedPreferences in syncCookie; stays null when nothing was stored, and in that
     * case no cookie is written.
     */
    public String JSESSIONID = null;//cookie报文
    public WebView eventWebView = null;//显示事件内容
    private ProgressBar progressbar = null;//显示加载进程
    private ImageView btnClose = null;
    /**
     * Taken from the "id" intent extra; if the extra is missing it is null and is sent that way as
     * the request parameter.
     */
    private String id;//查看详情的消息id
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_message_event);

        // Must be read before updateStatus runs, because the request takes its "id" parameter from
        // this field.
        id = getIntent().getStringExtra("id");
        // 更新消息的状态
        updateStatus(PersonalMessageEventActivity.this);

        eventWebView = findViewById(R.id.personal_message_event_webview);
        // Registered before loadUrl so script on the first page can already call gobackIndex; the
        // name "jsObj" is the object name the page script has to use.
        eventWebView.addJavascriptInterface(new HtmlObject(this), "jsObj");//与js交互,jsObj为js中使用的对象名,HtmlObject为提供给js调用的对象

        //获取传过来的页面地址
        String xml_file = getIntent().getStringExtra("xml_url");

        // Must be assigned before syncCookie, which reads JSESSIONID from this store.
        abSharePreference = getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);//Andbase的简单数据存储器
        //与服务端交互Cookie
        syncCookie(PersonalMessageEventActivity.this, xml_file);

        progressbar = (ProgressBar) findViewById(R.id.message_event_webview_progress_bar);

        eventWebView.loadUrl(xml_file);// 加载指定页面
        //显示界面布局,返回按钮
        btnClose = (ImageView) findViewById(R.id.message_event_goback);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebSettings webSettings = eventWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置js可用
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Back first walks back through the WebView history; returning false when there is no
        // history leaves the key to the activity, which then closes.
        eventWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && eventWebView.canGoBack()) {
                    eventWebView.goBack();//返回上一页面
                    return true;
                }
                return false;
            }
        });
        // 在app中就在WebView处理页面请求跳转
        eventWebView.setWebViewClient(new WebViewClient() {
            // 网页加载过程的调用
            // 用于拦截页面上所有的请求操作
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView and true is returned, so navigation
                // stays inside the screen instead of going to another app.
                view.loadUrl(url);
                return true;
            }
            //页面开始加载的回调方法
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown again on every page start, including links followed through
                // shouldOverrideUrlLoading, and hidden in onPageFinished.
                progressbar.setVisibility(View.VISIBLE);//加载页面时，显示进度条
                super.onPageStarted(view, url, favicon);
            }
            //页面加载完成的回调方法,传递的加载完成的URL
            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);//加载完成 ，不显示进度条
                super.onPageFinished(view, url);
            }
            //页面完成载入某资源的回调方法
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
            //网页访问出错的回调方法
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });

        // 用于显示加载进度
        eventWebView.setWebChromeClient(new WebChromeClient() {
            //js弹窗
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
            public void onProgressChanged(WebView view, int newProgress) {
                // The WebView reports progress as 0 to 100, and that value is passed to the bar
                // unchanged.
                progressbar.setProgress(newProgress);//设置加载进度
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    /**
     * Copies the current configuration and forces fontScale to 1, so the system font size setting
     * does not resize this screen's text. applyOverrideConfiguration has to run before the
     * activity's resources are first used, which is why it is called from attachBaseContext.
     */
    private void overrideFontScale(Context context) {
        if (context == null) return;
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = 1f;
        applyOverrideConfiguration(config);
    }

    @Override
    protected void onDestroy() {
        // removeAllCookie clears every cookie in the app's WebView cookie store, not only the
        // JSESSIONID set in syncCookie, and it runs before the WebView is destroyed.
        removeCookie(PersonalMessageEventActivity.this);
        eventWebView.destroy();
        super.onDestroy();
    }

    /**
     * 与web交互设置cookie,向服务端读写数据
     * @param context
     * @param xml_file
     */
    private void syncCookie(Context context, String xml_file) {
        // Session cookies are removed first so that no session cookie left over from earlier is
        // sent. For a stored value "abc" the cookie becomes "JSESSIONID=abc;path=/". It is
        // attached only to xml_file, and only when a value exists and isServerUrl accepts the URL.
        JSESSIONID = abSharePreference.getString("JSESSIONID", null);
        CookieSyncManager.createInstance(context);
        CookieSyncManager syncManager = CookieSyncManager.getInstance();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        String cookie = "JSESSIONID="+JSESSIONID+";path=/";
        if (JSESSIONID != null && isServerUrl(xml_file)) {
            cookieManager.setCookie(xml_file, cookie);
        }
        syncManager.sync();//同步到本地文件中
    }

    /**
     * Returns true only for http or https URLs whose host equals the host of UPDATE_MESSAGE_URL,
     * ignoring case. Port and path are not compared, so the same host on another port still
     * matches. A null URL, a relative path with no host, or a file: URL gives false.
     */
    private boolean isServerUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) return false;
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return false;
        return host.equalsIgnoreCase(Uri.parse(UPDATE_MESSAGE_URL).getHost());
    }

    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 与js实现交互，供页面关闭当前界面
     **/
    private class HtmlObject {
        private Context mContxt;

        public HtmlObject(Context con) {
            mContxt = con;
        }
        @JavascriptInterface
        public void gobackIndex(final String descripe) {
            finish();
        }
    }

    /**
     * Reuses one AbHttpUtil instance with a 20 second timeout and sends the message id as the "id"
     * parameter. The response comes back asynchronously, so onCreate carries on loading the page
     * without waiting. On success the raw response text goes to OnSucessParamTool. On failure the
     * error message is shown as a toast.
     */
    private void updateStatus(Context context){
        // 创建AbHttpUtil对象
        if(mAbHttpUtil == null){
            mAbHttpUtil = AbHttpUtil.getInstance(context);
        }
        // 20秒超时
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("id",id);
        // 发起get请求
        mAbHttpUtil.get(UPDATE_MESSAGE_URL,
                params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, final String content) {
                        OnSucessParamTool.onSucessResult(PersonalMessageEventActivity.this,content);
                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        AbToastUtil.showToast(context, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, not just this one, so
        // they are kept paired in onResume and onPause.
        eventWebView.resumeTimers();//恢复所有计时器
        eventWebView.onResume();//恢复WebView状态
    }
    @Override
    protected void onPause() {
        eventWebView.pauseTimers();//暂停当前的整个WebView应用中的所有计时器
        // Loading stops before onPause so that a half-finished page load does not continue while
        // the screen is in the background.
        eventWebView.stopLoading();//停止加载的方法
        eventWebView.onPause();//暂停WebView状态
        super.onPause();
    }
}
