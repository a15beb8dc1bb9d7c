/*
 * Builds a tabbed detail pane under a video player: four tab buttons switch which one of four
 * content panels is visible inside an inflated container, while a separate bottom bar is attached
 * to an outside video layout. The constructors only inflate the layout and wire the tabs. The
 * panels and the bottom bar exist only after initParame, so it must run before any tab change,
 * loadIntroduce, loadCatalog or refreshCatalog. Loaded lessons go to both the catalog panel and
 * the bottom bar. A catalog tap is first reported through MItemClickListener and then
 * re-highlighted through refreshCatalog.
 */
package com.brivovo.player.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.learningapp.activity.VideoBottomView;
import com.brivovo.learningapp.activity.VideoCatalogView;
import com.brivovo.learningapp.activity.VideoContentView;
import com.brivovo.learningapp.activity.VideoIntroduceView;
import com.brivovo.learningapp.activity.VideoRelateView;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.StringUtils;

import java.util.List;

public class VideoContent extends LinearLayout {

    /**
     * Kept for creating child views later in initContentView, after the constructor has finished.
     */
    private Context mContext;
    private LinearLayout mItemContainer;     //内容容器
    private RadioGroup mRadioGroup;          //点击区域

    /**
     * Receives catalog taps; it is set through setmItemClickListener and read on every catalog
     * item click.
     */
    private MItemClickListener mItemClickListener;
    /**
     * The ids and name below are passed as given into the panel and bottom bar constructors;
     * nothing here reads them afterwards.
     */
    private String user_id;
    private String learn_id;
    private String learn_name;
    /**
     * Host layout owned by the caller; the bottom bar is added to it instead of to this view.
     */
    private RelativeLayout videoLayout;


    /**
     * All five are null until initParame runs initContentView, and a second initParame call
     * creates and adds a fresh set.
     */
    private VideoCatalogView catalogView;
    private VideoRelateView relateView;
    private VideoContentView contentView;
    private VideoIntroduceView introduceView;
    private VideoBottomView bottomView;

    public VideoContent(Context context) {
        super(context);
        mContext = context;
        // Every constructor ends in initBaseView, so the tab group is ready whether the view is
        // created from code or from XML.
        initBaseView();
    }

