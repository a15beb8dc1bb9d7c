/*
 * Holds one child per comment, each built by TlakLessonAdapter.getView with no recycled view and
 * no parent, and wrapped in its own vertical LinearLayout. setCommentlist and setCommentAdapter
 * must both be called before any fill or refresh method, and child index i holds the row for list
 * item i. The page loader appends rows, while the notify methods rebuild one row or a tail range
 * in place.
 */
package com.brivovo.learningapp.discover.trainclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivovo.learningapp.discover.trainclass.adapter.TlakLessonAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonTalkBean;

import java.util.List;

public class VideoTalkLinearAdapter extends LinearLayout  {


    public VideoTalkLinearAdapter(Context context) {
        super(context);
    }

    public VideoTalkLinearAdapter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoTalkLinearAdapter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }


    private TlakLessonAdapter commentAdapter;
    private List<TrainLessonTalkBean.TrainLessonTalkItemBean> commentlist;
    /**
     * Throws a NullPointerException if commentlist has not been set.
     */
    private int getCount() {
        return commentlist.size();
    }

    /**
     * Inserts a row for list item 0 at the top and shifts every existing row down by one, so rows
     * stay aligned with the list only if the new item was placed at its head.
     */
    public void addViewOnIndex( ){

        LayoutParams linLayoutParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );

        LinearLayout mlayout = new LinearLayout(getContext());
        mlayout.setLayoutParams(linLayoutParam);
        mlayout.setOrientation(LinearLayout.VERTICAL);

        View view = commentAdapter.getView(0, null, null);

        mlayout.addView(view);
        int index = 0;

        this.addView(mlayout, index);
    }


    /**
     * Appends rows for list items from the current child count up to the list size; e.g. 10 rows
     * and 20 items builds items 10 to 19. Passing 1 clears all rows first, so the first page is
     * rebuilt from item 0.
     */
    public void getViewByPageRow(int position) {

        if (position==1){
            this.removeAllViews();
        }

        LayoutParams linLayoutParam = new LayoutParams(
        LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT );

        int m = this.getChildCount();
        int n = this.getCount();

        for (int i = m; i < n; i++) {
            LinearLayout mlayout = new LinearLayout(getContext());
            mlayout.setLayoutParams(linLayoutParam);
            mlayout.setOrientation(LinearLayout.VERTICAL);

            View view = commentAdapter.getView(i, null, null);
            mlayout.setTag(i);
            mlayout.addView(view);
            int index = i;
            this.addView(mlayout, index);
        }
    }


    //修改单个数据
    public void notifyDataSetChanged(int position) {

        // Replaces the row at position with a newly built one; position must be an existing child
        // index, because removeViewAt runs before the re-add.
        LayoutParams linLayoutParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);


        LinearLayout mlayout = new LinearLayout(getContext());
        mlayout.setLayoutParams(linLayoutParam);
        mlayout.setOrientation(LinearLayout.VERTICAL);
        View view = commentAdapter.getView(position, null, null);
        mlayout.addView(view);
        this.removeViewAt(position);
        this.addView(mlayout, position);

    }

    //修改后面所有的数据（目标index及之后的数据）
    public void notifyDataSetChangedAll(int index) {

        // Rebuilds every row from index to the end of the list, removing the old child at each i
        // before inserting the new one there, so rows that already existed keep their count and
        // order.
        LayoutParams linLayoutParam = new LayoutParams(
                LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT);
        for (int i = index; i <getCount() ; i++) {

            LinearLayout mlayout = new LinearLayout(getContext());

            mlayout.setLayoutParams(linLayoutParam);
            mlayout.setOrientation(LinearLayout.VERTICAL);

            View view = commentAdapter.getView(i, null, null);
            mlayout.addView(view);
            this.removeView(this.getChildAt(i));
            this.addView(mlayout, i);
        }
    }



    public void removeViewByIndex(int i){
        this.removeView(this.getChildAt(i));
    }




    public List<TrainLessonTalkBean.TrainLessonTalkItemBean> getCommentlist() {
        return commentlist;
    }

    public void setCommentlist(List<TrainLessonTalkBean.TrainLessonTalkItemBean> commentlist) {
        this.commentlist = commentlist;
    }

    public TlakLessonAdapter getCommentAdapter() {
        return commentAdapter;
    }

    public void setCommentAdapter(TlakLessonAdapter commentAdapter) {
        this.commentAdapter = commentAdapter;
    }


}
