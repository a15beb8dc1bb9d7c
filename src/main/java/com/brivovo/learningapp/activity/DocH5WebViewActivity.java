/*
 * Shows a learning document as an HTML page in a WebView, with toolbar buttons for favouriting,
 * related resources, discussion, an optional document menu, closing and text size. onCreate reads
 * the document parameters from the launching intent, copies the stored session id into the WebView
 * cookie store, wires every button to onClick and loads the page. Each onResume then asks the
 * server for the comment count and the favourite state. Page scripts call back through the object
 * registered as "getImages" to open tapped images in a pager. Leaving by the close button or the
 * back key records study progress, and onDestroy clears the WebView cookies.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.resource.ResourceUtils;
import com.brivovo.learningapp.bean.CollectCommentBean;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.view.image.ShowImagePagerView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资料 h5 显示
 */
public class DocH5WebViewActivity extends Activity implements View.OnClickListener {

	/**
	 * Both paths are filled in onCreate from app-private directories; cachePath is also the folder
	 * whose files are deleted when the close button is pressed.
	 */
	String cachePath = "";
	String dbPath = "";

	/**
	 * 是否已收藏
	 */
	private boolean collectFlag = false;

	/**
	 * SharedPreferences对象
	 */
	public SharedPreferences abSharePreference;

	/**
	 * 网络操作类
	 */
	private AbHttpUtil mAbHttpUtil = null;
	private GlobalApplication application;

	/**
	 * Built in initData by prefixing the server base to the intent's play url; it stays empty when
	 * no doc_param extra was passed.
	 */
	private String webUrl = "";
	/**
	 * 收藏读功能
	 */
	private Button btnCollect;
	/**
	 * 相关技术资源
	 */
	private Button btnRelate;
	/**
	 * 用户ID
	 */
	private String user_id;
	/**
	 * 讨论答疑
	 */
	private Button btnContent;
	/**
	 * 关闭窗口按钮
	 */
	private ImageView btnClose;
	/**
	 * 显示文档的 webview
	 */

	public WebView shopWebView;
	/**
	 * 文档工具条最上面一排
	 */
	private RelativeLayout topLayout;

	/**
	 * 文档工具条最下面一排
	 */
	private RelativeLayout buttomLayout;
	/**
	 * 放大
	 */
	private Button frontSizeBig;
	/**
	 * 正常 ，默认
	 */
	private Button frontSizeNormal;
	/**
	 * 缩小
	 */
	private Button frontSizeSmall;

	/**
	 * 显示菜单
	 */
	private Button doc_menu_view;

	/**
	 * 文档id
	 */
	private String learn_id;
	/**
	 * 章节id
	 */
	private String lesson_id;

	/**
	 * 章节名称
	 */
	private String lesson_name;

	/**
	 * 知识点名称
	 */
	private String learn_name;

	/**
	 * 章节排序
	 **/
	private int lesson_sort = 0;

	/**
	 * 资料类型详情
	 **/
	private String doc_type_detail;

	private ProgressBar progressbar;

	private TextView loadErrorTextView;

	/**
	 * Kept as a field so frontSizeMenu can change the text zoom after onCreate has finished.
	 */
	private WebSettings settings;
	/**
	 * 字号级别 1-5，默认是3正常
	 **/
	private int frontSize = 3;

