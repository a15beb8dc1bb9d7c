/*
 * Builds a radio-button tab strip inside a horizontal scroller above a NoSlideViewPager, with one
 * tab for each non-null StationBean given through setChannelItemList. setChannelItemList must be
 * called before setAdapter or notifyDataSetChanged, because initMenuItems reads that list and
 * builds nothing when it is null or empty. Selecting a tab runs mItemListener. It moves the bottom
 * indicator drawable, switches the pager page, scrolls the tab toward the screen center and
 * reports the index to the adapter with a first-visit flag kept in mVisitStatus. A manage button
 * opens StationManagerActivity for a result, passing the id set through setLocal_stationid.
 */
package com.brivovo.learningapp.index.station.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivovo.learningapp.bean.station.StationBean;
import com.brivovo.learningapp.index.station.activity.StationManagerActivity;
import com.brivovo.learningapp.index.station.utils.StationDataUtils;
import com.brivovo.learningapp.view.index.NoSlideViewPager;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点水平滚动菜单
 */

public class StationHorizontalScrollMenu extends LinearLayout {


    private Context mContext;
    private HorizontalScrollView hsv_menu;

    private NoSlideViewPager vp_content;

    private RadioGroup rg_items;
    /**
     * Tabs in the order they were added; the index mItemListener computes is the position in this
     * list, and that index is also the pager page it selects.
     */
    private List<RadioButton> rb_items = new ArrayList<RadioButton>();

    private StationHorizontalScrollMenuAdapter mAdapter;

    private ColorStateList mColors;
    private int mBackgroundResId;
    private Drawable drawable;
    /**
     * drawable marks the selected tab's bottom edge and normalDrawable marks every other tab; both
     * are loaded once in initView.
     */
    private Drawable normalDrawable;
    /**
     * menu items padding 间隔
     */
    private int mPaddingLeft = 20;
    private int mPaddingTop = 20;
    private int mPaddingRight = 20;
    private int mPaddingBottom = 10;

    /**
     * 用于记录内容页是否被查看过
     */
    private boolean[] mVisitStatus;
    /**
     * 切换内容页时是否播放滚动动画
     */
    private boolean mSwiped = true;



    public StationHorizontalScrollMenu(Context context) {
        this(context, null);
    }

