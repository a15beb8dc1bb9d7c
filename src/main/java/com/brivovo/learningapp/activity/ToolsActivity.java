/*
 * Side-menu tools screen that sends each of three buttons to its own screen and closes itself on
 * the back button.
 */
package com.brivovo.learningapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.brivovo.base.FixedFontActivity;
import com.brivovo.down.activity.DownloadTabActivity;
import com.velrovik.ldzp.R;

/**
 * 工具 (side menu): my downloads, where downloads are stored and clearing the cache.
 */
public class ToolsActivity extends FixedFontActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, and the order here keeps that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tools);
        findViewById(R.id.tools_goback).setOnClickListener(this);
        findViewById(R.id.tools_download).setOnClickListener(this);
        findViewById(R.id.tools_storage).setOnClickListener(this);
        findViewById(R.id.tools_clearcache).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The three navigation cases share one intent. Back and unknown ids return before
        // startActivity, so an intent without a target class is never started.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tools_goback:
                finish();
                return;
            case R.id.tools_download:
                intent.setClass(this, DownloadTabActivity.class);
                // Only DownloadTabActivity receives an extra, from = 2. The other two screens are
                // opened with no extras.
                intent.putExtra("from", 2);
                break;
            case R.id.tools_storage:
                intent.setClass(this, PersonalSettingStorageActivity.class);
                break;
            case R.id.tools_clearcache:
                intent.setClass(this, PersonalSettingClearCacheActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
