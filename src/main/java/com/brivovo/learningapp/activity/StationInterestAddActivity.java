/*
 * Opens the station manager screen with the signed-in user's own post as the preselected station,
 * unless the caller already supplied one.
 */
package com.brivovo.learningapp.activity;

import android.os.Bundle;

import com.brivovo.learningapp.index.station.activity.StationManagerActivity;
import com.brivovo.learningapp.index.station.utils.StationDataUtils;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

/**
 * 添加感兴趣的岗位：岗位管理（勾选要显示的岗位），用户自己的岗位锁定为选中。
 */
public class StationInterestAddActivity extends StationManagerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is written before super.onCreate, so it is already in the intent when the
        // parent's onCreate runs.
        User user = ((GlobalApplication) getApplication()).getUserBean();
        if (user != null && !getIntent().hasExtra(StationDataUtils.LOCAL_STATION_ID)) {
            getIntent().putExtra(StationDataUtils.LOCAL_STATION_ID, user.getPost());
        }
        super.onCreate(savedInstanceState);
    }
}
