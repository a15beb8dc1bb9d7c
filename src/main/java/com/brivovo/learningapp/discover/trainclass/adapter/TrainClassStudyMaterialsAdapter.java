/*
 * Shows the lessons of a training class, each row with a name, reward text, a type icon and a
 * download control, and queues a download when that control is tapped. getView sets up the row
 * from the Lesson's type, is_down and down_status, and attaches a click listener only to lessons
 * that can be downloaded and are not yet downloaded. On a tap the listener builds a
 * DownloadLesson, appends it to the application's download list and starts DownloadService with
 * it. It then reports the click when online, marks the lesson as downloading and refreshes the
 * list so the row switches to the in-progress text.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.util.AbViewHolder;
import com.brivovo.down.service.DownloadService;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.support.http.ResourceCountHttp;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.bean.DownloadLesson;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 短期培训班详情_学习资料ListView Adapter
 */
public class TrainClassStudyMaterialsAdapter extends ArrayAdapter<Lesson> {

    private int mResource;
    private LayoutInflater mInflater;
    /**
     * These fields are overwritten on each getView call and point only at the views of the last
     * bound row.
     */
    private RelativeLayout studyLayout;
    private TextView studyTitle;
    private TextView studyJxj;
    /**
     * Needs six ids in order: the row layout, title, reward text, top divider view, download icon
     * and downloading text.
     */
    private int[] mTo;

    public TrainClassStudyMaterialsAdapter(Context context, List<Lesson> array,
                                           int resource, int[] to) {
        super(context, resource, array);

        this.mResource = resource;
        this.mTo = to;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view ;
        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }

        studyLayout = AbViewHolder.get(view, mTo[0]);
        studyTitle = AbViewHolder.get(view, mTo[1]);
        studyJxj = AbViewHolder.get(view, mTo[2]);
        View itemGray = AbViewHolder.get(view, mTo[3]);
        ImageView study_down_icon = AbViewHolder.get(view, mTo[4]);//下载
        TextView tvdowning = AbViewHolder.get(view, mTo[5]);//下载

        // The divider is always 0.5dp tall. Only position 0 gets a 10dp top margin; other rows
        // reset it to 0 so a recycled first row does not keep the gap.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(getContext(), 0.5));
        if(position == 0) {
            params.setMargins(0, GlobalUtils.dipToPixel(getContext(), 10), 0, 0);
            itemGray.setLayoutParams(params);
        } else {
            params.setMargins(0, 0, 0, 0);
            itemGray.setLayoutParams(params);
        }

        final Lesson user = getItem(position);
        if(user != null){
            studyTitle.setText(StringHelper.toTrim(user.getName()));
            // Type 1 uses the video icon, 3 the document icon and 2 the audio icon, drawn left of
            // the reward text. Other types set no icon here.
            if(user.getType() == 1){
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.videotype);
                studyJxj.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if(user.getType() == 3){
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.doctype);
                studyJxj.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if(user.getType() == 2){
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.audiotype);
                studyJxj.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            studyJxj.setText("奖学金：" + user.getRewards());
            // Cleared first so a recycled row never keeps a listener from a lesson it showed
            // before. Only the not-yet-downloaded case below sets a new one.
            study_down_icon.setOnClickListener(null);
            // is_down 0 shows a fixed icon with no click. is_down 1 branches on down_status: 0
            // shows a start icon that queues a download, 2 swaps the icon for the downloading
            // text, and 6 shows the downloaded icon.
            if(user.getIs_down() == 0) {//不可下载
                study_down_icon.setVisibility(View.VISIBLE);
                tvdowning.setVisibility(View.GONE);
                Drawable drawable_downloaed = getContext().getResources().getDrawable(R.drawable.pxb_zjxz);
                study_down_icon.setImageDrawable(drawable_downloaed);
            } else if(user.getIs_down() == 1){//可下载
                tvdowning.setVisibility(View.GONE);
                study_down_icon.setVisibility(View.VISIBLE);
                if(user.getDown_status() == 0) {//未下载
                    study_down_icon.setOnClickListener(new CustomDownLoadOnClickLinsener(user, position));
                    Drawable render_start = getContext().getResources().getDrawable(R.drawable.selected_icon_start);
                    study_down_icon.setImageDrawable(render_start);
                } else if(user.getDown_status() == 2) {//正在下载中
                    tvdowning.setVisibility(View.VISIBLE);
                    study_down_icon.setVisibility(View.GONE);
                } else if(user.getDown_status() == 6){//已下载
                    Drawable drawable_downloaed = getContext().getResources().getDrawable(R.drawable.download_icon_ok);
                    study_down_icon.setImageDrawable(drawable_downloaed);
                }
            }
        }

