/*
 * Lists teachers in an `ArrayAdapter`. Each row has a name, a major, a type, a brief that can be
 * collapsed or expanded, and a divider. The expanded state is stored on each `Teacher` through
 * `isMore`, not on the row view, so recycled rows show the right state. After the brief is laid
 * out, a posted check decides whether the more/less toggle is needed; `isShowMore` flips the
 * state, and `notifyDataSetChanged` rebinds the list.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.Teacher;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TrainTeacherAdapter extends ArrayAdapter<Teacher> {
    private List<Teacher> teacherList;
    private int resourceId;
    private int[] viewIds;
    private boolean isMore = false;
    /**
     * Image-loading settings: the loading placeholder is used while loading, for an empty URI and
     * on failure, with a 500 delay, memory and disk caching, and RGB_565 bitmaps.
     */
    private DisplayImageOptions options;

    public TrainTeacherAdapter(Context context, int resource,List<Teacher> teacherList,int[] viewIds) {
        super(context, resource, teacherList);
        this.viewIds =viewIds;
        this.teacherList = teacherList;
        this.resourceId = resource;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_focus)
                .showImageForEmptyUri(R.drawable.loading_focus)
                .showImageOnFail(R.drawable.loading_focus)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(resourceId,null);
        }
        // Seven view ids, in order: photo, name, major, type, brief, toggle, divider.
        final ImageView teacherPhoto = AbViewHolder.get(convertView,viewIds[0]);
        final TextView teacherName = AbViewHolder.get(convertView,viewIds[1]);
        final TextView teacherMajor = AbViewHolder.get(convertView,viewIds[2]);
        final TextView teacherType = AbViewHolder.get(convertView,viewIds[3]);
        final TextView teacherBrief = AbViewHolder.get(convertView,viewIds[4]);
        final TextView teacherBrefMore = AbViewHolder.get(convertView,viewIds[5]);
        View lineSpit = AbViewHolder.get(convertView,viewIds[6]);
        final Teacher teacher = getItem(position);
        if(teacher != null){
            // The divider is 0.5dp high, and only the first row gets a 10dp top margin. The params
            // are rebuilt on every bind, so a recycled first row loses that margin when reused
            // elsewhere.
            LinearLayout.LayoutParams linearParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            GlobalUtils.dipToPixel(getContext(), 0.5));
            if(position == 0){
                linearParams.topMargin = GlobalUtils.dipToPixel(getContext(), 10);
            }
            lineSpit.setLayoutParams(linearParams);
            // The photo is hidden on every row.
            teacherPhoto.setVisibility(View.GONE);
            teacherName.setText(StringHelper.toTrim(teacher.getName()));
            // A null or empty major hides its view. Otherwise the view is made visible again,
            // since it may have been hidden on a recycled row.
            if(teacher.getMajorname()==null||teacher.getMajorname().equals("")){
                teacherMajor.setVisibility(View.GONE);
            }else {
                teacherMajor.setVisibility(View.VISIBLE);
                teacherMajor.setText(StringHelper.toTrim(teacher.getMajorname()));
            }
            teacherType.setText(StringHelper.toTrim(teacher.getTypename()));
            teacherBrief.setText(StringHelper.toTrim(teacher.getBrief()));
            // Starts collapsed at 4 lines before the length check that runs after layout.
            teacherBrief.setMaxLines(4);
            teacherBrefMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the teacher's stored state, then rebinds the whole list.
                    isShowMore(teacher,teacherBrief,teacherBrefMore);
                    notifyDataSetChanged();
                }
            });
            // Runs after layout so the brief's line count is known. Above 4 lines, the toggle is
            // shown and the teacher's stored state is applied. Otherwise the brief is allowed up
            // to 100 lines and the toggle is hidden.
            teacherBrief.post(new Runnable() {
                @Override
                public void run() {
                    if(teacherBrief.getLineCount()>4){
                        teacherBrefMore.setVisibility(View.VISIBLE);
                        loadDataShowMoreBref(teacher,teacherBrief,teacherBrefMore);
                    }else {
                        teacherBrief.setMaxLines(100);
                        teacherBrefMore.setVisibility(View.GONE);
                    }
                    teacherBrief.setVisibility(View.VISIBLE);
                }
            });
        }
        return convertView;
    }

    /**
     * 切换是否显示更多
     */
    private void isShowMore(Teacher teacher, TextView teacherBrief, TextView teacherBrefMore) {
        // Inverts `isMore` on the teacher and updates both views to match. For example, a
        // collapsed brief becomes expanded with the collapse label.
        if(!teacher.isMore()){
            teacher.setIsMore(true);
            showMoreBref(teacherBrief,teacherBrefMore);
        }else{
            teacher.setIsMore(false);
            hideMoreBref(teacherBrief,teacherBrefMore);
        }
    }
    /**
     * 按当前状态显示简介
     */
    private void loadDataShowMoreBref(Teacher teacher, TextView teacherBrief,TextView teacherBrefMore) {
        // Applies the stored state without changing it, so a rebind keeps the user's last choice.
        if(!teacher.isMore()){
            hideMoreBref(teacherBrief,teacherBrefMore);
        }else{
            showMoreBref(teacherBrief,teacherBrefMore);
        }
    }

    /**
     * show more Bref
     */
    private void showMoreBref(TextView teacherBrief,TextView teacherBrefMore) {
        // "Expanded" here means a limit of 100 lines, with the toggle labelled to collapse.
        teacherBrief.setMaxLines(100);
        teacherBrefMore.setText("收起");
    }
    /**
     * hide more Bref
     */
    private void hideMoreBref(TextView teacherBrief,TextView teacherBrefMore) {
        // Collapsed means 4 lines, with the toggle labelled to show more.
        teacherBrief.setMaxLines(4);
        teacherBrefMore.setText("更多");
    }
}
