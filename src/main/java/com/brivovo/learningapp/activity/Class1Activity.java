/*
 * Opens a remote page in a WebView through a third-party login URL signed with the current user's
 * details, and shows a loading or error overlay over it. retry() builds the signed URL, destroys
 * any previous WebView, creates and configures a fresh one inside mWebContainer, and attaches
 * clients that drive the overlay, the progress bar and the back button. initView calls retry()
 * once, and it runs again from the error overlay's link and from bus event code 3. A bus
 * subscription, registered in initView and removed in onDestroy, reloads, resumes or pauses the
 * WebView. A script bridge named "getImages" lets the page open a native image pager.
 */
package com.brivovo.learningapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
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

import com.brivovo.base.BaseActivity;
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

public class Class1Activity extends BaseActivity implements View.OnClickListener {
    private ImageView btnClose;
    private WebSettings settings;
    public WebView shopWebView;
    public FrameLayout mWebContainer;
    public boolean flag = false;
    public RelativeLayout rlerror;
    private TextView loadErrorTextView;
    private String webUrl = "";
    private GlobalApplication application;
    private User userinfo;
    private ProgressBar progressbar;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_class1;
    }

    @Override
    public void initView() {
        // retry() reads the user from this application object, so it has to be set before the
        // first retry() call at the end of this method.
        if (application == null)
            application = (GlobalApplication) getApplication();
        progressbar=findViewById(R.id.webview_progress_bar);
        btnClose = findViewById(R.id.webview_goback);
        mWebContainer = findViewById(R.id.web_container);
        rlerror = findViewById(R.id.rl_error);
        loadErrorTextView = findViewById(R.id.webview_load_error);
        // The overlay starts out visible so the empty container stays covered until the first page
        // finishes loading.
        rlerror.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(this);
        // Registration makes events tagged 20007 reach rxBusEvent; onDestroy removes it again.
        RxBus.get().register(this);
        retry();
    }



    @Override
    public void initData() {

    }

    /**
     * Code 1 reloads the current page, code 3 resumes the WebView and then rebuilds it with a
     * fresh signed URL, and code 9 pauses it; any other code is ignored.
     */
    @Subscribe(code = 20007)
    public void rxBusEvent(Entity entity) {
        if(entity!=null){
            if(entity.getCode()==1){
                shopWebView.reload();
            }else if(entity.getCode()==3){
                if(shopWebView!=null){
                    shopWebView.resumeTimers();
                    shopWebView.onResume();
                    retry();
                }
            }
            else if(entity.getCode()==9){
                if(shopWebView!=null){
                    // The view is told it lost focus and became invisible before onPause;
                    // pauseTimers then halts layout, parsing and JavaScript timers for every
                    // WebView in the process, and code 3's resumeTimers undoes that.
                    shopWebView.onWindowFocusChanged(false);
                    shopWebView.onWindowSystemUiVisibilityChanged(View.INVISIBLE);
                    shopWebView.onPause();
                    shopWebView.pauseTimers();
                }
            }
        }
    }

    /**
     * When webUrl contains the remote host, any visibility other than VISIBLE, GONE included, is
     * passed to WebView as INVISIBLE; for other URLs the value passes through unchanged.
     */
    public class SchoolWebView extends WebView {
        public SchoolWebView(Context context) {
            super(context);
        }
        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            //轻学堂页面中，窗口不可见时统一按INVISIBLE处理
            if (webUrl.contains("qingxuetang.com")) {
                if (visibility == View.VISIBLE) {
                    super.onWindowVisibilityChanged(View.VISIBLE);
                } else {
                    super.onWindowVisibilityChanged(View.INVISIBLE);
                }

            } else {
                super.onWindowVisibilityChanged(visibility);
            }
        }
    }

    /**
     * Each call creates a new nonce and timestamp and a new signature, so a retry never reuses an
     * old login URL.
     */
    private void retry(){
        flag = false;
        userinfo = application.getUserBean();
        long timestamp = System.currentTimeMillis();
        DateHelper.longToDate(timestamp, "yyyy-MM-dd hh:mm:ss");
        String regNumber = "";
        String mobile="";
        // The phone number and registration name are stored encrypted and decrypted with the AES
        // send key; with no phone number the mobile parameter is left out entirely, and with no
        // registration name empNo and openId are sent empty.
        if(userinfo.getCell()!=null)
            mobile = "&mobile="+AESCryptos.aesDecrypt(userinfo.getCell(),AESCryptos.SEND_KEY);
        if(userinfo.getRegname()!=null)
            regNumber =  AESCryptos.aesDecrypt(userinfo.getRegname(),AESCryptos.SEND_KEY);
        // A random UUID with its dashes removed gives a 32-character lowercase hex nonce, e.g.
        // 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3a456426614174000.
        String nonce = UUID.randomUUID().toString().replace("-", "").toLowerCase();
        String url;
        String URLParam;
        // The nickname parameter is included only for a non-null, non-empty name. In both branches
        // the parameters appear in the same alphabetical order in the signed string and in the
        // query. The secret is appended only to the signed string, so it is never sent in the URL.
        // The sign is the upper-cased output of SM3Utils.encryptData. The signed string carries
        // the raw name, while the query carries its URL-encoded form.
        if(userinfo.getName()!=null && !userinfo.getName().equals("")){
            String nickname = URLEncoder.encode(userinfo.getName());
            String encryption = "appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID&empNo="+regNumber+ mobile +"&nickname="+userinfo.getName()+"&nonce="+nonce+"&openId="+regNumber+"&signType=3&timestamp="+timestamp;
            URLParam = "?appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID&empNo="+regNumber+ mobile +"&nickname="+nickname+"&nonce="+nonce+"&openId="+regNumber+"&signType=3&timestamp="+timestamp;
            encryption = encryption+"&appSecret=YOUR_APP_SECRET";
            String alais = SM3Utils.encryptData(encryption).toUpperCase();
            url = "https://www.qingxuetang.com/passport/tp/v2/thirdLogin"+URLParam+"&sign="+alais;
        }else{
            String encryption = "appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID&empNo="+regNumber+ mobile +"&nonce="+nonce+"&openId="+regNumber+"&signType=3&timestamp="+timestamp;
            URLParam = "?appId=YOUR_APP_ID&authCorpId=YOUR_CORP_ID&empNo="+regNumber+mobile+"&nonce="+nonce+"&openId="+regNumber+"&signType=3&timestamp="+timestamp;
            encryption = encryption+"&appSecret=YOUR_APP_SECRET";
            String alais = SM3Utils.encryptData(encryption).toUpperCase();
            url = "https://www.qingxuetang.com/passport/tp/v2/thirdLogin"+URLParam+"&sign="+alais;
        }

        // The old WebView is taken out of the view hierarchy before destroy, because a WebView
        // should be detached before it is destroyed.
        mWebContainer.removeAllViewsInLayout();
        if (shopWebView != null) {
            shopWebView.destroy();
        }
        // A brand-new WebView means no history, page state or failed load carries over from the
        // previous attempt.
        shopWebView = new WebView(this);
        settings = shopWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");//设置编码
        settings.setUseWideViewPort(true); // 设定支持viewport
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        // Every load goes to the network and never serves a cached copy.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        shopWebView.setAlwaysDrawnWithCacheEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);// 支持自动播放
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        //支持html5的dom的storage
        settings.setDomStorageEnabled(true);
        //启用数据库
        settings.setDatabaseEnabled(true);
        //启用应用缓存
        settings.setAppCacheEnabled(true);
        // The bridge is added before loadUrl so the first page already sees "getImages".
        shopWebView.addJavascriptInterface(new JsGetImages(), "getImages");
        // 支持自动加载图片
        settings.setLoadsImagesAutomatically(true);
        //保证webview无论是http还是https中的图片都能加载出来
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        mWebContainer.addView(shopWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        shopWebView.loadUrl(url);
        shopWebView.setWebViewClient(new WebViewClient() {
            // The flag belongs to this one client, which retry() replaces each time. onPageStarted
            // clears it and onReceivedError sets it. onPageFinished reads it, so a page that
            // finishes after an error keeps the error overlay instead of revealing the WebView.
            private boolean loadFailed = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                loadFailed = false;
                // At the start of each page the overlay switches back to the loading text,
                // including pages reached by links.
                rlerror.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("正在打开示例课堂");
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (!loadFailed) {
                    shopWebView.setVisibility(View.VISIBLE);
                    rlerror.setVisibility(View.GONE);
                }
                if (!shopWebView.getSettings().getLoadsImagesAutomatically()) {
                    shopWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(webView, s);
            }

            @Override
            public void onLoadResource(WebView webView, String s) {
                // The button is first shown and then hidden again when there is no history, so in
                // effect it is visible only while goBack has somewhere to go.
                if (btnClose.getVisibility() == View.GONE) {
                    btnClose.setVisibility(View.VISIBLE);
                }
                if (shopWebView != null && !shopWebView.canGoBack()) {
                    btnClose.setVisibility(View.GONE);
                }
                super.onLoadResource(webView, s);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load of the page with the bad certificate instead of
                // continuing over it.
                handler.cancel();
            }



            // This older callback reports errors for the main page. The WebView is hidden and the
            // overlay becomes a tappable "reload" link. Tapping it calls retry(), which rebuilds
            // the whole WebView with a newly signed URL instead of just reloading.
            @Override
            public void onReceivedError(WebView view, int i, String s1, String s2) {
                super.onReceivedError(view, i, s1, s2);
                loadFailed = true;
                shopWebView.setVisibility(View.GONE);
                rlerror.setVisibility(View.VISIBLE);
                loadErrorTextView.setText("重新加载");
                loadErrorTextView.setTextColor(getResources().getColor(R.color.blue_light));
                loadErrorTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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

                // newProgress runs from 0 to 100 and is copied straight into the bar.
                progressbar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }
    public class JsGetImages
    {
        @JavascriptInterface
        public void showMenu(String url){

        }
        @JavascriptInterface
        public void toastMessage(String str) {
            String[] mstr = str.split("--");
            if (mstr.length==2 && !StringHelper.toTrim(mstr[1]).equals("")) {
                String qmlist = mstr[1];
                String[] qms = qmlist.split("==");
                List<ShareImageBean> qmlists = new ArrayList<ShareImageBean>();
                for (String qm : qms) {
                    ShareImageBean imageBean = new ShareImageBean();
                    imageBean.setOriginalURL(qm);
                    qmlists.add(imageBean);
                }
                if(qmlists.size()>0){
                    imageBrower(NumberHelper.stringToInt(mstr[0],0),qmlists);
                }
            }

        }
    }
    /**
     * Reports whether any app is playing music through AudioManager.isMusicActive, or false when
     * the audio service is unavailable.
     */
    boolean isFmActive() {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        boolean isFmActive = am.isMusicActive();
        return isFmActive;
    }
    /**
     * The list is sent as a Serializable extra, so it and every ShareImageBean in it must be
     * serializable for the intent to be delivered. The starting position goes under "image_index".
     */
    protected void  imageBrower(int position, List<ShareImageBean> qmlists) {
        Intent intent = new Intent(this, ShowImagePagerView.class);
        intent.putExtra("image_lists", (Serializable) qmlists);
        intent.putExtra("image_index", position);
        this.startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        // With no history the tap does nothing; the button only steps back inside the WebView and
        // never closes the activity.
        if(view.getId()==R.id.webview_goback){
            if (shopWebView.canGoBack()) {
                shopWebView.goBack();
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

    @Override
    public void onDestroy() {
        // The bus is unregistered first so no later event can reach the WebView after it is
        // destroyed and set to null.
        RxBus.get().unRegister(this);
        shopWebView.destroy();
        shopWebView = null;
        super.onDestroy();
    }

}
