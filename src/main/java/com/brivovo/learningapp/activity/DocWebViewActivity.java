package com.brivovo.learningapp.activity;

/**
 * html 类型的资料课件页面：与 html5 课件相同的网页阅读（doc_param 传入课件参数）。
 */
public class DocWebViewActivity extends DocH5WebViewActivity {
}
