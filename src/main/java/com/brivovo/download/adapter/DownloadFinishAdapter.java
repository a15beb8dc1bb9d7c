/*
 * Shows finished downloads as list rows, lets the user multi-select them for deletion in edit
 * mode, and opens a tapped finished item in a video, audio or document viewer according to its
 * type. getView binds each DownloadLesson to a recycled row and attaches click listeners for that
 * row's item. The selection lives in checkedTemp, which the row checkboxes, the select-all label
 * and the delete label all read and change, while isCheckedAll records whether every item is
 * selected. Deleting removes files and database rows, then initCheckedState clears the selection
 * and resets both labels. Playback handlers read resume positions from the play-history service
 * before starting the target activity.
 */
package com.brivovo.download.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.DocImageActivity;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.MusicListBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.brivovo.learningapp.dao.DownloadInsideDao;
import com.brivovo.learningapp.dao.common.LearnService;
import com.brivovo.learningapp.dao.common.LessonService;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.support.http.ResourceCountHttp;
import com.brivovo.learningapp.table.LessonTable;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.music.activity.MainActivity;
import com.brivovo.music.activity.MusicService;
import com.brivovo.player.ui.VideoActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.global.CacheActivity;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.StringHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Item types 1, 2 and 3 pick the video, audio and file icons and the matching viewer; download
 * state 6 is the only state a tap acts on.
 */
public class DownloadFinishAdapter extends ArrayAdapter<DownloadLesson> {

    private Context mContext;
    private int mResource;
    private List<DownloadLesson> mData;
    private TextView delTextView;
    private TextView allTextView;
    private boolean isEdit;
    /**
     * Set to true by the select-all path, or when a checkbox tap makes the selection as large as
     * mData; the delete listener uses it to choose the bulk path over per-item deletion.
     */
    private boolean isCheckedAll = false;
    /**
     * An item counts as selected when it is a key here, not by its Boolean value, because every
     * check uses get(...) != null. The delete and select-all listeners share this same map
     * instance.
     */
    private Map<DownloadLesson, Boolean> checkedTemp = new HashMap<>();
    private DownloadInsideDao downloadDao;
    private PlayHistoryService historyService;
    private String user_id;
    /**
     * When it is 1, tapping a video first finishes any open VideoActivity before a new one starts.
     */
    private int from;