    public StationHorizontalScrollMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationHorizontalScrollMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this LinearLayout and the
        // returned view is this view itself.
        View view = inflater.inflate(R.layout.activity_index_a_horizontal_scroll_menu, this, true);
        initView(view);
    }


    private void initView(View view) {

        rg_items = (RadioGroup) view.findViewById(R.id.rg_items);

        // The getColorStateList overload that takes a Theme exists only from API 23 (M), so older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mColors = getResources().getColorStateList(R.color.black);
        } else {
            mColors = getResources().getColorStateList(R.color.black,
                    getContext().getTheme());
        }
        hsv_menu = (HorizontalScrollView) view.findViewById(R.id.hsv_menu);
        hsv_menu.setOverScrollMode(View.OVER_SCROLL_NEVER);//关闭滑动到边缘时的阴影
        vp_content = (NoSlideViewPager) view.findViewById(R.id.vp_content);
        mBackgroundResId = R.drawable.bg_rb_checked;

        drawable = getResources().getDrawable(R.drawable.horizontal_scroll_menu_img);
        normalDrawable = getResources().getDrawable(R.drawable.horizontal_scroll_menu_normal);

        //管理功能
        ImageView activity_index_a_horizonmenu_manage_img = (ImageView) view.findViewById(R.id.activity_index_a_horizonmenu_manage_img);
        LinearLayout activity_index_a_horizonmenu_manage_linear = (LinearLayout) view.findViewById(R.id.activity_index_a_horizonmenu_manage_linear);
        activity_index_a_horizonmenu_manage_linear.setAlpha(0.95f);
        activity_index_a_horizonmenu_manage_img.setAlpha(0.95f);
        // Clicks on the manage area go to CunstomOnClicklisener, which checks the view id before
        // launching the manager screen.
        activity_index_a_horizonmenu_manage_linear.setOnClickListener(new CunstomOnClicklisener());
    }

    //主页的item添加
    public void setAdapter(StationHorizontalScrollMenuAdapter adapter) {
        // A null adapter is ignored and leaves any earlier adapter in place; otherwise the adapter
        // gets a reference back to this menu before the tabs are built.
        if (adapter != null) {
            adapter.setHorizontalScrollMenu(this);
            mAdapter = adapter;
            initView(adapter);
        }
    }

    /**
     * 初始化menu项
     */
    private void initView(StationHorizontalScrollMenuAdapter adapter) {
        if (adapter == null) {
            return;
        }
        //只初始化menu
        initMenuItems();

    }

    public void notifyDataSetChanged(StationHorizontalScrollMenuAdapter adapter) {
        // Drops the old tabs, then rebuilds from the current channelItemList; the rebuild also
        // allocates a fresh mVisitStatus, so every page counts as unvisited again. Passing null
        // clears the strip and builds nothing.
        rg_items.removeAllViews();
        rb_items.clear();
        initView(adapter);
    }

    /**
     * 初始化menu
     */
    private void initMenuItems() {
        if (channelItemList == null || channelItemList.size() == 0) {
            return;
        }

        // One flag per list entry, all false at first, read and then set by mItemListener.
        mVisitStatus = new boolean[channelItemList.size()];

        // Set before any tab is added, so the setChecked call at the end of this method fires it
        // for the first tab.
        rg_items.setOnCheckedChangeListener(mItemListener);
        RadioGroup.LayoutParams params;
        View view;
        for (int i = 0; i < channelItemList.size(); i++) {
            StationBean channelBean = channelItemList.get(i);
            if (channelBean == null) {
                continue;
            }
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_index_a_menu_item, null);
            params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            // Only the last tab gets a 40dp right margin, leaving room at the end of the strip;
            // both branches otherwise apply the same text, centering and padding.
            if (i == channelItemList.size() - 1) {
                params.rightMargin = GlobalUtils.dipToPixel(mContext, 40);
                ((RadioButton) view).setText(StringHelper.toTrim(channelBean
                        .getName()));
                ((RadioButton) view).setGravity(Gravity.CENTER);
                ((RadioButton) view).setPadding(mPaddingLeft, mPaddingTop,
                        mPaddingRight, mPaddingBottom);
                //加入布局中
                rg_items.addView(view, params);

            } else {
                ((RadioButton) view).setText(StringHelper.toTrim(channelBean
                        .getName()));
                ((RadioButton) view).setGravity(Gravity.CENTER);
                ((RadioButton) view).setPadding(mPaddingLeft, mPaddingTop,
                        mPaddingRight, mPaddingBottom);
                //加入布局中
                rg_items.addView(view, params);
            }

            rb_items.add((RadioButton) view);
        }
        // Checking the first tab goes through the RadioGroup and so runs mItemListener, which
        // selects page 0 and reports it to the adapter as not yet visited.
        rb_items.get(0).setChecked(true);
    }



    /**
     * 设置menu字体颜色
     */
    public void setColorList(int resId) {
        mColors = getResources().getColorStateList(resId);
    }



    /**
     * 设置menu的状态背景
     */
    public void setCheckedBackground(int resId) {
        mBackgroundResId = resId;
    }

    /**
     * 将当前选中的对象移动到中心位置
     */
    private void moveItemToCenter(RadioButton view) {
        // Compares the tab's window position with the full screen width. For example, with a 1080
        // px screen and a 200 px tab whose left edge is at 900, the center is 1000 and the
        // scroller moves 460 px right; a negative difference scrolls left.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        //first 获取center tab
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int itemWidth = view.getWidth();

        int centerX = location[0] + itemWidth / 2;

        hsv_menu.smoothScrollBy(centerX - screenWidth / 2, 0);

    }



    /**
     * 将所有menu项的底部图标置为未选中状态
     */
    private void setMenuItemsNullBackground() {
        if (rg_items != null) {
            RadioButton rb;
            for (int i = 0; i < rg_items.getChildCount(); i++) {
                rb = (RadioButton) rg_items.getChildAt(i);
                // Every child gets the unselected drawable and 3dp padding, so afterwards only the
                // tab the listener marks shows the selected drawable.
                rb.setCompoundDrawablePadding(GlobalUtils.dipToPixel(mContext, 3));
                rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        normalDrawable);

            }
        }
    }

    /**
     * 设置menu item的左边间隔
     */
    public void setMenuItemPaddingLeft(int pl) {
        // Padding values are read when tabs are built and when a tab is selected, so existing tabs
        // show a change only after a rebuild or after they are next selected.
        mPaddingLeft = pl;

    }

    /**
     * 设置menu item的上边间隔
     */
    public void setMenuItemPaddingTop(int pt) {
        mPaddingTop = pt;
    }

    /**
     * 设置menu item的右边间隔
     */
    public void setMenuItemPaddingRight(int pr) {
        mPaddingRight = pr;
    }

    /**
     * 设置menu item的底部间隔
     */
    public void setMenuItemPaddingBottom(int pb) {
        mPaddingBottom = pb;
    }

    /**
     * 获取menu item，以供动态改变
     */
    public List<RadioButton> getRb_items() {
        // Returns the field itself, so changes made through it alter the index lookup in
        // mItemListener.
        return rb_items;
    }

    /**
     * item选中事件监听
     */
    private RadioGroup.OnCheckedChangeListener mItemListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            setMenuItemsNullBackground();
            rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            rb.setCompoundDrawablePadding(GlobalUtils.dipToPixel(mContext, 3));
            rb.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight,
                    mPaddingBottom);
            // Identity search for the checked button; the index stays 0 if the button is not in
            // rb_items.
            int index = 0;
            for (int i = 0; i < rb_items.size(); i++) {
                if (rb_items.get(i) == rb)
                    index = i;
            }
            //切换到对应的内容页
            vp_content.setCurrentItem(index, mSwiped);

            moveItemToCenter(rb);
            // The flag passed is false the first time a page is shown and true afterwards, because
            // it is set only after this call; so the first tap on tab 2 sends (2, false) and a
            // later tap sends (2, true).
            mAdapter.onPageChanged(index, mVisitStatus[index]);



            mVisitStatus[index] = true;

        }
    };



    //************************************************************************
    //管理功能
    private String local_stationid;//本地主站id
    //传递过来的数据,每一项是个频道选项
    private List<StationBean> channelItemList;
    /**
     * Stores the list reference; it is read only when tabs are built by setAdapter or
     * notifyDataSetChanged.
     */
    public void setChannelItemList(List<StationBean> channelItemList) {
        this.channelItemList = channelItemList;
    }
    public void setLocal_stationid(String local_stationid) {
        this.local_stationid = local_stationid;
    }

    /**
     * mContext must be an Activity, since it is cast in order to start StationManagerActivity; the
     * result comes back to that Activity's onActivityResult with request code 60005.
     */
    private class CunstomOnClicklisener implements OnClickListener{
        @Override
        public void onClick(View v) {
            int id = v.getId() ;
            if(id == R.id.activity_index_a_horizonmenu_manage_linear)//管理功能
            {
                Intent intent = new Intent() ;
                intent.putExtra(StationDataUtils.LOCAL_STATION_ID ,local_stationid) ;
                intent.setClass(mContext ,StationManagerActivity.class) ;
                ((Activity)(mContext)).startActivityForResult(intent, 60005);
            }
        }

    }

}
