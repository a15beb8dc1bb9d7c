/*
 * Backs a list of finished downloads: each row shows titles, size and a type icon, and a tap opens
 * the item in the video, audio or document screen chosen by its type code. In edit mode, row check
 * boxes feed checkedSet. User check changes, select-all and deletes report the total and selected
 * counts to the registered OnDownloadCheckedListener. The host switches modes with
 * initAdapterEdit, selects everything with initCheckedALL and removes the selection with
 * deleteCheckedItem. setFromAndUserid supplies the values the video path reads.
 */
package com.brivovo.down.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.ab.util.AbToastUtil;
import com.brivovo.down.service.DownloadDbService;
import com.brivovo.down.util.DownloadCommon;
import com.brivovo.learningapp.activity.DocImageActivity;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.MusicListBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.doc.DocParamBean;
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
import com.velrovik.tools.StringHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载完成的适配器
 */
public class DownloadFinishAdapter extends BaseAdapter {

    /**
     * Type codes from DownloadLesson.getType that pick the player in mOnClickListener;
     * setImageResourceByType uses the same values 1, 2 and 3 as literals.
     */
    private static final int VIDEO = 1;
    private static final int MUSIC = 2;
    private static final int DOC = 3;

    private Context mContext;
    /**
     * Layout resource inflated for each row; it must contain every view id that getView looks up.
     */
    private int mResource;
    private List<DownloadLesson> list;
    private LayoutInflater mInflater;
    private DownloadDbService dbService;
    private PlayHistoryService historyService;

    /**
     * Select-all flag applied to each row as it is bound; reset to false when edit mode is left.
     */
    private boolean isCheckedAll = false;

    /**
     * Whether check boxes are shown; outside edit mode they are hidden and unchecked.
     */
    private boolean  isEdit = false;
    private OnDownloadCheckedListener onCheckedListener;

    /**
     * Rows currently selected for deletion; membership relies on DownloadLesson's equals and
     * hashCode, and its size is the deleteNum sent to the listener.
     */
    private Set<DownloadLesson> checkedSet = new HashSet<>();

    private String user_id;
    /**
     * Caller code from setFromAndUserid; a value of 1 makes a video tap first ask CacheActivity to
     * finish the VideoActivity class.
     */
    private int from;
    /**
     * The data list is kept by reference, not copied, so deleteCheckedItem's removals also change
     * the caller's list.
     */
    public DownloadFinishAdapter(Context context, int resource, List<DownloadLesson> data) {
        super();
        mContext = context;
        mResource = resource;
        list = data;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dbService = new DownloadDbService(mContext);
        historyService = new PlayHistoryService(mContext);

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
        // Row ids are positions, so they shift when items are deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reused rows carry their ViewHolder in the tag, so findViewById runs only once per
        // inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(mResource, parent, false);
            holder = new ViewHolder();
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
        if (download != null) {
            // Finished items show no progress, so the seek bar is hidden and the speed column
            // shows a fixed finished label.
            holder.download_progressBar.setVisibility(View.GONE);
            holder.learnTitle.setText(download.getLearnTitle());
            holder.lessonTitle.setText(download.getLessonTitle());
            holder.fileSize.setText(download.getFileSize());
            holder.downloadSpeed.setText("完成");
            setImageResourceByType(holder, download.getType());
            // The old listener is detached before the box is set in code, so the setChecked calls
            // below do not fire a listener bound to the item this row showed before; the new
            // listener is attached only afterwards.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Binding sets the box from the select-all flag alone and adds or removes this item in
            // checkedSet to match.
            checkBoxChecked(holder, isCheckedAll, download);
            checkBoxVisibility(holder, isEdit);
            holder.checkBox.setOnCheckedChangeListener(new mOnCheckedChangeListener(download));
            holder.linearLayout.setOnClickListener(new mOnClickListener(download));
        }

        return convertView;
    }
    /**
     * Opens a finished item in the screen for its type; taps on items in any other download state
     * do nothing.
     */
    private class mOnClickListener implements View.OnClickListener{

