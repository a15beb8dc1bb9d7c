/*
 * Shows the unfinished downloads as rows with a progress bar and a state text, and lets the user
 * pause or resume them, or pick rows in edit mode and delete them. The constructor starts a
 * main-thread Handler loop that calls notifyDataSetChanged every REFRESH_MS, so getView rereads
 * progress and state from the shared DownloadLesson objects until removeHandler is called.
 * Pausing, resuming and stopping all hand the download to GlobalApplication.setStopOrStartDownload
 * and then send a DownloadService intent. Picks live in checkedSet, and each change to them is
 * reported to OnDownloadCheckedListener as a row count and a picked count.
 */
package com.brivovo.down.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivovo.down.service.DownloadDbService;
import com.brivovo.down.service.DownloadService;
import com.brivovo.down.util.DownloadCommon;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 正在下载的适配器: the unfinished downloads with their progress, redrawn every second while the
 * list is shown (DownloadTask moves the progress of the same DownloadLesson objects). A tap pauses
 * the running download (servicetype 3) or resumes a paused or failed one (servicetype 7).
 * Download states: 2 running, 3 paused, 4 asked to start, 5 failed, 12 waiting.
 */
public class DownloadAdapter extends BaseAdapter {

    private static final long REFRESH_MS = 1000;

    private Activity mActivity;
    private int mResource;
    /**
     * The list is used as given, not copied, so rows removed in deleteCheckedItem also leave the
     * caller's list.
     */
    private List<DownloadLesson> list;
    private LayoutInflater mInflater;
    private DownloadDbService dbService;
    private GlobalApplication application;

    private boolean isEdit = false;
    private boolean isCheckedAll = false;
    /**
     * Picked rows, matched through DownloadLesson's equals and hashCode. A row shows as checked
     * only while isEdit is on.
     */
    private Set<DownloadLesson> checkedSet = new HashSet<>();
    private OnDownloadCheckedListener onCheckedListener;

    /**
     * Bound to the main looper, so refreshTask and its notifyDataSetChanged run on the UI thread
     * whichever thread builds the adapter.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
            handler.postDelayed(this, REFRESH_MS);
        }
    };

    public DownloadAdapter(Activity activity, int resource, List<DownloadLesson> data) {
        mActivity = activity;
        mResource = resource;
        list = data;
        mInflater = LayoutInflater.from(activity);
        dbService = new DownloadDbService(activity);
        application = (GlobalApplication) activity.getApplication();
        // The first redraw comes one interval after construction, and the task reposts itself
        // every time. The owner must call removeHandler when the list goes away, because the loop
        // never stops by itself.
        handler.postDelayed(refreshTask, REFRESH_MS);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows reuse the ViewHolder and icon helper of DownloadFinishAdapter, so the layout
        // mResource must contain every id looked up below.
        DownloadFinishAdapter.ViewHolder holder;
        if (convertView != null) {
            holder = (DownloadFinishAdapter.ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(mResource, parent, false);
            holder = new DownloadFinishAdapter.ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.download_check);
            holder.type = (ImageView) convertView.findViewById(R.id.download_type);
            holder.learnTitle = (TextView) convertView.findViewById(R.id.download_title_first);
            holder.lessonTitle = (TextView) convertView.findViewById(R.id.download_title_second);
            holder.download_progressBar = (SeekBar) convertView.findViewById(R.id.seekbar);
            holder.fileSize = (TextView) convertView.findViewById(R.id.download_size);
            holder.downloadSpeed = (TextView) convertView.findViewById(R.id.download_speed);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.download_item_linear);
            convertView.setTag(holder);
        }
        DownloadLesson download = (DownloadLesson) getItem(position);
        holder.learnTitle.setText(download.getLearnTitle());
        holder.lessonTitle.setText(download.getLessonTitle());
        holder.fileSize.setText(download.getFileSize());
        // Progress is drawn on a disabled SeekBar scaled from 0 to 100, so the user cannot drag it
        // and setProgress takes the percent directly.
        holder.download_progressBar.setVisibility(View.VISIBLE);
        holder.download_progressBar.setEnabled(false);
        holder.download_progressBar.setMax(100);
        holder.download_progressBar.setProgress(percent(download));
        holder.downloadSpeed.setText(stateText(download));
        DownloadFinishAdapter.setImageResourceByType(holder, download.getType() != null ? download.getType() : 0);
        // The old listener is detached first. Otherwise setChecked on a recycled view would fire
        // the previous row's CheckedChange and add or remove the wrong download in checkedSet.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(isEdit && checkedSet.contains(download));
        holder.checkBox.setOnCheckedChangeListener(new CheckedChange(download));
        holder.linearLayout.setOnClickListener(new RowClick(download));
        return convertView;
    }

    /**
     * Gives the whole percent of bytes done, or 0 when either value is missing or the total is not
     * positive. For example, current 512 and count 2048 give 512*100/2048 = 25. Multiplying before
     * dividing keeps the fraction, and the long arithmetic keeps large sizes from overflowing.
     */
    private static int percent(DownloadLesson download) {
        Long count = download.getProgressCount();
        Long current = download.getCurrentProgress();
        if (count == null || count <= 0 || current == null) {
            return 0;
        }
        return (int) (current * 100 / count);
    }