    /**
     * The two label views belong to the hosting screen; their click listeners are wired here so
     * they act on this adapter's selection map and whatever mData holds at click time.
     */
    public DownloadFinishAdapter(Context context, int resource, List<DownloadLesson> objects, TextView delTextView, TextView allTextView) {
        super(context, resource, objects);
        mContext = context;
        mResource = resource;
        mData = objects;
        this.delTextView = delTextView;
        this.allTextView = allTextView;
        this.downloadDao = new DownloadInsideDao(mContext);
        this.delTextView.setOnClickListener(new mDeleteOnClick(checkedTemp));
        allTextView.setOnClickListener(new mAllCheckedOnClick(checkedTemp));
        historyService = new PlayHistoryService(mContext);
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // An empty selection cannot be a full one, so the flag is cleared before binding.
        if (checkedTemp.size() == 0) isCheckedAll = false;
        ViewHolder holder = null;
        // Recycled rows reuse the holder stored in their tag, which avoids repeated findViewById
        // lookups.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, null);
            holder = new ViewHolder();
            holder.dCheckBox = (CheckBox) convertView.findViewById(R.id.download_check);
            holder.type = (ImageView) convertView.findViewById(R.id.download_type);
            holder.learnTitle = (TextView) convertView.findViewById(R.id.download_title_first);
            holder.lessonTitle = (TextView) convertView.findViewById(R.id.download_title_second);
            holder.fileSize = (TextView) convertView.findViewById(R.id.download_size);
            holder.downloadSpeed = (TextView) convertView.findViewById(R.id.download_speed);
            holder.download_progressBar = (SeekBar) convertView.findViewById(R.id.seekbar);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.download_item_linear);
            convertView.setTag(holder);
        }
        if (mData.size() >= 0) {
            DownloadLesson downloadBean = mData.get(position);
            // State 6 is the only case in which the status text is set.
            if(downloadBean.getDownloadState() == 6){
                holder.downloadSpeed.setText("完成");
            }
            // Items here are already downloaded, so the progress bar is always hidden.
            holder.download_progressBar.setVisibility(View.GONE);
            holder.learnTitle.setText(downloadBean.getLearnTitle());
            holder.lessonTitle.setText(downloadBean.getLessonTitle());
            setImageResourceByType(holder, downloadBean.getType());
            holder.fileSize.setText(downloadBean.getFileSize());
            if (isEdit) {
                holder.dCheckBox.setVisibility(View.VISIBLE);
            } else {
                holder.dCheckBox.setVisibility(View.GONE);
            }
            // The check mark is rebuilt from the map on every bind, so a recycled row never keeps
            // the mark of the item it showed before.
            if (checkedTemp.get(downloadBean) != null) {
                holder.dCheckBox.setChecked(true);
            } else {
                holder.dCheckBox.setChecked(false);
            }
            // New listeners are created on each bind so they capture the item now at this
            // position, not the one the recycled view showed earlier.
            holder.dCheckBox.setOnClickListener(new mOnCheckedChangeListener(downloadBean));
            holder.linearLayout.setOnClickListener(new mOnClickListener(downloadBean));
        }
        return convertView;
    }

    /**
     * Marks every item in mData; because the map is keyed by item, calling it again adds no
     * duplicates.
     */
    private void setCheckedTempAll() {
        for (DownloadLesson bean : mData) {
            checkedTemp.put(bean, true);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        CheckBox dCheckBox;
        ImageView type;
        TextView learnTitle;
        TextView lessonTitle;
        TextView fileSize;
        TextView downloadSpeed;
        SeekBar download_progressBar;
        LinearLayout linearLayout;
    }

    /**
     * Toggles by membership rather than by the checkbox value: an item already in the map is
     * removed, otherwise it is added. Example with 3 items and 2 selected: tapping the third makes
     * the size 3, which equals mData.size(), so isCheckedAll becomes true, the delete label reads
     * 删除(3) and the select-all label switches to 全不选.
     */
    private class mOnCheckedChangeListener implements View.OnClickListener {
        private DownloadLesson downloadLesson;

        public mOnCheckedChangeListener(DownloadLesson downloadLesson) {
            this.downloadLesson = downloadLesson;
        }

        @Override
        public void onClick(View buttonView) {
            boolean isChecked = ((CheckBox) buttonView).isChecked();
            if (checkedTemp.get(downloadLesson) != null) {
                checkedTemp.remove(downloadLesson);
            } else {
                checkedTemp.put(downloadLesson, isChecked);
            }
            if (checkedTemp.size() > 0) {
                delTextView.setText("删除(" + checkedTemp.size() + ")");
                if (checkedTemp.size() == mData.size()) {
                    isCheckedAll = true;
                    allTextView.setText("全不选");
                } else {
                    isCheckedAll = false;
                    allTextView.setText("全选");
                }
            } else {
                isCheckedAll = false;
                delTextView.setText("删除");
                allTextView.setText("全选");
            }
        }
    }

    private void getVideoIntent(DownloadLesson downloadBean) {
        String name = downloadBean.getLessonTitle();
        String url = "file://" + downloadBean.getDownPath();
        String learnId = StringHelper.toTrim(downloadBean.getLearnid());
        String lesson_id = downloadBean.getLessonid();
        long docScrollPosition = downloadBean.getPosition();
        long startPos = 0;
        if (!learnId.equals("")) {
            PlayHistoryTable playBean = historyService.getPlayLeesonBean(downloadBean.getLessonid());
            if (playBean != null) {
                startPos = playBean.getPosition();
            }
            Intent intent = new Intent(mContext, VideoActivity.class);
            intent.putExtra("learn_id", learnId);
            intent.putExtra("lesson_id", lesson_id);
            intent.putExtra("video_path", new String[]{url});
            intent.putExtra("video_name", name);
            intent.putExtra("startpos", startPos);
            // The stored long position is turned into an int by going through its string form.
            intent.putExtra("position", NumberHelper.stringToInt(docScrollPosition + ""));
            intent.putExtra("user_id", user_id);
            mContext.startActivity(intent);
        } else {
            PlayHistoryTable playBean = new PlayHistoryService(mContext).getPlayLeesonBean(downloadBean.getLessonid());
            Intent intent = new Intent(mContext, VideoActivity.class);
            long sorNum = docScrollPosition;
            if (playBean != null) {
                lesson_id = playBean.getLesson_id();
                // The remote address is built by putting a fixed server prefix in front of the
                // resource path from the history record.
                url = "http://media.example:10100" + playBean.getRes_url();
                name = playBean.getRes_name();
                startPos = playBean.getPosition();
                sorNum = playBean.getSortnum_();
            }
            intent.putExtra("lesson_id", lesson_id);
            intent.putExtra("learn_name", name);
            intent.putExtra("learn_id", learnId);
            intent.putExtra("video_path", new String[]{url});
            intent.putExtra("video_name", name);
            intent.putExtra("startpos", startPos);
            // A sort number of 0 is sent as position 1; any other value is cast to int, so 5 stays
            // 5.
            if (sorNum == 0){
                intent.putExtra("position", 1);
            }else {
                intent.putExtra("position", (int) sorNum);
            }
            intent.putExtra("user_id", user_id);
            //记录点击数
            ResourceCountHttp r = new ResourceCountHttp(mContext);
            r.clickResource("1", user_id, lesson_id);
            mContext.startActivity(intent);
        }
    }

    /**
     * Returns without doing anything when the learn id or lesson id is blank, when the lesson is
     * not found, or when its learn has no lessons. Otherwise it packs the local path, lesson name,
     * download position as the lesson sort, page count and resume page into a DocParamBean, passes
     * it under "doc_param", and sets menu_view to "true".
     */
    private void goDocImageActivity(DownloadLesson downloadBean) {
        String learnid = downloadBean.getLearnid();
        String lessonid = downloadBean.getLessonid();
        if (StringHelper.toTrim(learnid).equals("") || StringHelper.toTrim(lessonid).equals("")) {
            return;
        }
        int downloadPos = NumberHelper.stringToInt("" + downloadBean.getPosition());

        PlayHistoryTable playBean = historyService.getPlayLeesonBean(downloadBean.getLessonid());
        long pos = 0;
        if (playBean != null) {
            pos = playBean.getPosition();
        }
        LessonService service = new LessonService(mContext);
        LessonTable lesson = service.queryLessonById(lessonid);
        List<Lesson> data = service.queryListByLearnid(learnid);
        if (lesson == null || data == null || data.size() <= 0) {
            return;
        }
        DocParamBean bean = new DocParamBean();
        bean.setPlay_url(StringHelper.toTrim(downloadBean.getDownPath()));
        bean.setDownstatus(6);
        bean.setLearn_id(learnid);
        bean.setLesson_id(lessonid);
        bean.setLesson_name(lesson.getName());
        bean.setLesson_sort(downloadPos);
        // NumberHelper.getNull converts the lesson's count before it is stored as the page count.
        bean.setPic_count(NumberHelper.getNull(lesson.getLesson_count()));
        // The resume page is the play-history position, or 0 when there is no history for this
        // lesson.
        bean.setPic_num(pos);
        bean.setList(data);
        Bundle bundle = new Bundle();
        bundle.putSerializable("doc_param", bean);
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.putExtra("menu_view", "true");
        intent.setClass(mContext, DocImageActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Builds a playlist from every lesson of the learn and starts the music screen at the tapped
     * lesson, resuming from its play-history position, or 0 if there is none.
     */
    private void goAudioActivity(DownloadLesson downloadBean) {
        String learnid = downloadBean.getLearnid();
        String lessonid = downloadBean.getLessonid();
        if (StringHelper.toTrim(learnid).equals("") || StringHelper.toTrim(lessonid).equals("")) {
            return;
        }
        PlayHistoryTable playHistoryBean = historyService.getPlayLeesonBean(lessonid);
        LessonService lessonService = new LessonService(mContext);
        List<Lesson> data = lessonService.queryListByLearnid(learnid);
        int nowIndex = 0;
        // Finds the tapped lesson by id and marks it with state 6; if no id matches, playback
        // starts at index 0, and if several match, the last one wins.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId().equals(lessonid)) {
                data.get(i).setDown_status(6);
                nowIndex = i;
            }
        }
        LearnService learnService = new LearnService(mContext);
        Learn learnBean = learnService.queryById(learnid);

        long pos = 0;
        if (playHistoryBean != null) {
            pos = playHistoryBean.getPosition();
        }
        MusicListBean bean = new MusicListBean();
        bean.setList(data);
        bean.setCurrent(nowIndex);
        bean.setLearn_id(learnid);
        // The cover image and title come from the learn record, not from the download row.
        bean.setImgUrl(learnBean.getImg_sec());
        bean.setLearn_name(learnBean.getName_front());
        bean.setPosition(pos);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", bean);
        final Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.putExtra("menu_view", "true");
        intent.setClass(mContext, MainActivity.class);
        mContext.startActivity(intent);
    }

    private class mOnClickListener implements View.OnClickListener {
        private DownloadLesson downloadLesson;

        public mOnClickListener(DownloadLesson downloadLesson) {
            this.downloadLesson = downloadLesson;
        }

        @Override
        public void onClick(View v) {
            // Taps on items that are not in state 6 are ignored; the three type checks are
            // separate ifs, and each type matches only one of them.
            if (downloadLesson.getDownloadState() == 6) {
                if (downloadLesson.getType() == 1) {
                    if (from == 1) {
                        CacheActivity.finishSingleActivityByClass(VideoActivity.class);
                    }
                    getVideoIntent(downloadLesson);
                }
                if (downloadLesson.getType() == 2) {
                    // Audio opens only when MusicService.is_release is true; otherwise a toast
                    // asks the user to wait for the player.
                    if (MusicService.is_release) {
                        goAudioActivity(downloadLesson);
                    } else {
                        AbToastUtil.showToast(mContext, "播放器准备中，请稍后播放");
                    }
                }
                if (downloadLesson.getType() == 3) {
                    goDocImageActivity(downloadLesson);
                }
            }
        }
    }

    /**
     * Removes the selected items' files and database rows, or all of them when everything is
     * selected.
     */
    private class mDeleteOnClick implements View.OnClickListener {
        private Map<DownloadLesson, Boolean> checkedTemp;

        public mDeleteOnClick(Map<DownloadLesson, Boolean> checkedTemp) {
            this.checkedTemp = checkedTemp;
        }

        @Override
        public void onClick(View v) {

            // The loops walk over a copy so that items can be removed from mData inside them
            // without breaking the iteration.
            List<DownloadLesson> pendingBeens = new ArrayList<>();
            pendingBeens.addAll(mData);
            // Bulk path: deletes each item's file when it has a path, ignoring whether the delete
            // succeeded, then deletes every database row with one call and empties the list.
            if (isCheckedAll) {
                //删除文件
                for (DownloadLesson bean : pendingBeens) {
                    if (!TextUtils.isEmpty(bean.getDownPath())) {
                        new File(bean.getDownPath()).delete();
                    }
                }
                //删除数据库
                downloadDao.startReadableDatabase();
                downloadDao.deleteAll();
                downloadDao.closeDatabase();
                mData.clear();
            } else {
                // Selective path: an item with a path leaves the list only if its file was
                // deleted, and is then given state 4; an item without a path leaves the list at
                // once. The database row is deleted by id in both cases, so an item whose file
                // could not be removed stays listed while its row is deleted.
                for (DownloadLesson bean : pendingBeens) {
                    if (checkedTemp.get(bean) != null) {
                        downloadDao.startReadableDatabase();
                        String path = bean.getDownPath();
                        if (!StringUtils.isEmpty(path)) {
                            File f = new File(path);
                            if (f.delete()) {
                                bean.setDownloadState(4);
                                mData.remove(bean);
                            }
                        } else {
                            mData.remove(bean);
                        }
                        downloadDao.delete(bean.getId());
                        downloadDao.closeDatabase();
                    }
                }
            }
            // Refreshes the list, then clears the selection so both labels return to their
            // defaults.
            notifyDataSetChanged();
            initCheckedState();
        }
    }

    /**
     * Any type other than 1, 2 or 3 leaves the image unchanged, so a recycled row keeps its
     * earlier icon.
     */
    private void setImageResourceByType(ViewHolder helper, int type) {
        switch (type) {
            case 1:
                helper.type.setImageResource(R.drawable.download_video);
                break;
            case 2:
                helper.type.setImageResource(R.drawable.download_audio);
                break;
            case 3:
                helper.type.setImageResource(R.drawable.download_file);
                break;
        }
    }

    /**
     * Uses the label's current text as its state: 全不选 clears the selection and 全选 selects
     * everything. Any other text does nothing, so the labels must stay in step with these exact
     * strings.
     */
    private class mAllCheckedOnClick implements View.OnClickListener {
        private Map<DownloadLesson, Boolean> checkedTemp;

        public mAllCheckedOnClick(Map<DownloadLesson, Boolean> checkedTemp) {
            this.checkedTemp = checkedTemp;
        }

        @Override
        public void onClick(View v) {
            if (allTextView.getText().toString().equals("全不选")) {
                checkedTemp.clear();
                isCheckedAll = false;
                notifyDataSetChanged();
                allTextView.setText("全选");
                delTextView.setText("删除");
            } else if (allTextView.getText().toString().equals("全选")) {
                setCheckedTempAll();
                isCheckedAll = true;
                allTextView.setText("全不选");
                // The count is read after setCheckedTempAll has filled the map, so it equals the
                // number of items.
                delTextView.setText("删除(" + checkedTemp.size() + ")");
            }
        }
    }

    /**
     * Replaces the list and wires new listeners to the same map; the selection is not cleared
     * here.
     */
    public void setmData(List<DownloadLesson> mData) {
        this.mData = mData;
        delTextView.setOnClickListener(new mDeleteOnClick(checkedTemp));
        allTextView.setOnClickListener(new mAllCheckedOnClick(checkedTemp));
    }

    /**
     * The selection is cleared before the edit flag changes, so entering or leaving edit mode
     * always starts with nothing selected.
     */
    public void setEdit(boolean isEdit) {
        initCheckedState();
        this.isEdit = isEdit;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setFrom(int from){
        this.from = from;
    }

    /**
     * Single reset point: empties the map, clears the full-selection flag, refreshes the rows and
     * restores the default label texts.
     */
    private void initCheckedState(){
        checkedTemp.clear();
        isCheckedAll = false;
        notifyDataSetChanged();
        delTextView.setText("删除");
        allTextView.setText("全选");
    }
}