        private DownloadLesson downloadLesson = null;
        public mOnClickListener(DownloadLesson downloadLesson){
            this.downloadLesson = downloadLesson;
        }

        @Override
        public void onClick(View view) {
                // 6 表示下载完成
                if(downloadLesson.getDownloadState().intValue() == 6){
                    switch (downloadLesson.getType()){
                        case VIDEO://视频播放
                            if(from==1){
                               CacheActivity.finishSingleActivityByClass(VideoActivity.class);
                            }
                            getVideoIntent(downloadLesson);
                            break;
                        case MUSIC:
                            // Audio opens only when MusicService.is_release is true; otherwise a
                            // toast asks the user to wait for the player.
                            if(MusicService.is_release){
                                goAudioActivity(downloadLesson);
                            }else{
                                AbToastUtil.showToast(mContext,"播放器准备中，请稍后播放");
                            }
                            break;
                        case DOC:
                            goDocImageActivity(downloadLesson);
                            break;
                    }
                }

        }
    }

    /**
     * Keeps checkedSet in step with user checks and reports the counts after each change; for
     * example, 5 rows with 2 checked sends (5, 2).
     */
    private  class mOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        private DownloadLesson downloadLesson=null;

        public mOnCheckedChangeListener(DownloadLesson downloadLesson){
            this.downloadLesson = downloadLesson;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b){
                checkedSet.add(downloadLesson);
            }else{
                checkedSet.remove(downloadLesson);
            }

