/*
 * Shows a remote H5 resource page in a WebView, using the session id saved in shared preferences
 * as a cookie. initData builds the URL from the Intent extras before syncCookie runs, because the
 * cookie is set for that URL. The page is loaded only after cookie sync and settings are done. The
 * page can call getImages.toastMessage to open ShowImagePagerView at a chosen index. All cookies
 * are cleared and the WebView is torn down when the activity is destroyed.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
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

/**
 * 资源阅读
 */
public class ResourceH5WebViewActivity extends Activity implements View.OnClickListener {
    private ImageView btnClose;
    public WebView shopWebView;
    String cachePath = "";
    String dbPath = "";
    private WebSettings settings;
    private TextView loadErrorTextView;// 加载失败提示
    private ProgressBar progressbar;
    public SharedPreferences abSharePreference;
    private String webUrl = "";
    /**
     * Loaded from shared preferences in syncCookie. When it is null, no session cookie is sent.
     */
    public String JSESSIONID = null;
    private int type;
    private String resource_id;
    private String resource_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_public_h5_webview);
        abSharePreference = this.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
        initData();
        // Must run after initData, since the cookie is scoped to webUrl.
        syncCookie(this, webUrl);
        progressbar = (ProgressBar) this.findViewById(R.id.webview_progress_bar);
        shopWebView = (WebView) this.findViewById(R.id.shop_index_webview);
        btnClose = (ImageView) this.findViewById(R.id.webview_goback);
        loadErrorTextView = (TextView) this.findViewById(R.id.webview_load_error);
        loadErrorTextView.setVisibility(View.GONE);
        btnClose.setOnClickListener(this);
        settings = shopWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        // Lets an https page load http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        shopWebView.setAlwaysDrawnWithCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // Both directory paths are created through getDir, but only cachePath is passed to the
        // settings below.
        dbPath = this.getApplicationContext().getDir("database", 0).getAbsolutePath();
        cachePath = this.getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getAbsolutePath();
        // Exposes JsGetImages to page scripts as the global object getImages.
        shopWebView.addJavascriptInterface(new JsGetImages(), "getImages");
        settings.setAppCachePath(cachePath);
        settings.setLoadsImagesAutomatically(true);
        shopWebView.loadUrl(webUrl);
        shopWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handing the URL to another app.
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
                // Makes sure images load after the page finishes, even if the setting was turned
                // off during loading.
                if (!shopWebView.getSettings().getLoadsImagesAutomatically()) {
                    shopWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading whenever the server certificate fails
                // validation.
                handler.cancel();
            }

            @Override
            public void onReceivedError(final WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The WebView stays hidden after an error, because nothing here makes it visible
                // again.
                shopWebView.setVisibility(View.GONE);
                loadErrorTextView.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("网络连接失败，或者找不到页面");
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
        shopWebView.setWebChromeClient(new WebChromeClient() {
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
                progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timers are global to all WebViews in the process, so they are restarted here after
        // onPause stopped them.
        shopWebView.resumeTimers();
        shopWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        shopWebView.onWindowFocusChanged(false);
        shopWebView.onWindowSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        shopWebView.onPause();
        shopWebView.pauseTimers();
    }

    protected void imageBrower(int index, List<ShareImageBean> urls) {
        Intent intent = new Intent(getApplicationContext(), ShowImagePagerView.class);
        // 图片的路径数组
        intent.putExtra("image_lists", (Serializable) urls);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }

    // 供网页调用的图片浏览接口，消息格式为 "序号--地址1==地址2..."
    public class JsGetImages {

        @JavascriptInterface
        public void toastMessage(String message) {
            // Message format "index--url1==url2". For example "1--a.jpg==b.jpg" gives two beans
            // and opens the viewer at index 1. A message with no "--", more than one "--", or a
            // blank url part is ignored. A non-numeric index is passed on with 0 as the fallback.
            String[] arrMsg = message.split("--");
            if (arrMsg.length == 2 && !StringHelper.toTrim(arrMsg[1]).equals("")) {
                String[] arr = arrMsg[1].split("==");
                List<ShareImageBean> urls = new ArrayList<ShareImageBean>();
                for (String s : arr) {
                    ShareImageBean shareImageBean = new ShareImageBean();
                    shareImageBean.setOriginalURL(s);
                    urls.add(shareImageBean);
                }
                if (urls.size() > 0) {
                    imageBrower(NumberHelper.stringToInt(arrMsg[0], 0), urls);
                }
            }
        }

        @JavascriptInterface
        public void showMenu(String arg) {
        }
    }

    @Override
    public void onClick(View v) {
        // 关闭页面
        if (v.getId() == R.id.webview_goback) {
            finish();
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        resource_id = getIntent().getExtras().getString("resource_id", "0");
        resource_url = getIntent().getExtras().getString("resource_url", "");
        type = getIntent().getExtras().getInt("type", 1);
        // Type 1 builds the path from resource_id twice: id 42 gives ".../information/42/42.html".
        // Type 3 adds resource_url after the fixed host only if it is not blank. Any other type,
        // or a blank url, leaves webUrl empty.
        if (type == 1) {
            webUrl = "http://www.portal.example:10050/hm5/information/" + resource_id + "/" + resource_id + ".html";
        } else if (type == 3) {
            if (!StringHelper.toTrim(resource_url).equals("")) {
                webUrl = "http://www.portal.example:10050" + resource_url;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // removeAllCookie clears persistent cookies as well as session cookies, not only the
        // JSESSIONID added in syncCookie.
        removeCookie(this);
        if (shopWebView != null) {
            shopWebView.stopLoading();
            // The WebView is removed from its parent before destroy so the view tree no longer
            // holds a reference to a destroyed view.
            if (shopWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) shopWebView.getParent()).removeView(shopWebView);
            }
            shopWebView.destroy();
            shopWebView = null;
        }
        super.onDestroy();
    }

    /**
     * 设置Cookies
     *
     * @param context
     * @param url
     */
    private void syncCookie(Context context, String url) {
        JSESSIONID = abSharePreference.getString("JSESSIONID", null);
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies from before are dropped first, so only the stored JSESSIONID goes with
        // the request.
        cookieManager.removeSessionCookie();
        if (JSESSIONID != null) {
            // The cookie path "/" makes the id apply to every path on the page's host.
            String sessionId = "JSESSIONID=" + JSESSIONID + ";path=/";
            cookieManager.setCookie(url, sessionId);// H5接口将cookies带过去
        }
        /** Using CookieManager to save cookies */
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
