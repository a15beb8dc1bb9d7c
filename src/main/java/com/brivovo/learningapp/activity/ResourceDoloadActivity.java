/*
 * Shows a grid of the lessons passed in through the launching Intent, marked with their local
 * download progress, along with the free space on the chosen storage. On each resume it reads the
 * free space, re-reads the Intent extras, matches every lesson against the task rows from
 * DownloadInsideDao, and builds a fresh DownLoadLessonAdapter. The adapter receives the same
 * free-space number and label view, so both are set before it is built. The font scale is pinned
 * to 1 so that system text size does not affect the layout.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.down.activity.DownloadTabActivity;
import com.brivovo.download.adapter.DownLoadLessonAdapter;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.dao.DownloadInsideDao;
import com.brivovo.learningapp.table.DownloadTaskinfo;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.global.Storage;

import java.util.List;

/**
 * 资源缓存
 */
public class ResourceDoloadActivity extends Activity implements View.OnClickListener {
    private TextView btnClose;
    private GridView downloadGridView;
    private DownLoadLessonAdapter downListAdapter;// 下载GridView适配器
    private TextView downloadList;
    private List<Lesson> lessonList; // 课程列表
    private long usefullSize = 0;
    /**
     * Replaced in onCreate by the application's current user; getStorageUsefull reads its save
     * path setting and the adapter reads its id.
     */
    private User userBean = new User();
    private String learnid;
    private String learnTitle;
    private TextView storage_usefull;
    private DownloadInsideDao downloadDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_download);
        // The DAO is created once here and then opened and closed on each resume, so it must exist
        // before onResume runs.
        downloadDao = new DownloadInsideDao(this);
        initView();
        userBean = ((GlobalApplication) this.getApplication()).getUserBean();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The configuration is overridden here because applyOverrideConfiguration only works
        // before the activity first uses its resources.
        overrideFontScale(newBase);
    }

    /**
     * 重置字体大小设置为标准大小
     *
     * @param context
     */
    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        // Copies the current configuration so that only fontScale changes and locale, orientation
        // and the rest are kept.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1; // 1 设置正常字体大小的倍数
        applyOverrideConfiguration(configuration);
    }

    /**
     * 获取传来的参数
     *
     * @param intent
     */
    private void parseIntent(Intent intent) {
        // The current learnid is passed as the default, so a missing extra keeps the value from an
        // earlier resume.
        learnid = intent.getExtras().getString("learnid", learnid);
        lessonList = (List<Lesson>) intent.getExtras().getSerializable("lessonList");
        learnTitle = intent.getExtras().getString("learnTitle");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 获取手机空余内存大小
        getStorageUsefull();
        // The extras are parsed again on every resume, so lessonList is a fresh list each time
        // before the statuses below are written into it.
        parseIntent(this.getIntent());
        downloadDao.startReadableDatabase();
        List<DownloadTaskinfo> downloadList = downloadDao.queryList();
        // Each lesson starts at status 2. Any task with the same lesson id sets it to 4 if that
        // task's state is 6, or to 3 otherwise. There is no break, so the last matching task wins:
        // tasks in states 6 then 1 for one lesson leave status 3.
        for (Lesson lesson : lessonList) {
            lesson.setDown_status(2);
            for (DownloadTaskinfo task : downloadList) {
                if (task.getLessonid().equals(lesson.getId())) {
                    if (task.getDownloadState() == 6) {
                        lesson.setDown_status(4);
                    } else {
                        lesson.setDown_status(3);
                    }
                }
            }
        }
        downloadDao.closeDatabase();
        initDownloadAdapter();
    }

    /**
     * 获取手机内存余量
     */
    private void getStorageUsefull() {
        // A save path of 1 means a removable volume: the first path from getVolumePaths is skipped
        // and the first later volume with a nonzero total size is used. Any other value reads
        // internal storage.
        if (userBean.getSave_path() == 1) {
            Storage storage = new Storage();
            String[] paths = storage.getVolumePaths(this);
            if (paths.length > 1) {
                for (int i = 1; i < paths.length; i++) {
                    String rootDir = paths[i];
                    StatFs statFs = new StatFs(rootDir);
                    long blockSize = statFs.getBlockSize();
                    long blockCount = statFs.getBlockCount();
                    long availableCount = statFs.getAvailableBlocks();
                    // Total bytes equal block count times block size, and they serve only to
                    // reject empty volumes. Free bytes use available blocks, for example 1000
                    // blocks of 4096 bytes give 4096000.
                    long totalSize = blockCount * blockSize;
                    if (totalSize > 0) {
                        usefullSize = availableCount * blockSize;
                        break;
                    } else {
                        // This toast can show once for each empty volume before a good one is
                        // found. usefullSize then keeps its earlier value, which starts at 0.
                        AbToastUtil.showToast(ResourceDoloadActivity.this, "找不到SD存储卡");
                    }
                }
            } else {
                AbToastUtil.showToast(ResourceDoloadActivity.this, "找不到SD存储卡");
            }
        } else {
            usefullSize = Storage.getInnerSDAvailableSize();
        }
        String freeSpace = Formatter.formatFileSize(this, usefullSize);
        storage_usefull.setText("可用空间 " + freeSpace);
    }

    /**
     * 初始化适配器
     */
    private void initDownloadAdapter() {
        // A new adapter is built on each resume so it gets the statuses and free space just
        // computed.
        downListAdapter = new DownLoadLessonAdapter(ResourceDoloadActivity.this, R.layout.resource_download_item, lessonList, usefullSize, storage_usefull);
        downListAdapter.setLearnid(learnid);
        downListAdapter.setLearnTitle(learnTitle);
        downListAdapter.setUser_id(userBean.getId());
        downloadGridView.setAdapter(downListAdapter);
    }

    public void initView() {
        downloadGridView = (GridView) findViewById(R.id.audio_download);
        btnClose = (TextView) findViewById(R.id.download_close_btn);
        downloadList = (TextView) findViewById(R.id.public_downloadList);
        btnClose.setOnClickListener(this);
        downloadList.setOnClickListener(this);
        storage_usefull = (TextView) findViewById(R.id.storage_usefull);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.download_close_btn:
                finish();
                break;
            case R.id.public_downloadList:
                Intent intent = new Intent();
                intent.setClass(ResourceDoloadActivity.this, DownloadTabActivity.class);
                // The extra "from" = 1 is set for DownloadTabActivity to read.
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
        }
    }
}