            onCheckedListener.updateDeleteView(getCount(),checkedSet.size());
        }
    }

    /**
     * Cached child views of one row, stored in the row view's tag.
     */
    static class ViewHolder {
        CheckBox checkBox;
        ImageView type;
        TextView learnTitle;
        TextView lessonTitle;
        TextView fileSize;
        TextView downloadSpeed;
        SeekBar download_progressBar;
        LinearLayout linearLayout;
    }

    //根据编辑状态设置复选框的可见性
    private void checkBoxVisibility(ViewHolder holder,boolean isEdit) {
        if (isEdit) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            // This unchecking runs while no listener is attached, so it does not touch checkedSet.
            holder.checkBox.setChecked(false);
        }
    }

    //根据全选情况设置
    private void checkBoxChecked(ViewHolder holder, boolean isCheckedAll, DownloadLesson download_lesson) {
        if (isCheckedAll) {
            holder.checkBox.setChecked(true);
            checkedSet.add(download_lesson);
        } else {
            holder.checkBox.setChecked(false);
            checkedSet.remove(download_lesson);
        }
    }

    //设置到视频页面
    private void getVideoIntent(DownloadLesson download_lesson) {
        String name = StringHelper.toTrim(download_lesson.getLessonTitle());
        String url = "file://"+StringHelper.toTrim(download_lesson.getDownPath());
        String learn_id = StringHelper.toTrim(download_lesson.getLearnid());
        String lesson_id = StringHelper.toTrim(download_lesson.getLessonid());
        long lesson_sort = download_lesson.getPosition();

        // With a learn id, the local file plays from the position saved in play history, or from 0
        // when there is none. Without one, a history record, when present, replaces the lesson id,
        // URL, name, start and sort.
        if (!StringHelper.toTrim(learn_id).equals("")) {
            PlayHistoryTable playhistory = historyService.getPlayLeesonBean(download_lesson.getLessonid());

            long startpos = 0;
            if (playhistory != null) {
                startpos = playhistory.getPosition();
            }
            Intent intent = new Intent(mContext, VideoActivity.class);
            intent.putExtra("learn_id",learn_id);
            intent.putExtra("lesson_id",lesson_id);
            intent.putExtra("video_path",new String[]{url});
            intent.putExtra("video_name",name);
            intent.putExtra("startpos",startpos);
            // The long sort is turned into a string and parsed back with NumberHelper.stringToInt;
            // for example, 3 becomes "3" and then int 3.
            intent.putExtra("position",NumberHelper.stringToInt(""+lesson_sort));
            intent.putExtra("user_id",this.user_id);
            // Only this branch sends network=false; the other branch sets no network extra.
            intent.putExtra("network",false);
            mContext.startActivity(intent);
        }else{
            PlayHistoryService playHistoryService = new PlayHistoryService(mContext);
            PlayHistoryTable playhisoryTable = playHistoryService.getPlayLeesonBean(download_lesson.getLessonid());
            long startpos = 0;
            long position = lesson_sort;
            String back_lessonid = lesson_id;
            String back_url = url;
            String back_name = name;
            if(playhisoryTable != null){
                back_lessonid = playhisoryTable.getLesson_id();
                // The history's resource path is appended to a fixed server base, so this branch
                // plays a remote http URL rather than the downloaded file.
                back_url = "http://media.example:10100"+playhisoryTable.getRes_url();
                back_name = playhisoryTable.getRes_name();
                startpos = playhisoryTable.getPosition();
                position = playhisoryTable.getSortnum_();
            }
            Intent intent= new Intent(mContext, VideoActivity.class);
            intent.putExtra("lesson_id",back_lessonid);
            intent.putExtra("learn_name",back_name);
            intent.putExtra("learn_id",learn_id);
            intent.putExtra("video_path",new String[]{back_url});
            intent.putExtra("video_name", back_name);
            intent.putExtra("startpos", startpos);
            // A sort number of 0 is sent as 1. This branch stores "position" as an int, like the
            // local branch.
            if(position==0){
                intent.putExtra("position",1);
            }else{
                intent.putExtra("position",(int)position);
            }
            intent.putExtra("user_id",this.user_id);
            ResourceCountHttp resourceCountHttp = new ResourceCountHttp(mContext);
            // Records a click for the resolved lesson with the user id before the player starts.
            resourceCountHttp.clickResource("1",this.user_id,back_lessonid);
            mContext.startActivity(intent);
        }
    }

    //跳转到音频播放界面
    private void goAudioActivity(DownloadLesson download_lesson) {

        String learn_id = download_lesson.getLearnid();
        String lesson_id = download_lesson.getLessonid();

        // Nothing happens unless both the learn and lesson ids are non-empty after trimming.
        if (!StringHelper.toTrim(learn_id).equals("") && !StringHelper.toTrim(lesson_id).equals("")) {
            PlayHistoryTable history = historyService.getPlayLeesonBean(lesson_id);
            //连接数据库查找
            LessonService lessonService = new LessonService(mContext);

            // Finds the tapped lesson's index among the learn's lessons and marks it with status
            // 6, the finished state. If it is not found, the playlist starts at index 0.
            int currentPos = 0;
            List<Lesson> lessonList = lessonService.queryListByLearnid(learn_id);
            for (int i = 0; i < lessonList.size(); i++) {
                if(lessonList.get(i).getId().equals(lesson_id)){
                    currentPos = i;
                    lessonList.get(i).setDown_status(6);
                }
            }

            LearnService learnservice = new LearnService(mContext);
            Learn learn = learnservice.queryById(learn_id);

            long startpos = 0;
            if (history != null) {
                startpos = history.getPosition();
            }
            // The playlist, current index, learn cover, learn name and resume position travel as
            // one serialized MusicListBean under the key music.
            MusicListBean mm = new MusicListBean();
            mm.setList(lessonList);
            mm.setCurrent(currentPos);
            mm.setLearn_id(learn_id);

            mm.setImgUrl(learn.getImg_sec());
            mm.setLearn_name(learn.getName_front());
            mm.setPosition(startpos);

            Bundle bundle = new Bundle();
            bundle.putSerializable("music", mm);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.putExtra("menu_view", "true");
            intent.setClass(mContext, MainActivity.class);
            mContext.startActivity(intent);
        }
    }

    //跳转到图片播放界面
    private void goDocImageActivity(DownloadLesson download_lesson){
        String learn_id = download_lesson.getLearnid();
        String lesson_id = download_lesson.getLessonid();

        if (!StringHelper.toTrim(learn_id).equals("") && !StringHelper.toTrim(lesson_id).equals("")) {

            // The sort is converted through a string, as in the video path. pic_num takes the play
            // history position, or 0 without history.
            int lesson_sort= NumberHelper.stringToInt(""+download_lesson.getPosition());
            PlayHistoryTable history = historyService.getPlayLeesonBean(download_lesson.getLessonid());

            long pic_num = 0;
            if (history != null) {
                pic_num = history.getPosition();
            }

            LessonService service_lesson = new LessonService(mContext);
            LessonTable lessonTable = service_lesson.queryLessonById(lesson_id);
            List<Lesson> list = service_lesson.queryListByLearnid(learn_id);
            // The document screen opens only when the lesson row exists and the learn has at least
            // one lesson; otherwise the tap is ignored.
            if (lessonTable != null && list != null && list.size() > 0) {

                DocParamBean docParamBean = new DocParamBean();
                docParamBean.setPlay_url(StringHelper.toTrim(download_lesson.getDownPath()));
                // Status 6, the finished state, is sent along with the local download path as
                // play_url.
                docParamBean.setDownstatus(6);
                docParamBean.setLearn_id(learn_id);
                docParamBean.setLesson_id(lesson_id);
                docParamBean.setLesson_name(lessonTable.getName());
                docParamBean.setLesson_sort(lesson_sort);
                docParamBean.setPic_count(NumberHelper.getNull(lessonTable.getLesson_count()));
                docParamBean.setPic_num(pic_num);
                docParamBean.setList(list);

                Bundle bundle = new Bundle();
                bundle.putSerializable("doc_param", docParamBean);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.putExtra("menu_view", "true");
                intent.setClass(mContext, DocImageActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    //根据传入的type设置文件类型图片
    static void setImageResourceByType(ViewHolder holder, int type) {
        // Codes other than 1 to 3 leave whatever icon the view already shows.
        switch (type) {
            case 1://视频
                holder.type.setImageResource(R.drawable.download_video);
                break;
            case 2://音频
                holder.type.setImageResource(R.drawable.download_audio);
                break;
            case 3://文档
                holder.type.setImageResource(R.drawable.download_file);
                break;
        }
    }

    /**
     * 设置编辑状态
     */
    public void initAdapterEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Leaving edit mode drops select-all, so rebound rows hide and uncheck their boxes.
        if (!isEdit) {
            isCheckedAll = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 全选和反选
     */
    public void initCheckedALL(boolean isCheckedAll) {
        this.isCheckedAll = isCheckedAll;
        // The set is rebuilt from the whole list rather than from bound rows, so rows not yet on
        // screen also count as selected. With 8 items, select-all reports (8, 8).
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
     * 删除checkbox选中的item
     */
    public void deleteCheckedItem() {
        if (getCount()>0) {
            // Each selected item leaves the list, but its database record is deleted only when
            // DownloadCommon.deleteFile returns true.
            for (DownloadLesson download:checkedSet) {
                list.remove(download);
                if(DownloadCommon.deleteFile(download)){
                     dbService.deleteDownload(download);
                }
            }

            // The selection is emptied and the listener gets the reduced total with 0 selected;
            // for example, 8 items with 3 deleted report (5, 0).
            checkedSet.clear();
            onCheckedListener.updateDeleteView(getCount(),checkedSet.size());
            notifyDataSetChanged();
        }

    }

    /**
     * This listener receives the counts from user check changes, select-all and deletes.
     */
    public void setOnCheckedListener(OnDownloadCheckedListener onCheckedListener){
        this.onCheckedListener=onCheckedListener;
    }

    /**
     * The user id is passed to the video player and the click report; the from code is checked on
     * video taps.
     */
    public void setFromAndUserid(int from,String user_id){
        this.from = from;
        this.user_id = user_id;
    }
}
