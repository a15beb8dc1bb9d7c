/*
 * Shows one web page in an activity. onCreate reads the address and the title from the starting
 * intent and sets up the WebView and its two clients. If the address is empty it shows an error
 * text; otherwise it copies the stored JSESSIONID into the cookie store and then loads the page.
 * The WebViewClient keeps each link inside this view, toggles the progress bar, and swaps the page
 * for the error text when loading fails, while the WebChromeClient feeds load progress to the bar.
 * The back key steps through the page history first, the close button finishes the activity, and
 * onDestroy clears all cookies.
 */
package com.brivovo.learningapp.school;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.brivovo.base.FixedFontActivity;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
 * 通用网页：打开调用方传入的地址（extra "xml_url"），标题栏显示 extra "title"。
 * 登录会话 JSESSIONID 以 cookie 带给网页，离开时清除。没有地址时显示“暂无页面”。
 */
public class PublicWebView extends FixedFontActivity implements View.OnClickListener {

    private ImageView btnClose;
    private TextView titleTextView;
    private TextView loadErrorTextView;// 加载失败提示
    private ProgressBar progressbar;
    public WebView shopWebView;
    public SharedPreferences abSharePreference;
    /**
     * Re-read from preferences on each syncCookie call; it is null when none is stored, and then
     * no session cookie is set.
     */
    public String JSESSIONID = null;
    private String webUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_school_webview);

        // 初始化共享参数，创建私有数据
        abSharePreference = this.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
        webUrl = StringHelper.toTrim(getIntent().getStringExtra("xml_url"));
        String title = StringHelper.toTrim(getIntent().getStringExtra("title"));

        progressbar = (ProgressBar) findViewById(R.id.webview_progress_bar);
        shopWebView = (WebView) findViewById(R.id.shop_index_webview);
        btnClose = (ImageView) findViewById(R.id.webview_goback);
        btnClose.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.school_webview_title);
        titleTextView.setText(title);
        loadErrorTextView = (TextView) findViewById(R.id.webview_load_error);
        // Hidden at the start; showLoadError is the one place here that makes it visible.
        loadErrorTextView.setVisibility(View.GONE);

        /* 设置WebView参数 */
        WebSettings settings = shopWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Always allowing mixed content lets an https page pull in http parts.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // With no cache, every visit fetches from the network, so opening the page offline ends in
        // onReceivedError.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        /* 设置WebView事件监听 */
        shopWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in this same view and returning true keeps navigation inside
                // the activity, and builds the history that onKeyDown walks back through.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressbar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error; showLoadError is not called
                // on this path.
                handler.cancel();    //证书错误时取消加载
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page and the bar and shows the message in their place.
                showLoadError("网络连接失败，或者找不到页面");
            }
        });

        /* 设置WebChromeClient，更新加载进度 */
        shopWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100 and goes straight to the bar.
                progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // An empty address skips both the cookie and the load. Otherwise the cookie must be set
        // before loadUrl, so that the first request already carries the session.
        if (webUrl.equals("")) {
            showLoadError("暂无页面");
        } else {
            syncCookie(this, webUrl);
            shopWebView.loadUrl(webUrl);
        }
    }

    /**
     * Hides the page and the bar before showing the message, so the text replaces the page instead
     * of sitting beside it. It serves both the empty-address case and load failures.
     */
    private void showLoadError(String message) {
        shopWebView.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        loadErrorTextView.setVisibility(View.VISIBLE);
        loadErrorTextView.setText(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && shopWebView.canGoBack()) {
            // Going back in the page history consumes the key. Only when there is no history does
            // the key reach the default handling, which normally finishes the activity.
            shopWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // 关闭页面
        if (v.getId() == R.id.webview_goback) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, so pairing them with
        // onResume and onPause stops JavaScript timers only while this activity is paused.
        shopWebView.resumeTimers();
        shopWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shopWebView.onPause();
        shopWebView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy and clears every cookie in the shared store, not only the
        // JSESSIONID this activity set.
        removeCookie(this);
        super.onDestroy();
    }

    /**
     * 设置Cookies：把登录会话带给网页
     */
    private void syncCookie(Context context, String url) {
        JSESSIONID = abSharePreference.getString("JSESSIONID", null);
        // createInstance has to run before getInstance().sync() is called; sync writes the changes
        // to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Dropping session cookies first means a stale JSESSIONID from earlier is not left in
        // place.
        cookieManager.removeSessionCookie();
        if (JSESSIONID != null) {
            // For a stored value abc this sets JSESSIONID=abc with path=/ against the page's
            // address, so the cookie applies to every path on that host.
            cookieManager.setCookie(url, "JSESSIONID=" + JSESSIONID + ";path=/");
        }
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 清除cookies
     */
    private void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
