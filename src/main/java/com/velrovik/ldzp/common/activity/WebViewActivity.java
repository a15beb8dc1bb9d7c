/*
 * Opens the page named by the "linkUrl" extra in a full-screen WebView with a progress bar and a
 * close button. Before loading, syncCookie copies a stored JSESSIONID from the private shared
 * preferences into the WebView cookie store. The first request therefore carries that session.
 * Every link stays in the same view, and the back key walks the page history. Pages with
 * certificate errors are not loaded. The lifecycle methods pause and resume the view, and
 * onDestroy clears all WebView cookies.
 */
package com.velrovik.ldzp.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ab.global.AbAppConfig;
import com.velrovik.ldzp.R;

/**
 * APP-商城
 */
public class WebViewActivity extends Activity {

	private ProgressBar progressbar;
	public WebView shopWebView;
	private ImageView btnClose;
	public SharedPreferences abSharePreference;


	/**
	 * Filled by syncCookie from the preferences. It stays null when nothing is stored, and then no
	 * cookie is set.
	 */
	public String JSESSIONID = null;

	/**
	 * 当Activity被创建的时候被回调
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webview);

		Intent intent = getIntent();
		final String linkUrl = intent.getStringExtra("linkUrl");

		//初始化共享参数，创建私有数据
		abSharePreference = this.getSharedPreferences(
				AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);

		// Runs before loadUrl so that the cookie is already in the store when the first request
		// goes out.
		syncCookie(this, linkUrl);

		progressbar = (ProgressBar) findViewById(R.id.webview_progress_bar);
		shopWebView = (WebView) findViewById(R.id.shop_index_webview);

		shopWebView.loadUrl(linkUrl);

		btnClose = (ImageView) findViewById(R.id.webview_goback);

		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});

		/* 设置WebView参数 */
		WebSettings ws = shopWebView.getSettings();

		ws.setJavaScriptEnabled(true);
		ws.setAllowContentAccess(true);
		ws.setAllowFileAccess(true); //启用或禁止WebView访问文件数据
		ws.setDefaultTextEncodingName("utf-8");//设置默认文本编码
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setUseWideViewPort(true); //设定支持viewport
		// With LOAD_NO_CACHE, each page is fetched from the network and not from the cache.
		shopWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		shopWebView.getSettings().setDomStorageEnabled(true);
		shopWebView.getSettings().setLoadsImagesAutomatically(true);
		shopWebView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Consumes the back key only while there is history to go back to. Returning false
				// lets the activity handle back as usual, which closes it.
				if (keyCode == KeyEvent.KEYCODE_BACK && shopWebView.canGoBack()) {
					shopWebView.goBack();
					return true;
				}
				return false;
			}
		});

		/* 设置WebView事件监听 */
		shopWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each navigation is loaded in this same WebView, and returning true stops the
				// default handling of the URL.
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
				// onCreate already turns automatic image loading on, so this branch only acts if
				// the setting was turned off somewhere else.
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
				// Cancelling stops the page that has the certificate error, and the user is not
				// asked whether to continue.
				handler.cancel();    //证书错误时取消加载
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		
		/* 设置WebChromeClient，更新加载进度 */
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
				// WebView reports progress from 0 to 100, which matches a ProgressBar's default
				// maximum of 100.
				progressbar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});   //setWebChromeClient   /end

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	/**
	 * 禁止字体过大：将字体缩放比例固定为 1
	 *
	 * @param newBase
	 */
	private void overrideFontScale(Context newBase) {
		if (newBase == null) {
			return;
		}
		Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
		configuration.fontScale = 1.0f; //0.85 小、1 中等、 1.15大、1.30 特大
		applyOverrideConfiguration(configuration);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// resumeTimers undoes pauseTimers from onPause. These timers are shared by every WebView
		// in the process, not only this one.
		shopWebView.resumeTimers();
		shopWebView.onResume();
	}

	@Override
	protected void onPause() {
		//暂停时停止加载并暂停WebView
		shopWebView.pauseTimers();
		shopWebView.stopLoading();
		shopWebView.onPause();
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Removes every cookie, not only JSESSIONID, so cookies set by the pages do not survive
		// after this screen closes.
		removeCookie(WebViewActivity.this);
		shopWebView.destroy();
		super.onDestroy();
	}

	/*************************************************************************************************************
	 * webview 之cookie 等相关工具整理
	 */

	private void syncCookie(Context context, String url) {
		// Reads the key "JSESSIONID" from the preferences file AbAppConfig.SHARED_PATH, which
		// onCreate opens before this call.
		JSESSIONID = abSharePreference.getString("JSESSIONID", null);
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// Clears the session cookies, those without an expiry, before the stored session id is
		// set.
		cookieManager.removeSessionCookie();//移除

		if (JSESSIONID != null) {
			// For example, the stored value abc becomes "JSESSIONID=abc;path=/", set for the url's
			// host on all paths.
			String setCookie = "JSESSIONID=" + JSESSIONID + ";path=/";
			cookieManager.setCookie(url, setCookie);
		}

		// Flushes the cookie store so the new cookie is persisted.
		CookieSyncManager.getInstance().sync();

	}

	private void removeCookie(Context context) {
		CookieSyncManager.createInstance(context); 
		CookieManager cookieManager = CookieManager.getInstance();  
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}


	
}
