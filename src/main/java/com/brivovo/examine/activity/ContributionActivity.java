/*
 * Shows a web page from the url extra, with the hint text visible from the start to the finish of
 * each page load. Links are followed inside the same WebView. Back steps through the WebView
 * history before it closes the screen. startCorrection looks up a question's bank id in the local
 * question table and launches the given subclass with the correction URL built from that id,
 * passing the caller's extras along.
 */
package com.brivovo.examine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.dao.QuestionSubjectDao;
import com.velrovik.ldzp.R;

import java.util.List;

/**
 * 纠错与贡献: the exam host's correction or contribution page given as the url extra; the hint
 * extra shows while the page loads. The per-question correction screens open the same correction
 * page for the question's bank.
 */
public class ContributionActivity extends Activity {
	/** The bank's correction page, with the bank id appended. */
	private static final String CORRECTION_URL = "http://api.exam.example:38100/examstatic/correction?tikuid=";

	private WebView webView;
	private TextView hintView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contribution);
		String url = getIntent().getStringExtra("url");
		hintView = (TextView) findViewById(R.id.contribution_hint);
		hintView.setText(getIntent().getStringExtra("hint"));
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.contribution_webview);
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);
		ws.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps the navigation inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The hint reappears for each page that starts, including links followed from the
				// first page.
				hintView.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				hintView.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		// Without a url extra the WebView stays blank.
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes one page back in the WebView while it has history. After that, the normal
		// handling closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the WebView before the activity itself is destroyed.
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * Opens screen with the correction page of the bank of the question whose row id the bundle
	 * holds under "id".
	 */
	protected static void startCorrection(Context context, Bundle bundle, Class<? extends ContributionActivity> screen) {
		// Stays empty when no row matches or its tikuid is null, so the URL then ends with
		// "tikuid=".
		String tikuid = "";
		QuestionSubjectDao questionDao = new QuestionSubjectDao(context);
		questionDao.startReadableDatabase();
		// String.valueOf turns a missing id into the text "null", which matches no row.
		List<QuestionSubject> list = questionDao.queryList("_id = ?", new String[]{String.valueOf(bundle.get("id"))});
		// The database is open only around this one query.
		questionDao.closeDatabase();
		if (list != null && list.size() > 0 && list.get(0).getTikuid() != null) {
			tikuid = list.get(0).getTikuid();
		}
		Intent intent = new Intent(context, screen);
		// The caller's extras are passed on alongside url and hint.
		intent.putExtras(bundle);
		intent.putExtra("url", CORRECTION_URL + tikuid);
		intent.putExtra("hint", "正在打开纠错");
		context.startActivity(intent);
	}
}
