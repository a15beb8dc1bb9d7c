/*
 * Lists a course's lessons as checkboxes and turns a tap on a downloadable one into a queued
 * DownloadLesson. getView chooses by down_status: finished and in-progress lessons show as
 * checked, disabled and with an icon, while any other status shows as unchecked and enabled and
 * gets a DownloadClick. The click checks the link and the remaining space, adds the record to the
 * application's download list and starts DownloadService. It then marks the lesson as downloading
 * so the cell becomes disabled. learnid, learnTitle and user_id come from the setters and are read
 * at tap time, so they must be set before then.
 */
package com.brivovo.download.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.down.service.DownloadService;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.support.http.ResourceCountHttp;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 资源缓存: one cell per lesson of a course. down_status 2 means the lesson can be downloaded (a
 * tap queues it with DownloadService), 3 that it is being downloaded and 4 that it is done (both
 * disabled). The free space shown in storageText goes down by each queued lesson's size.
 */
public class DownLoadLessonAdapter extends ArrayAdapter<Lesson> {

    private static final int STATUS_CAN_DOWNLOAD = 2;
    private static final int STATUS_DOWNLOADING = 3;
    private static final int STATUS_DOWNLOADED = 4;

    private Activity mActivity;
    private int mResource;
    /**
     * Bytes still free as the caller measured them. This adapter lowers the value for each queued
     * lesson and never raises it again.
     */
    private long usefullSize;
    private TextView storageText;
    private String learnid;
    private String learnTitle;
    private String user_id;

    public DownLoadLessonAdapter(Activity activity, int resource, List<Lesson> lessons, long usefullSize, TextView storageText) {
        super(activity, resource, lessons);
        mActivity = activity;
        mResource = resource;
        this.usefullSize = usefullSize;
        this.storageText = storageText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox checkBox;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(mResource, parent, false);
            checkBox = (CheckBox) convertView.findViewById(R.id.download_checkbox_item);
            convertView.setTag(checkBox);
        } else {
            checkBox = (CheckBox) convertView.getTag();
        }
        Lesson lesson = getItem(position);
        checkBox.setText(lesson.getName());
        // Cleared first because a recycled checkbox may still carry the previous lesson's
        // DownloadClick; only the default branch adds one back.
        checkBox.setOnClickListener(null);
        switch (lesson.getDown_status()) {
            case STATUS_DOWNLOADED:
                setState(checkBox, false, R.color.black, R.drawable.download_icon_ok);
                break;
            case STATUS_DOWNLOADING:
                setState(checkBox, false, R.color.main_menu_normal, R.drawable.selected_icon_start);
                break;
            // Covers STATUS_CAN_DOWNLOAD and every other value, including the 0 a lesson gets when
            // it has no download.
            default:
                setState(checkBox, true, R.color.main_menu_normal, 0);
                checkBox.setOnClickListener(new DownloadClick(lesson, position));
                break;
        }
        return convertView;
    }

    private void setState(CheckBox checkBox, boolean enabled, int color, int icon) {
        checkBox.setEnabled(enabled);
        // A disabled cell is shown as checked, so finished and running lessons look already
        // chosen.
        checkBox.setChecked(!enabled);
        checkBox.setTextColor(mActivity.getResources().getColor(color));
        // An icon of 0 means no drawable, which clears any icon left by a recycled row.
        Drawable drawable = icon != 0 ? mActivity.getResources().getDrawable(icon) : null;
        checkBox.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /** Queues one lesson for download, as the study materials list does. */
    private class DownloadClick implements View.OnClickListener {

        private Lesson lesson;
        private int position;

        DownloadClick(Lesson lesson, int position) {
            this.lesson = lesson;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (StringHelper.toTrim(lesson.getDownloadurl()).equals("")) {
                AbToastUtil.showToast(mActivity, "下载链接为空");
                // The redraw sets the checkbox, which the tap toggled, back to unchecked.
                notifyDataSetChanged();
                return;
            }
            // A lesson exactly as large as the free space is still allowed.
            if (lesson.getTotallength() > usefullSize) {
                AbToastUtil.showToast(mActivity, "存储空间不足");
                notifyDataSetChanged();
                return;
            }
            GlobalApplication application = (GlobalApplication) mActivity.getApplication();
            DownloadLesson downloadLesson = new DownloadLesson();
            downloadLesson.setLearnid(StringHelper.toTrim(learnid));
            downloadLesson.setLessonid(StringHelper.toTrim(lesson.getId()));
            downloadLesson.setLearnTitle(StringHelper.toTrim(learnTitle));
            downloadLesson.setLessonTitle(StringHelper.toTrim(lesson.getName()));
            // The lesson's downloadurl is a path that is appended to a fixed media host.
            downloadLesson.setDownUrl("http://media.example:10100" + StringHelper.toTrim(lesson.getDownloadurl()));
            downloadLesson.setFileSize(StringHelper.toTrim(lesson.getDownsize()));
            downloadLesson.setProgressCount(lesson.getTotallength());
            downloadLesson.setType(NumberHelper.getNull(lesson.getType()));
            // One-based place of the lesson in the list; for example, the first cell gets 1.
            downloadLesson.setPosition(position + 1);
            // Types 1, 2 and 3 get .mp4, .mp3 and .zip; any other type is queued with no suffix
            // set.
            if (NumberHelper.getNull(lesson.getType()) == 1) {
                downloadLesson.setSuffix(".mp4");
            } else if (NumberHelper.getNull(lesson.getType()) == 2) {
                downloadLesson.setSuffix(".mp3");
            } else if (NumberHelper.getNull(lesson.getType()) == 3) {
                downloadLesson.setSuffix(".zip");
            }
            // 4 is the asked-to-start state, which the download list shows as 等待中.
            downloadLesson.setDownloadState(4);
            // Added to the application's list before the intent is sent, because DownloadService
            // is told only the servicetype.
            application.getDownloadList().add(downloadLesson);

            Intent serviceIntent = new Intent(mActivity, DownloadService.class);
            serviceIntent.putExtra("servicetype", 99);
            mActivity.startService(serviceIntent);
            AbToastUtil.showToast(mActivity, "添加下载任务成功");
            // Without a network the click is not counted on the resource, but the download is
            // still queued.
            if (NetUtils.isNetworkAvailable(mActivity)) {
                new ResourceCountHttp(mActivity).clickResource(2 + "", user_id, lesson.getId());
            }

            // For example, 500 MB free and a 120 MB lesson leave 380 MB, which storageText then
            // shows.
            usefullSize -= lesson.getTotallength();
            storageText.setText("可用空间 " + Formatter.formatFileSize(mActivity, usefullSize));
            // Marking the lesson as downloading disables its cell on the redraw, so a second tap
            // cannot queue the same lesson twice.
            lesson.setDown_status(STATUS_DOWNLOADING);
            notifyDataSetChanged();
        }
    }

    public void setLearnid(String learnid) {
        this.learnid = learnid;
    }

    public void setLearnTitle(String learnTitle) {
        this.learnTitle = learnTitle;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
