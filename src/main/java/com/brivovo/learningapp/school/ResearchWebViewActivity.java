package com.brivovo.learningapp.school;

/**
 * 项目搜索网页（定西培训班首页的搜索入口）。
 * 与 PublicWebView 相同：打开 extra "xml_url" 的地址，标题为 extra "title"，带登录会话 cookie。
 */
public class ResearchWebViewActivity extends PublicWebView {
}