	/**
	 * Intent extra read in initData; when it is non-blank after trimming, onCreate shows the
	 * document menu button and resizes the enlarge button to make room for it.
	 */
	private String menu_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_doc_h5_webview);
		application = (GlobalApplication) this.getApplication();
		User user = application.getUserBean();
		if (null != user) {
			user_id = user.getId();
		}
		abSharePreference = DocH5WebViewActivity.this.getSharedPreferences(
				AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
		// Must run before syncCookie, loadUrl and the menu_view check below, because all three
		// read fields that initData fills.
		initData();

		// The session cookie is stored for the page address before loading, so the first request
		// already carries it.
		syncCookie(DocH5WebViewActivity.this, this.webUrl);
		progressbar=(ProgressBar)findViewById(R.id.webview_progress_bar);
		shopWebView = (WebView) findViewById(R.id.shop_index_webview);
		btnClose = (ImageView) findViewById(R.id.webview_goback);
		btnCollect = (Button) findViewById(R.id.doc_collect_read_id);
		btnRelate = (Button) findViewById(R.id.doc_relate_id);
		btnContent = (Button) findViewById(R.id.doc_content_btn);
		buttomLayout = (RelativeLayout) findViewById(R.id.document_tool_bottom);
		topLayout = (RelativeLayout) findViewById(R.id.document_tool_top);
		frontSizeBig = (Button) findViewById(R.id.doc_html_front_size_big);
		frontSizeSmall = (Button) findViewById(R.id.doc_html_front_size_small);
		frontSizeNormal = (Button) findViewById(R.id.doc_html_front_size_normal);
		loadErrorTextView = (TextView) findViewById(R.id.webview_load_error);
		loadErrorTextView .setVisibility(View.GONE);
		topLayout.setVisibility(View.VISIBLE);
		buttomLayout.setVisibility(View.VISIBLE);
		// Gives the enlarge button a fixed 37 dp square with an 8 dp right margin, placed next to
		// the menu button that is made visible here.
		if (!StringHelper.toTrim(this.menu_view).equals("")) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					GlobalUtils.dipToPixel(this, 37),
					GlobalUtils.dipToPixel(this, 37));
			params.setMargins(0, 0, GlobalUtils.dipToPixel(this, 8), 0);
			frontSizeBig.setLayoutParams(params);
			doc_menu_view = (Button) findViewById(R.id.doc_menu_view);
			doc_menu_view.setVisibility(View.VISIBLE);
			doc_menu_view.setOnClickListener(this);
		}
		btnCollect.setOnClickListener(this);
		btnRelate.setOnClickListener(this);
		btnContent.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		frontSizeBig.setOnClickListener(this);
		frontSizeSmall.setOnClickListener(this);
		frontSizeNormal.setOnClickListener(this);
		 settings = shopWebView.getSettings();
		// 如果要使用ＪＳ需要在此加这一句
		settings.setJavaScriptEnabled(true);

		// 设置默认编码
		settings.setDefaultTextEncodingName("utf-8");
		// 设置自适应屏幕
		// 打开内容适应(用于html 中的meta 标签中的viewport,如果html中没有标签，则不起作用)
		settings.setUseWideViewPort(true);
		// 设置布局算法
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 打开内容适应(用于html 中的meta 标签中的viewport,如果html中没有标签，则不起作用)
		settings.setUseWideViewPort(true);
		// 禁用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// //缩放至屏幕大小（缩放至屏幕的大小）
		settings.setLoadWithOverviewMode(true);
		shopWebView.setAlwaysDrawnWithCacheEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowContentAccess(true);
		settings.setDomStorageEnabled(true);//开启DomStorage缓存
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(true);
		//自己增加缓存目录及数据库保存
		dbPath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
		cachePath=this.getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getAbsolutePath();
		// Page scripts reach the JsGetImages instance as window.getImages; only its methods marked
		// @JavascriptInterface can be called from the page.
		shopWebView.addJavascriptInterface(new JsGetImages(), "getImages");
		settings.setAppCachePath(cachePath);//设置appcaches缓存路径
		settings.setLoadsImagesAutomatically(true);//设置是否自动加载图片
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		shopWebView.loadUrl(this.webUrl);

		shopWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				 // Every followed link is loaded in this same WebView rather than handed to
				 // another app; returning true tells the WebView the app has handled the
				 // navigation.
				 view.loadUrl(url);
                 
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The progress bar is shown on each page start and hidden again in onPageFinished.
				progressbar.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				progressbar.setVisibility(View.GONE);
                // Turns automatic image loading back on if it was switched off, so the finished
                // page shows its images.
                if (!shopWebView.getSettings().getLoadsImagesAutomatically()) {
                    shopWebView.getSettings().setLoadsImagesAutomatically(true);
                }
				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url){
				super.onLoadResource(view, url);
			}

			// 证书校验失败时取消加载
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
			// 加载失败时显示错误提示
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Replaces the page with the error text; nothing else in this class makes the
                // WebView visible again.
                shopWebView.setVisibility(View.GONE);
                loadErrorTextView .setVisibility(View.VISIBLE);
                loadErrorTextView.setText("网络连接失败，或者找不到页面");
            }


			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
				super.onUnhandledKeyEvent(view, event);
			}

			//返回true:webview自己处理按键，返回false:webview不自己处理按键
			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

		});
		shopWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url,
					String message, JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url,
					String message, String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue,
						result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100 and is passed straight to the bar.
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
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		// Runs this early so the override is in place before any resources or views are created.
		overrideFontScale(newBase);
	}
	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}
		// fontScale is pinned to 1.0, so the system font-size setting does not change this screen;
		// page text size is controlled only by the zoom buttons.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = 1.0f;//1为默认大小，不随系统字体大小改变
		applyOverrideConfiguration(configuration);
	}

	// 递归删除文件
	public void getFiles(File dir) {
		// Walks the tree depth-first and deletes each regular file; directories themselves are
		// left in place, and a path that does not exist does nothing.
		if (dir.exists()) {
			if (dir.isFile()) {
				dir.delete();
			} else if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				for (int i = 0; i < files.length; i++) {
					getFiles(files[i]);
				}
			}
		}
	}
	//展示图片
	protected void imageBrower(int position, List<ShareImageBean> urls2) {
		// The pager receives the whole list plus the index to open first.
		Intent intent = new Intent(getApplicationContext(), ShowImagePagerView.class);
		intent.putExtra("image_lists", (Serializable) urls2);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Bridge object exposed to page scripts; showMenu does nothing, and toastMessage opens the
	 * image pager.
	 */
	public class JsGetImages{
		@JavascriptInterface
		public void showMenu(String HTML) {
		}
		@JavascriptInterface
		public void toastMessage(String img) {
            // Expects "index--url1==url2==…"; for example "1--a.jpg==b.jpg" splits into "1" and
            // "a.jpg==b.jpg", builds two beans, and opens the pager at index 1 (b.jpg). Input
            // without exactly one "--", or with a blank part after it, is ignored.
            String[] imgs = img.split("--");
            if(imgs.length==2 && !StringHelper.toTrim(imgs[1]).equals("")){
                String[] ims = imgs[1].split("==");
                List<ShareImageBean> list =new ArrayList<ShareImageBean>();
                for(String im:ims){
                    ShareImageBean shareImageBean =new ShareImageBean();
                    shareImageBean.setOriginalURL(im);
                    list.add(shareImageBean);
                }
                // The list can still be empty, for example when the part after "--" is just "==",
                // which splits into zero elements; in that case no pager is opened.
                if(list.size() > 0){
                    // The index is parsed with 0 passed as the fallback argument.
                    imageBrower(NumberHelper.stringToInt(imgs[0],0),list);
                }
            }

		}
	}

	@Override
	public void onClick(View v) {
		// Only the related-resources case uses this shared intent; the other cases build their
		// own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.doc_collect_read_id: {
			// Favouriting, related resources and discussion all need the server, so each first
			// checks the network and shows a toast instead when it is unavailable.
			if (!NetUtils.isNetworkAvailable(DocH5WebViewActivity.this)) {
				AbToastUtil.showToast(DocH5WebViewActivity.this, "无法连接到网络");
				return;
			}
			// 收藏读--资料学习
			doCollect();
		}
			break;
		case R.id.doc_relate_id: {
			// 相关技术资源
			if (!NetUtils.isNetworkAvailable(DocH5WebViewActivity.this)) {
				AbToastUtil.showToast(DocH5WebViewActivity.this, "无法连接到网络");
				return;
			}
			intent.putExtra("learn_id", learn_id);
			intent.setClass(this, DocRelativeActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.doc_content_btn: {
			// 讨论答疑
			if (!NetUtils.isNetworkAvailable(DocH5WebViewActivity.this)) {
				AbToastUtil.showToast(DocH5WebViewActivity.this, "无法连接到网络");
				return;
			}
			Intent intent2 = new Intent();
			intent2.setClass(this, BbsActivity.class);
			intent2.putExtra("learn_id", learn_id);
			intent2.putExtra("res_type", "5");
			startActivity(intent2);
		}
			break;
		case R.id.webview_goback: {
			// Progress is saved and the cached files are removed before the activity finishes.
			this.saveDocPlayRecord();
			getFiles(new File(cachePath));
			finish();
		}
			break;
		case R.id.doc_menu_view: {
			Intent intent2 = new Intent();
			String doc_value = this.learn_id;
			String doc_name = this.learn_name;
			intent2.putExtra("doc_id", doc_value);
			intent2.putExtra("name", doc_name);
			intent2.setClass(this, DocDetailActivity.class);
			startActivity(intent2);
		}
			break;
		case R.id.doc_html_front_size_big: {
			// Size levels stay within 1–5; clicks past either end are ignored, and normal resets
			// to level 3.
			if (frontSize < 5) {
				frontSize++;
				frontSizeMenu(frontSize);
			}
		}
			break;
		case R.id.doc_html_front_size_small: {
			if (frontSize > 1) {
				frontSize--;
				frontSizeMenu(frontSize);
			}
		}
			break;
		case R.id.doc_html_front_size_normal: {
			frontSize = 3;
			frontSizeMenu(frontSize);
		}
			break;
		}
	}

	/**
	 * Updates optimistically: the flag and icon flip at once, then the server is sent "1" to
	 * favourite or "2" to unfavourite. prevFlag holds the state from before the click, so if the
	 * server rejects the change or the request fails, restoreCollect puts it back. Example: not
	 * favourited → collectFlag true, focus icon, flag "1", prevFlag false; a failure restores
	 * false and the normal icon.
	 */
	private void doCollect() {
		Drawable topDrawable = null;
		String flag = "";
		if (!collectFlag) {
			collectFlag = true;
			topDrawable = getResources().getDrawable(R.drawable.tool_favour_focus);
			flag = "1";
		} else {
			collectFlag = false;
			topDrawable = getResources().getDrawable(R.drawable.tool_favour_noraml);
			flag = "2";
		}
		btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topDrawable, null, null);
		final boolean prevFlag = !collectFlag;
		mAbHttpUtil = AbHttpUtil.getInstance(DocH5WebViewActivity.this);
		// 设置超时时间
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("id", learn_id);
		params.put("user_id", user_id);
		params.put("collectFlag", flag);
		mAbHttpUtil.get("https://learning.example:10060/V2/knowledge/knowledge_doCollect", params,
						new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// A reply that onSucessResult does not accept undoes the optimistic toggle, just
				// as a failed request does.
				if (!OnSucessParamTool.onSucessResult(DocH5WebViewActivity.this,content)) {
					restoreCollect(prevFlag);
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				restoreCollect(prevFlag);
				AbToastUtil.showToast(DocH5WebViewActivity.this, error.getMessage());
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
	 * Sets the flag and the icon together, so the button always matches collectFlag.
	 */
	private void restoreCollect(boolean flagValue) {
		collectFlag = flagValue;
		Drawable topDrawable = getResources().getDrawable(flagValue ? R.drawable.tool_favour_focus : R.drawable.tool_favour_noraml);
		btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topDrawable, null, null);
	}
	@Override
	protected void onDestroy() {
		// CookieManager is shared by the whole process, so this clears the cookies of every
		// WebView in the app, not just this page's session cookie.
		removeCookie(DocH5WebViewActivity.this);
		super.onDestroy();
	}
	/**
	 * Without a doc_param extra, every field keeps its default (webUrl empty, ids null); menu_view
	 * is also read only when doc_param is present.
	 */
	public void initData() {
		DocParamBean docParam = (DocParamBean) this.getIntent()
				.getSerializableExtra("doc_param");
		if (null != docParam) {
			this.webUrl = "http://learning.example:10050" + docParam.getPlay_url();
			learn_id = docParam.getLearn_id();
			lesson_id = docParam.getLesson_id();
			lesson_name = StringHelper.toTrim(docParam.getLesson_name());
			learn_name = StringHelper.toTrim(docParam.getLearn_name());
			doc_type_detail = StringHelper.toTrim(docParam.getDoc_type_detail());
			menu_view = this.getIntent().getStringExtra("menu_view");
			lesson_sort = docParam.getLesson_sort();
		}
	}
	@Override
	protected void onResume() {
		// 加载收藏、评论
		loadCommentCollect();
		// Resumes the timers paused in onPause; pauseTimers affects all WebViews in the process,
		// so they have to be restarted here.
		shopWebView.resumeTimers();
		shopWebView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		shopWebView.onWindowFocusChanged(false);
		shopWebView.onWindowSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
		shopWebView.onPause();
		shopWebView.pauseTimers(); // 小心这个！！！暂停整个 WebView 所有布局、解析、JS。
	}

	/**
	 * 评论 收藏
	 */
	private void loadCommentCollect() {
		// Runs on every resume, so the counts refresh after returning from the discussion screen.
		mAbHttpUtil = AbHttpUtil.getInstance(DocH5WebViewActivity.this);
		// 设置超时时间
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("learn_id", learn_id);
		params.put("user_id", user_id);
		mAbHttpUtil.get("https://learning.example:10060/V2/knowledge/knowledge_getCommentCollect", params,
						new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				boolean retval = OnSucessParamTool.onSucessResult(DocH5WebViewActivity.this,content);
				if (retval) {
					CollectCommentBean commentBean = GsonUtils.fromJson(content, CollectCommentBean.class);
					int commentnums = NumberHelper.stringToInt(commentBean.getCommentnums());
					// The count shown is capped: 42 shows "评论(42)", while 150 shows "评论(99+)".
					if (commentnums < 100) {
						btnContent.setText("评论(" + commentnums + ")");
					} else {
						btnContent.setText("评论(99+)");
					}
					// Only a positive count changes the state, setting it to favourited; a zero
					// count leaves collectFlag and the icon as they were.
					if (NumberHelper.stringToInt(commentBean.getCollectnums()) > 0) {
						collectFlag = true;
						// 表示已经收藏
						Drawable topDrawable = DocH5WebViewActivity.this.getResources().getDrawable(R.drawable.tool_favour_focus);
						btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, topDrawable, null, null);
					}
				}
			}

			// 开始执行前
			@Override
			public void onStart() {
			}

			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(DocH5WebViewActivity.this, error.getMessage());
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 字体大小设置 button
	 */
	private void frontSizeMenu(int num) {
		// Maps size level to percent text zoom in steps of 20 around 100: 1→60, 2→80, 3→100,
		// 4→120, 5→140. Any other value changes nothing.
		switch (num) {
		case 5: {
			settings.setTextZoom(140);

		}
			break;
		case 4: {
			settings.setTextZoom(120);
		}
			break;
		case 3: {
			settings.setTextZoom(100);
		}
			break;
		case 2: {
			settings.setTextZoom(80);
		}
			break;
		case 1: {
			settings.setTextZoom(60);
		}
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Progress is saved first; the default handling that follows then finishes the
			// activity.
			this.saveDocPlayRecord();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 会话ID
	 */
	public String JSESSIONID=null;
	/**
	 * 同步session
	 */
	private void syncCookie(Context context, String url) {
		// The session id is read from the preferences opened in onCreate. Older session cookies
		// are dropped, and if no id is stored the page loads without one. sync() then flushes the
		// cookie store on Android versions that use CookieSyncManager.
		JSESSIONID=abSharePreference.getString("JSESSIONID",null);
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
        if (JSESSIONID != null) {
            cookieManager.setCookie(url, "JSESSIONID=" + JSESSIONID + ";path=/");
        }
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 清除WebView的Cookies
	 *
	 * @param context
	 *            上下文
	 */
	@SuppressWarnings("deprecation")
	private void removeCookie(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}
	/**
	 * 保存学习进度
	 */
	private void saveDocPlayRecord() {
		// Records this lesson (type 3) as the last one studied for the document, then reports the
		// document as finished for this user.
		PlayHistoryService playHistoryService = new PlayHistoryService(this);
		Lesson lesson = new Lesson();
		lesson.setId(lesson_id);
		lesson.setName(lesson_name);
		lesson.setSortnum_(lesson_sort);
		lesson.setDoc_type_detail(doc_type_detail);
		lesson.setType(3);
		// 保存最后学习的章节
		playHistoryService.updatePlayHistory(learn_id, lesson, 1, Constant.doc_index);
		ResourceUtils.getInstance(this).playFinish(user_id, learn_id,lesson_id);
	}

}
