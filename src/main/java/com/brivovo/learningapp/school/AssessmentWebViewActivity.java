package com.brivovo.learningapp.school;

/**
 * 培训班评估网页（培训班详情的评估入口）。
 * 与 PublicWebView 相同：打开 extra "xml_url" 的地址，标题为 extra "title"，带登录会话 cookie。
 */
public class AssessmentWebViewActivity extends PublicWebView {
}
