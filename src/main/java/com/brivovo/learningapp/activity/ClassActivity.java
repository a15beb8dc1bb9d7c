/*
 * Shows a remote learning platform in a fragment by building a signed single-sign-on URL from the
 * logged-in user and loading it in a freshly created WebView. initView binds the views, registers
 * with RxBus and calls retry, which throws away any previous WebView and builds a new one each
 * time. RxBus events with code 20007 reload, resume-and-rebuild, or pause that WebView. The
 * WebViewClient switches the overlay between a loading message and a tappable reload prompt, and a
 * JavaScript bridge lets the page open a native image pager. Views and the application must be set
 * before retry runs, since it uses the container, the overlay and the stored user.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.view.image.ShowImagePagerView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.SM3.SM3Utils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.velrovik.tools.security.AESCryptos;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 公共学习
 */
public class ClassActivity extends Fragment implements View.OnClickListener {

    /**
     * Replaced on every retry and set to null in onDestroy, so holders of an older reference may
     * point at a destroyed view.
     */
    public WebView shopWebView;
    public FrameLayout mWebContainer;
    private ProgressBar progressbar;
    public RelativeLayout rlerror;
    private WebSettings settings;
    public boolean flag = false;
    private ImageView btnClose;
    /**
     * Filled in retry with private app directories; cachePath is then handed to the WebView's app
     * cache.
     */
    String cachePath = "";
    String dbPath = "";

