package com.brivovo.learningapp.activity;

import android.os.Bundle;

import com.brivovo.learningapp.school.PublicWebView;

/**
 * 知网：the CNKI page whose signed-in address the home tiles pass as "linkUrl", shown in the app's
 * web page screen (which reads its address from "xml_url").
 */
public class YearlyReportActivity extends PublicWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("xml_url", getIntent().getStringExtra("linkUrl"));
        if (getIntent().getStringExtra("title") == null) {
            getIntent().putExtra("title", "知网");
        }
        super.onCreate(savedInstanceState);
    }
}
