/*
 * Shows one web page, chosen by the launching Intent, in a WebView, with a top bar for closing the
 * screen and resizing text. onCreate opens the preferences, builds the URL in initData, writes the
 * stored JSESSIONID as a cookie for it, configures and loads the WebView, then attaches clients
 * that drive the progress bar and the error text. Page script can call the getImages bridge to
 * open images in ShowImagePagerView. A downward drag shows the top bar and any other release hides
 * it, and onDestroy clears the WebView cookies before destroying the view.
 */
package com.brivovo.learningapp.activity.baike;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.view.image.ShowImagePagerView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaikeWebViewActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    public WebView shopWebView;
    private Button frontSizeSmall;
    private Button frontSizeNormal;
    private Button frontSizeBig;
    private ImageView btnClose;
    private ProgressBar progressbar;// 进度条
    private WebSettings settings;
    private RelativeLayout topLayout;
    private TextView loadErrorTextView;

    /**
     * Filled in onCreate with private app directories from getDir; cachePath is passed to
     * setAppCachePath.
     */
    String cachePath = "";
    String dbPath = "";
    /**
     * resource_id and type come from the Intent extras in initData and decide which page URL is
     * built.
     */
    private String resource_id;
    private String webUrl = "";
    private int type;
    /**
     * Current text-size level, kept between 1 and 5 by onClick; 3 matches the 100 percent zoom the
     * WebView starts with.
     */
    private int frontSize = 3;// 字号大小

    public SharedPreferences abSharePreference;
    public String JSESSIONID = null;
    int flag = 0;

    /**
     * Y of the last ACTION_DOWN on the page, compared in onTouch with the release point against
     * MOVE_DENSITY; with a threshold of 0, any downward drag counts.
     */
    float startY = 0f;
    float MOVE_DENSITY = 0f;

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 开启h5页面调试
        WebView.setWebContentsDebuggingEnabled(true);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_baike_webview);
        // Opened before syncCookie runs, since syncCookie reads the session id from these
        // preferences.
        abSharePreference = getSharedPreferences(AbAppConfig.SHARED_PATH, Activity.MODE_PRIVATE);
        // initData fills webUrl, so it has to run before the cookie is written for that URL and
        // before loadUrl.
        initData();
        // The cookie is written ahead of loadUrl so the first request for the page already carries
        // the session id.
        syncCookie(BaikeWebViewActivity.this, webUrl);

        progressbar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        shopWebView = (WebView) findViewById(R.id.shop_index_webview);
        btnClose = (ImageView) findViewById(R.id.webview_goback);
        topLayout = (RelativeLayout) findViewById(R.id.document_tool_top);
        frontSizeBig = (Button) findViewById(R.id.doc_html_front_size_big);
        frontSizeSmall = (Button) findViewById(R.id.doc_html_front_size_small);
        frontSizeNormal = (Button) findViewById(R.id.doc_html_front_size_normal);
        loadErrorTextView = (TextView) findViewById(R.id.webview_load_error);
        loadErrorTextView.setVisibility(View.GONE);

        btnClose.setOnClickListener(this);
        frontSizeBig.setOnClickListener(this);
        frontSizeSmall.setOnClickListener(this);
        frontSizeNormal.setOnClickListener(this);
        shopWebView.setOnTouchListener(this);

        settings = shopWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 允许 JavaScript 执行
        settings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        settings.setUseWideViewPort(true);// 设置webview推荐使用的窗口 使html界面自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 单列布局
        settings.setUseWideViewPort(true);// 设置webview推荐使用的窗口，使html界面自适应屏幕
        // Lets an HTTPS page load HTTP subresources instead of blocking them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Each load goes to the network rather than the HTTP cache, so the page is fetched afresh
        // every time the screen opens.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        shopWebView.setAlwaysDrawnWithCacheEnabled(true);
        settings.setAllowFileAccess(true);// 允许文件访问
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);//开启JavaScript数据库存储权限 localStorage操作
        settings.setAppCacheEnabled(true);
        String ua = settings.getUserAgentString();
        // Keeps the stock user agent and appends an extra token, so requests from this screen
        // carry it in their User-Agent header.
        settings.setUserAgentString(ua + " Hdcmb/jingdian");


        dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
        cachePath = this.getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getPath();

        // Page script reaches JsGetImages as the global object getImages; it is added before
        // loadUrl because a bridge becomes visible to script only on the next page load.
        shopWebView.addJavascriptInterface(new JsGetImages(), "getImages");


        settings.setAppCachePath(cachePath);

        settings.setLoadsImagesAutomatically(true);

        shopWebView.loadUrl(webUrl);


        shopWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links the user follows load in this same WebView instead of an external browser;
                // returning true stops the WebView from also loading the URL itself.
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;// true表示此事件在此处被处理，不需要再广播
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is shown at each page start and hidden in onPageFinished;
                // onProgressChanged fills it in between.
                progressbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
                // Image loading is switched on in onCreate, so this branch acts only if the
                // setting was turned off while the page loaded.
                if (!shopWebView.getSettings().getLoadsImagesAutomatically()) {
                    shopWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }

            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // SSL请求异常
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the load for any certificate problem, with no prompt to
                // continue.
                handler.cancel();// 拒绝证书无效的请求
            }

            // 页面加载异常
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // The WebView is hidden and the error text, hidden in onCreate, takes its place;
                // nothing in this class makes the WebView visible again afterwards.
                shopWebView.setVisibility(View.GONE);
                loadErrorTextView.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("网络连接失败，或者找不到页面");
            }

            @Override
            public void onUnhandledKeyEvent(WebView view,
                                            KeyEvent event) {
                super.onUnhandledKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view,
                                                  KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });

        shopWebView.setWebChromeClient(new WebChromeClient() {

            /**
             * 网页js警告框 alert
             */
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            /**
             * 网页js确认框 confirm
             */
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                // The WebView reports progress from 0 to 100, and the value is passed to the bar
                // unchanged.
                progressbar.setProgress(newProgress);

                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
    }

    //js代码，利用java代码的接口对象，调用本地的Android方法进行交互
    public class JsGetImages {

        /**
         * Called from page script as getImages.toastMessage with a string of the form
         * index--url1==url2; it builds one ShareImageBean per URL and opens the viewer at that
         * index. For example "1--a.jpg==b.jpg" splits into "1" and "a.jpg==b.jpg", yields beans
         * for a.jpg and b.jpg, and opens the viewer on index 1. Bridge calls arrive on a WebView
         * background thread, not the UI thread.
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void toastMessage(String str) {
            String[] str_arr = str.split("--");
            // A string without exactly one "--" is ignored; "1--" also lands here, because split
            // drops the trailing empty part and leaves one element.
            if (str_arr.length != 2) return;
            if (StringHelper.toTrim(str_arr[1]).equals("")) return;
            List<ShareImageBean> share_content_images = new ArrayList<ShareImageBean>();
            // A string made only of separators, such as "==", splits into an empty array, and the
            // size check below then skips the viewer.
            String[] str_imgs = str_arr[1].split("==");
            for (String img : str_imgs) {
                ShareImageBean bean = new ShareImageBean();
                bean.setOriginalURL(img);
                share_content_images.add(bean);
            }
            if (share_content_images.size() > 0) {
                // The index text goes through NumberHelper.stringToInt with 0 as its fallback
                // argument; it is not checked against the list size here.
                imageBrower(NumberHelper.stringToInt(str_arr[0], 0), share_content_images);
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showMenu(String str) {
        }


    }

    /**
     * Passes the list and the start index to ShowImagePagerView as the extras "image_lists" and
     * "image_index"; the Serializable cast relies on the list being serializable, which the
     * ArrayList built in toastMessage is.
     */
    protected void imageBrower(int position, List<ShareImageBean> shareImageUrls) {
        Intent intent = new Intent(getApplicationContext(), ShowImagePagerView.class);
        intent.putExtra("image_lists", (Serializable) shareImageUrls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // pauseTimers and resumeTimers act on every WebView in the process, not just this one, so
        // onResume undoes the process-wide pause made in onPause.
        shopWebView.resumeTimers();
        shopWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The WebView is told it lost focus before onPause and pauseTimers stop its rendering and
        // script timers.
        shopWebView.onWindowFocusChanged(false);
        shopWebView.onWindowSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        shopWebView.onPause();
        shopWebView.pauseTimers();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_goback:
                finish();
                break;
            case R.id.doc_html_front_size_big:
                // The level moves by one per press and stops at 5 on the big button and at 1 on
                // the small one; the normal button resets it to 3, the 100 percent zoom.
                if (frontSize < 5) {
                    frontSize++;
                    frontSizeMenu(frontSize);
                }
                break;

            case R.id.doc_html_front_size_small:
                if (frontSize > 1) {
                    frontSize--;
                    frontSizeMenu(frontSize);
                }
                break;

            case R.id.doc_html_front_size_normal:
                frontSize = 3;
                frontSizeMenu(frontSize);
                break;

            default:
                break;
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // getExtras() is used directly, so the launching Intent must carry extras; a missing
        // resource_id becomes "0" and a missing type becomes 1.
        resource_id = getIntent().getExtras().getString("resource_id", "0");
        type = getIntent().getExtras().getInt("type", 1);

        // Only types 1, 2 and 4 produce a URL; any other type leaves webUrl at its initial value,
        // which is still passed to syncCookie and loadUrl.
        if (type == 1) {
            webUrl = "http://www.learning-portal.example:10050/hm/information/" + resource_id + "/" + resource_id + ".html";
        } else if (type == 2) {// 百科
            webUrl = "http://www.learning-portal.example:10050/baike/baike_getBaikeById?id=" + resource_id;
        } else if (type == 4) {// 培训指南
            webUrl = "http://www.learning-portal.example:10050/gansuTrainApiV2/trainClass/trainClass_getTrainingGuide?trainclassid=" + resource_id;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        // Only press and release are handled. A release lower on the screen than the press shows
        // the top bar, and anything else, including a plain tap, hides it: with MOVE_DENSITY at 0,
        // a press at y=300 released at y=340 gives 40 > 0 and shows the bar, while a release at
        // y=300 gives 0 and hides it.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (event.getY() - startY > MOVE_DENSITY) {// 顶部露出
                    topLayout.setVisibility(View.VISIBLE);
                } else {
                    topLayout.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        // Returning false leaves the event to the WebView, so scrolling and link taps still work
        // while the bar toggles.
        return false;
    }

    /**
     * 字号
     *
     * @param frontSize 字号等级 1-5
     */
    private void frontSizeMenu(int frontSize) {
        // Each level changes the zoom by 20 points around 100 percent: level 1 is 60, level 4 is
        // 120 and level 5 is 140. Any other value leaves the zoom unchanged.
        switch (frontSize) {
            case 1:
                settings.setTextZoom(60);
                break;
            case 2:
                settings.setTextZoom(80);
                break;
            case 3:
                settings.setTextZoom(100);
                break;
            case 4:
                settings.setTextZoom(120);
                break;
            case 5:
                settings.setTextZoom(140);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cookies are removed before the WebView is destroyed; removeAllCookie clears every cookie
        // in the app's WebView cookie store, not only the JSESSIONID set in syncCookie.
        removeCookie(this);
        shopWebView.destroy();
        super.onDestroy();
    }

    /**
     * 将cookie同步到WebView
     *
     * @param context 上下文
     * @param url     url
     */
    private void syncCookie(Context context, String url) {
        // The session id saved in the preferences under JSESSIONID is copied into the WebView
        // cookie store, so page requests send it as a cookie.
        JSESSIONID = abSharePreference.getString("JSESSIONID", null);
        // CookieSyncManager.getInstance needs createInstance to have run first, which is why it
        // comes before the sync at the end.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Old session cookies are dropped first, so an earlier JSESSIONID is not sent; when no id
        // is stored, the page loads with no session cookie.
        cookieManager.removeSessionCookie();
        if (JSESSIONID != null)
            cookieManager.setCookie(url, "JSESSIONID=" + JSESSIONID + ";path=/");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 移除cookie
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
