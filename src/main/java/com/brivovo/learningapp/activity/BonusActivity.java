/*
 * Shows a bundled local HTML page full-screen in a WebView with no title bar, with JavaScript and
 * file access turned on and a bridge object named "jsObj" that lets the page's script close the
 * activity. The back key first walks back through the WebView's own history and falls through to
 * the activity's normal back handling only when there is no earlier page. The font scale is pinned
 * to 1.0 as the base context is attached, so page and layout text ignore the system text-size
 * setting. The WebView is destroyed when the activity is destroyed.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrovik.ldzp.R;

public class BonusActivity extends Activity {
    public WebView shopWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shop_index);

        shopWebView = findViewById(R.id.shop_index_webview);

        // The bridge is registered before loadUrl because an interface added to a WebView only
        // becomes visible to script from the next page load on.
        shopWebView.addJavascriptInterface(new HtmlObject(this), "jsObj");
        shopWebView.loadUrl("file:///android_asset/html/bonus.html");
        WebSettings webSettings = shopWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowFileAccess(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // Returning false when there is no history lets the key reach the activity, which then
        // closes as usual.
        shopWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //KEYCODE_BACK表示点了返回键
                if ((keyCode == KeyEvent.KEYCODE_BACK) && shopWebView.canGoBack()) {
                    //可以返回页面
                    shopWebView.goBack();
                    //返回值一定要是true，否则按下返回键的时候会调用到OnBackPressed
                    return true;
                }
                return false;
            }
        });
        // Every navigation is loaded into this same WebView and true is returned, so links never
        // leave the activity for another app.
        shopWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                super.onLoadResource(webView, s);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {

                super.onReceivedError(webView, i, s, s1);
            }
        });
        // Each override only delegates to the default, so dialogs, progress and titles behave as
        // in a plain WebChromeClient.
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
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView before super releases its native resources while the activity
        // still exists.
        shopWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }
    /**
     * 将字体缩放固定为标准大小，使APP字体不随系统字体大小改变而改变
     */
    private void overrideFontScale(Context context) {
        // A null context means there is nothing to copy, so the override is skipped and the system
        // scale stays.
        if(context==null){
            return;
        }
        // The configuration is copied so the context's own object is not changed;
        // applyOverrideConfiguration only works before the activity first uses its resources,
        // which is why this runs from attachBaseContext.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;//0.85 小, 1 标准大小, 1.15 大，1.3 超大  ,重载默认字体大小,不随系统字体大小改变而改变
        applyOverrideConfiguration(configuration);
    }

    /**
     * Script calls on this object arrive on a WebView background thread, not the main thread.
     */
    private class HtmlObject {
        private Context mContxt;

        public HtmlObject(Context context) {
            mContxt = context;
        }
        /**
         * The string argument is ignored; any call closes the enclosing activity.
         */
        @JavascriptInterface
        public void gobackIndex(String str) {
            finish();
        }
    }
}