    private static String stateText(DownloadLesson download) {
        // A null state counts as 0 and falls into the 已暂停 default, as do 3 and every value not
        // listed.
        int state = download.getDownloadState() != null ? download.getDownloadState() : 0;
        switch (state) {
            case 2:
                return percent(download) + "%";
            case 4:
            case 12:
                return "等待中";
            case 5:
                return "下载失败";
            default:
                return "已暂停";
        }
    }

    private class RowClick implements View.OnClickListener {
        private DownloadLesson download;

        RowClick(DownloadLesson download) {
            this.download = download;
        }

        @Override
        public void onClick(View view) {
            // Only running rows (2) and paused or failed rows (3, 5) react to a tap; waiting or
            // starting rows return here.
            int state = download.getDownloadState() != null ? download.getDownloadState() : 0;
            int serviceType;
            if (state == 2) {
                serviceType = 3;
            } else if (state == 3 || state == 5) {
                serviceType = 7;
            } else {
                return;
            }
            // The download is handed over through the application before the intent is sent,
            // because the intent carries only the servicetype.
            application.setStopOrStartDownload(download);
            Intent intent = new Intent(mActivity, DownloadService.class);
            intent.putExtra("servicetype", serviceType);
            mActivity.startService(intent);
            notifyDataSetChanged();
        }
    }

    private class CheckedChange implements CompoundButton.OnCheckedChangeListener {
        private DownloadLesson download;

        CheckedChange(DownloadLesson download) {
            this.download = download;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            if (checked) {
                checkedSet.add(download);
            } else {
                checkedSet.remove(download);
            }
            if (onCheckedListener != null) {
                onCheckedListener.updateDeleteView(getCount(), checkedSet.size());
            }
        }
    }

    /** 设置编辑状态; leaving edit mode clears the choice. */
    public void initAdapterEdit(boolean isEdit) {
        this.isEdit = isEdit;
        if (!isEdit) {
            isCheckedAll = false;
            checkedSet.clear();
        }
        notifyDataSetChanged();
    }

    /** 全选和反选 */
    public void initCheckedALL(boolean isCheckedAll) {
        this.isCheckedAll = isCheckedAll;
        // Clearing first means a false argument empties the choice, while a true one picks every
        // row in the list.
        checkedSet.clear();
        if (isCheckedAll && list != null) {
            checkedSet.addAll(list);
        }
        notifyDataSetChanged();
        if (onCheckedListener != null) {
            onCheckedListener.updateDeleteView(getCount(), checkedSet.size());
        }
    }

    /**
     * 删除checkbox选中的item: a running download is stopped by the service (servicetype 8), and
     * each one leaves the list, the application's download list, its file and its database row.
     */
    public void deleteCheckedItem() {
        // With no rows the method returns before touching checkedSet, so any picks remain.
        if (getCount() == 0) {
            return;
        }
        for (DownloadLesson download : checkedSet) {
            Integer state = download.getDownloadState();
            // Only a running download needs the service to stop it; for the others, the record and
            // file are removed directly.
            if (state != null && state == 2) {
                application.setStopOrStartDownload(download);
                Intent intent = new Intent(mActivity, DownloadService.class);
                intent.putExtra("servicetype", 8);
                mActivity.startService(intent);
            }
            download.setDownloadState(8);
            list.remove(download);
            // This is an identity check: when list is the application's own list, the removal
            // above already covered it.
            if (application.getDownloadList() != list) {
                application.getDownloadList().remove(download);
            }
            // The file goes first, then the database row. deleteFile reports an absent file as
            // success, and its result is not checked here.
            DownloadCommon.deleteFile(download);
            dbService.deleteDownload(download);
        }
        // Every picked row has now been removed, so the choice and the select-all flag are reset
        // before the listener hears a picked count of 0.
        checkedSet.clear();
        isCheckedAll = false;
        if (onCheckedListener != null) {
            onCheckedListener.updateDeleteView(getCount(), checkedSet.size());
        }
        notifyDataSetChanged();
    }

    /** Stops the once-a-second redraw. */
    public void removeHandler() {
        handler.removeCallbacks(refreshTask);
    }

    public void setOnCheckedListener(OnDownloadCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
    }
}