    public VideoContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initBaseView();
    }

    public VideoContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initBaseView();
    }

    private void initBaseView() {
        // Inflates straight into this LinearLayout, so the ids looked up next belong to children
        // of this view.
        inflate(mContext, R.layout.video_content_layout, this);
        mRadioGroup = (RadioGroup) findViewById(R.id.video_detail_btgroup);
        // Tab switching touches the panels, so it needs the panels that initParame creates to
        // exist.
        mRadioGroup.setOnCheckedChangeListener(new mCheckedChangeListener());
        RadioButton rb_1 = (RadioButton) findViewById(R.id.video_tab_brif);
        RadioButton rb_2 = (RadioButton) findViewById(R.id.video_tab_catalog);
        RadioButton rb_3 = (RadioButton) findViewById(R.id.video_tab_relate);
        RadioButton rb_4 = (RadioButton) findViewById(R.id.video_tab_comment);
        // Replacing the radio indicator with a transparent drawable leaves each tab as plain text
        // and background, with no radio circle.
        rb_1.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        rb_2.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        rb_3.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        rb_4.setButtonDrawable(getResources().getDrawable(android.R.color.transparent));
        // Container that receives the four panels in initContentView.
        mItemContainer = (LinearLayout) findViewById(R.id.play_content);
    }

    public void initParame(String user_id, String learn_id, String learn_name, RelativeLayout videoLayout) {
        this.user_id = user_id;
        this.learn_id = learn_id;
        this.learn_name = learn_name;
        this.videoLayout = videoLayout;
        // The arguments are stored first because initContentView reads learn_id, user_id and
        // learn_name while building the panels.
        initContentView();
    }

    private void initContentView() {
        introduceView = new VideoIntroduceView(mContext);
        catalogView = new VideoCatalogView(mContext);
        relateView = new VideoRelateView(mContext, learn_id);
        contentView = new VideoContentView(mContext, learn_id, user_id);
        bottomView = new VideoBottomView(mContext, learn_id, learn_name);
        // The bar starts INVISIBLE; loadCatalog with a non-empty list, or the brief or catalog
        // tab, makes it visible.
        bottomView.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 9);
        bottomView.setLayoutParams(params);
        // Catalog is the only panel left visible, so it is what shows before any tab is picked.
        introduceView.setVisibility(View.GONE);
        relateView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        // Add order sets the vertical order in the container: introduce, catalog, relate, then
        // comment content.
        mItemContainer.addView(introduceView);
        mItemContainer.addView(catalogView);
        mItemContainer.addView(relateView);
        mItemContainer.addView(contentView);
        // The bar goes into the caller's video layout, not into mItemContainer, and the params
        // above pin it to that layout's bottom edge.
        videoLayout.addView(bottomView);
    }

    private class mCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each tab shows exactly one panel and hides the other three; the bar is visible for
            // the brief and catalog tabs and hidden for the comment tab. Any other id matches no
            // case and changes nothing.
            switch (checkedId) {
                case R.id.video_tab_brif:
                    introduceView.setVisibility(View.VISIBLE);
                    relateView.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    catalogView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                    break;
                case R.id.video_tab_catalog:
                    introduceView.setVisibility(View.GONE);
                    relateView.setVisibility(View.GONE);
                    contentView.setVisibility(View.GONE);
                    catalogView.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    break;
                case R.id.video_tab_relate:
                    introduceView.setVisibility(View.GONE);
                    relateView.setVisibility(View.VISIBLE);
                    contentView.setVisibility(View.GONE);
                    catalogView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.VISIBLE);
                    break;
                case R.id.video_tab_comment:
                    introduceView.setVisibility(View.GONE);
                    relateView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);
                    catalogView.setVisibility(View.GONE);
                    bottomView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    //加载视频介绍
    public void loadIntroduce(Learn result) {
        // Fields are looked up inside introduceView, so this only works after initParame has
        // created it.
        TextView tvTitle = (TextView) introduceView.findViewById(R.id.video_introduct_title);
        tvTitle.setText(result.getName_front());
        TextView tvType = (TextView) introduceView.findViewById(R.id.video_introduct_type);
        tvType.setText("类别：" + result.getKnowledge_id());
        TextView tvTeacher = (TextView) introduceView.findViewById(R.id.video_introduct_teacher);
        // A blank teacher name shows the "无" placeholder after the label instead of an empty
        // value.
        tvTeacher.setText(StringUtils.isBlank(result.getTeacher()) ? "讲师：无" : "讲师：" + result.getTeacher());
        TextView tvSocre = (TextView) introduceView.findViewById(R.id.video_introduct_socre);
        tvSocre.setText("奖学金：" + result.getRewards());
        TextView tvContent = (TextView) introduceView.findViewById(R.id.video_introduct_introduce);
        tvContent.setText("简介：" + result.getContent());
    }

    //加载视频目录
    public boolean loadCatalog(List<Lesson> resultList, int startSort) {
        // A null or empty list leaves the catalog and bar untouched and returns false, so the
        // caller can tell that nothing was loaded.
        if (resultList != null && resultList.size() > 0) {
            // A start index that is not below the list size falls back to the first lesson: with 5
            // lessons, startSort 3 stays 3 while startSort 7 becomes 0.
            int position = startSort < resultList.size() ? startSort : 0;
            catalogView.setLessonList(resultList);
            catalogView.initAdapter(position);
            // Each successful load installs a new click handler in place of the previous one.
            catalogView.getListView().setOnItemClickListener(new mCatalogItemClick());
            bottomView.setLessonList(resultList);
            // Makes the bar visible whatever tab is currently chosen.
            bottomView.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    private class mCatalogItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The host is told about the tapped index first, then the same index is highlighted in
            // the list; mItemClickListener must have been set before lessons can be tapped.
            mItemClickListener.onItemClick(i);  //回调至视频播放窗口
            refreshCatalog(i);
        }
    }

    //刷新目录列表
    public void refreshCatalog(int startSort) {
        // Resets the adapter and hands it the new index, then notifies last so the redraw sees
        // both changes.
        catalogView.getLessonAdapter().initCatalogList();
        catalogView.getLessonAdapter().setStartSort(startSort);
        catalogView.getLessonAdapter().notifyDataSetChanged();
    }

    /**
     * Host callback that receives the tapped catalog position.
     */
    public void setmItemClickListener(MItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Implemented by the host player to receive the position of a tapped catalog row.
     */
    public interface MItemClickListener {
        void onItemClick(int index);
    }
}
