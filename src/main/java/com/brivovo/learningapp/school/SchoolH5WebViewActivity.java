package com.brivovo.learningapp.school;

/**
 * 学堂网页（首页的听课入口）。
 * 与 PublicWebView 相同：打开 extra "xml_url" 的地址，标题为 extra "title"，带登录会话 cookie。
 */
public class SchoolH5WebViewActivity extends PublicWebView {
}