        return view;
    }

    /**
     * Holds the lesson and row position captured at bind time. It changes that same Lesson object,
     * so the change appears once notifyDataSetChanged rebinds the row.
     */
    private class CustomDownLoadOnClickLinsener implements OnClickListener{

        private Lesson lesson;
        private int position;
        private Activity activity;
        private GlobalApplication application;
        private String user_id;

        private CustomDownLoadOnClickLinsener(Lesson lesson, int position) {
            this.lesson = lesson;
            this.position = position;
            // The adapter's context must be an Activity, or this cast throws when the row is
            // bound. user_id stays null when the application has no user.
            activity = (Activity) getContext();
            application = (GlobalApplication) activity.getApplication(); // 得到 application对象
            User userBean = application.getUserBean();
            if(userBean != null) {
                user_id = userBean.getId();
            }
        }

        @Override
        public void onClick(View view) {

            // A null or blank download URL only shows a toast, and nothing is queued.
            if (!StringHelper.toTrim(lesson.getDownloadurl()).equals("")) {
                Intent serviceIntent = getServerIntent();
                DownloadLesson downloadLesson = new DownloadLesson();
                downloadLesson.setLearnid(StringHelper.toTrim(lesson.getLearn_id_()));
                downloadLesson.setLessonid(StringHelper.toTrim(lesson.getId()));
                downloadLesson.setLearnTitle(StringHelper.toTrim(lesson.getLearn_name_()));
                downloadLesson.setLessonTitle(StringHelper.toTrim(lesson.getName()));
                // The server path from the lesson is appended to a fixed media host to form the
                // full download URL.
                downloadLesson.setDownUrl("http://media.example:10100" + StringHelper.toTrim(lesson.getDownloadurl()));
                downloadLesson.setFileSize(StringHelper.toTrim(lesson.getDownsize()));
                downloadLesson.setProgressCount(lesson.getTotallength());
                downloadLesson.setType(NumberHelper.getNull(lesson.getType()));
                // Stored one-based, so the first row is recorded as 1.
                downloadLesson.setPosition(position+1);
                // The suffix follows the same type codes as the icons: 1 video gives .mp4, 2 audio
                // gives .mp3 and 3 document gives .zip. Other types get no suffix.
                if (lesson.getType() == 1) {//视频
                    downloadLesson.setSuffix(".mp4");
                } else if (lesson.getType() == 2) {//音频
                    downloadLesson.setSuffix(".mp3");
                } else if (lesson.getType() == 3) {//文档
                    downloadLesson.setSuffix(".zip");
                }
                downloadLesson.setDownloadState(4);

                // The entry joins the application's shared download list before the service is
                // started with the same object in its extras.
                application.getDownloadList().add(downloadLesson);
                serviceIntent.putExtra("servicetype", 99);
                serviceIntent.putExtra("downloadurl", downloadLesson);

                getContext().startService(serviceIntent);

               AbToastUtil.showToast(getContext(), "添加下载任务成功");
                // Click reporting is skipped when offline, but the download is still queued.
                if(NetUtils.isNetworkAvailable(getContext())){
                    new ResourceCountHttp(getContext()).clickResource(2 + "", user_id, lesson.getId());
                }

                // Setting status 2 and refreshing makes getView show the downloading text in place
                // of the icon for this row.
                lesson.setDown_status(2);
                notifyDataSetChanged();

            } else {
               AbToastUtil.showToast(getContext(), "下载链接为空");
            }
        }
    }

    /**
     * Builds an explicit intent addressed to DownloadService.
     */
    public Intent getServerIntent() {
        return new Intent(getContext(), DownloadService.class);
    }




}