    private User userinfo;
    private GlobalApplication application;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.inflateAndSetupView(inflater, container, savedInstanceState, R.layout.activity_public_classh5_webview);
    }

    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);

        // The application is looked up once; views created later reuse the same reference.
        if (application == null) {
            application = (GlobalApplication) getActivity().getApplication();
        }

        initView(view);
        return view;
    }

    private TextView loadErrorTextView;

    private void initView(View view) {
        progressbar = view.findViewById(R.id.webview_progress_bar);
        btnClose = view.findViewById(R.id.webview_goback);
        mWebContainer = (FrameLayout) view.findViewById(R.id.web_container);
        rlerror = view.findViewById(R.id.rl_error);
        loadErrorTextView = view.findViewById(R.id.webview_load_error);
        // The overlay starts visible so the loading text covers the container until the first page
        // finishes without error.
        rlerror.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(this);
        // Registration happens each time a view is created; the matching unRegister is in
        // onDestroy.
        RxBus.get().register(this);
        // Runs last because retry needs the application set above and every view bound.
        retry();
    }

    /**
     * Handles RxBus code 20007, where the entity's own code picks the action: 1 reloads the
     * current page in place, 3 resumes the WebView and rebuilds it through retry, 9 pauses it; any
     * other code is ignored.
     */
    @Subscribe(code = 20007)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            if (entity.getCode() == 1) {
                // Reload keeps the existing signed URL, so nonce and timestamp are not renewed,
                // unlike code 3.
                shopWebView.reload();
            } else if (entity.getCode() == 3) {
                if (shopWebView != null) {
                    shopWebView.resumeTimers();
                    shopWebView.onResume();
                    // retry destroys the WebView just resumed and signs a new URL with a fresh
                    // nonce and timestamp.
                    retry();
                }
            } else if (entity.getCode() == 9) {
                if (shopWebView != null) {
                    // Focus loss and hidden visibility are reported before pausing so the page
                    // treats itself as hidden; pauseTimers pauses JavaScript timers for every
                    // WebView in the process.
                    shopWebView.onWindowFocusChanged(false);
                    shopWebView.onWindowSystemUiVisibilityChanged(View.INVISIBLE);
                    shopWebView.onPause();
                    shopWebView.pauseTimers();
                }
            }
        }
    }

    /**
     * Builds the signed login URL from the current user, then replaces the WebView and loads that
     * URL.
     */
    private void retry() {
        flag = false;
        // The user is read again on each call so a changed login takes effect; a null user bean
        // would fail on the next lines.
        userinfo = application.getUserBean();

        String url;
        long time = System.currentTimeMillis();
        DateHelper.longToDate(time, "yyyy-MM-dd hh:mm:ss");

        // The fragment carries its own "&mobile=" prefix and is appended right after the empNo
        // value, giving "empNo=<openid>&mobile=<phone>" in both the signed text and the URL; with
        // no phone nothing is added.
        String mobile = userinfo.getCell() != null ? "&mobile=" + AESCryptos.aesDecrypt(userinfo.getCell(), AESCryptos.SEND_KEY) : "";
        String openid = userinfo.getRegname() != null ? AESCryptos.aesDecrypt(userinfo.getRegname(), AESCryptos.SEND_KEY) + "" : "";
        // Nonce is a random UUID with dashes removed, i.e. 32 lowercase hex characters.
        String uuid = UUID.randomUUID().toString().replace("-", "").toLowerCase();

        // The two branches differ only in whether a nickname parameter is included; an empty name
        // takes the second branch.
        if (userinfo.getName() != null && !userinfo.getName().equals("")) {
            // the signature uses the raw nickname, the URL the encoded one
            String n = URLEncoder.encode(userinfo.getName());
            // Parameters are listed in alphabetical order and the app secret is appended last; the
            // secret goes only into the hashed text, never into the URL.
            String noSign = "appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID&empNo=" + openid + mobile + "&nickname=" + userinfo.getName() + "&nonce=" + uuid + "&openId=" + openid + "&signType=3&timestamp=" + time;
            noSign = noSign + "&appSecret=YOUR_APP_SECRET";
            // The SM3 digest is uppercased and sent as sign; the server has to rebuild the same
            // text, so any change to order or values in noSign without matching the URL breaks
            // login.
            String sign = SM3Utils.encryptData(noSign).toUpperCase();
            url = "https://www.qingxuetang.com/passport/tp/v2/thirdLogin?" + "appId=YOUR_APP_ID&" + "authCorpId=YOUR_CORP_ID&" + "empNo=" + openid + mobile + "&nickname=" + n + "&nonce=" + uuid + "&openId=" + openid + "&signType=3&timestamp=" + time + "&sign=" + sign;
        } else {
            String noSign = "appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID&empNo=" + openid + mobile + "&nonce=" + uuid + "&openId=" + openid + "&signType=3&timestamp=" + time;
            noSign = noSign + "&appSecret=YOUR_APP_SECRET";
            String sign = SM3Utils.encryptData(noSign).toUpperCase();
            url = "https://www.qingxuetang.com/passport/tp/v2/thirdLogin?" + "appId=YOUR_APP_ID&" + "authCorpId=YOUR_CORP_ID&" + "empNo=" + openid + mobile + "&nonce=" + uuid + "&openId=" + openid + "&signType=3&timestamp=" + time + "&sign=" + sign;
        }


        // The old WebView is removed and destroyed before its replacement is built, so the
        // container holds one WebView at a time.
        mWebContainer.removeAllViewsInLayout();
        if (shopWebView != null) {
            shopWebView.destroy();
        }
        shopWebView = new WebView(getContext());
        settings = shopWebView.getSettings();

        settings.setJavaScriptEnabled(true);   //支持js
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式
        settings.setUseWideViewPort(true);
        //自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        // With no cache every load comes from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webview中缓存

        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        shopWebView.setAlwaysDrawnWithCacheEnabled(true);

        // Lets page media start playing without a user tap.
        settings.setMediaPlaybackRequiresUserGesture(false);

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        settings.setDomStorageEnabled(true);  //设置适应Html5
        settings.setDatabaseEnabled(true);

        dbPath = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
        cachePath = getActivity().getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getAbsolutePath();
        // JsGetImages接口
        shopWebView.addJavascriptInterface(new JsGetImages(), "getImages");

        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(cachePath);
        settings.setLoadsImagesAutomatically(true);

        // Compatibility mode lets some insecure subresources load inside a secure page.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebContainer.addView(shopWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        shopWebView.loadUrl(url);
        shopWebView.setWebViewClient(new WebViewClient() {
            // Per-client flag: cleared on each page start, set on error, and read when the page
            // finishes to decide whether to hide the overlay.
            private boolean loadFailed = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link navigation stays inside this WebView instead of going to an external
                // app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadFailed = false;
                // Runs on every page start, including redirects, so the loading text reappears for
                // each navigation.
                rlerror.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("正在打开学习平台");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!loadFailed) {
                    shopWebView.setVisibility(View.VISIBLE);
                    // The overlay is hidden only if no error arrived since the last page start.
                    rlerror.setVisibility(View.GONE);
                }
                if (!shopWebView.getSettings().getLoadsImagesAutomatically()) {
                    shopWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                // Showing and then possibly hiding means the close button ends up visible exactly
                // when there is back history.
                if (btnClose.getVisibility() == View.GONE) {
                    btnClose.setVisibility(View.VISIBLE);
                }

                if (shopWebView != null && !shopWebView.canGoBack()) {
                    btnClose.setVisibility(View.GONE);
                }

                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, leaving the overlay's loading text on
                // screen.
                handler.cancel();
            }

            // Hides the WebView and turns the overlay text into a reload prompt; tapping it calls
            // retry, which rebuilds the WebView with a new signature rather than reloading the
            // failed URL.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                shopWebView.setVisibility(View.GONE);
                rlerror.setVisibility(View.VISIBLE);

                loadErrorTextView.setText("重新加载");
                loadErrorTextView.setTextColor(getContext().getResources().getColor(R.color.blue_light));
                loadErrorTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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

        shopWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives as 0 to 100 and is passed to the bar unchanged.
                progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    /**
     * Returns true while any app is playing audio through AudioManager; false if the service is
     * unavailable.
     */
    boolean isFmActive() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        boolean bIsMusicActive = am.isMusicActive();
        return bIsMusicActive;
    }

    /**
     * Opens the image pager at the given index; the list must be Serializable, which holds for the
     * ArrayList built in toastMessage.
     */
    protected void imageBrower(int position, List<ShareImageBean> urls) {
        Intent intent = new Intent(getContext(), ShowImagePagerView.class);
        intent.putExtra("image_lists", (Serializable) urls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Goes back one step in page history; without history the tap does nothing.
        switch (v.getId()) {
            case R.id.webview_goback:
                if (shopWebView.canGoBack()) {
                    shopWebView.goBack();
                }
                break;
        }
    }

    /**
     * Methods run on a WebView background thread when page script calls them.
     */
    public class JsGetImages {

        @JavascriptInterface
        public void toastMessage(String message) {
            // Expects "<index>--<url1>==<url2>...", e.g. "1--a.jpg==b.jpg" gives two beans and
            // opens the pager at position 1; text without exactly one "--" or with a blank URL
            // part is ignored.
            String[] array = message.split("--");
            if (array.length == 2 && !StringHelper.toTrim(array[1]).equals("")) {
                String[] list = array[1].split("==");
                List<ShareImageBean> picList = new ArrayList<>();
                for (int i = 0; i < list.length; i++) {
                    ShareImageBean bean = new ShareImageBean();
                    bean.setOriginalURL(list[i]);
                    picList.add(bean);
                }
                if (picList.size() > 0) {
                    // The index text is parsed with 0 passed as the fallback.
                    imageBrower(NumberHelper.stringToInt(array[0], 0), picList);
                }
            }
        }

        @JavascriptInterface
        public void showMenu(String message) {

        }
    }

    private String webUrl = "";

    /**
     * When webUrl contains the learning platform's host, any non-visible window state (including
     * GONE) is passed to WebView as INVISIBLE; for other URLs the value is passed unchanged.
     */
    public class SchoolWebView extends WebView {
        public SchoolWebView(Context context) {
            super(context);
        }

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            if (webUrl.contains("qingxuetang.com")) {
                if (visibility == VISIBLE) {
                    super.onWindowVisibilityChanged(View.VISIBLE);
                } else {
                    super.onWindowVisibilityChanged(View.INVISIBLE);
                }
            } else {
                super.onWindowVisibilityChanged(visibility);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * RxBus is unregistered first so no event reaches the WebView after it is destroyed.
     */
    @Override
    public void onDestroy() {
        RxBus.get().unRegister(this);
        shopWebView.destroy();
        shopWebView = null;
        super.onDestroy();
    }
}
