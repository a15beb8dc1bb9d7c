/*
 * Builds a row of RadioButton tabs from the channel list and ties each tab to the same-index page
 * of the pager in the inflated layout. setAdapter or notifyDataSetChanged registers this menu with
 * the adapter and rebuilds the tabs. Checking the first tab runs the shared check listener at
 * once, which restyles the tabs, switches the page, centers the tab and reports the page to the
 * adapter with whether it was shown before.
 */
package com.brivovo.learningapp.view.index;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivovo.learningapp.index.IndexMain;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page channel menu: a horizontal strip of RadioButton tabs, one per channel, above the
 * {@link NoSlideViewPager} R.id.vp_content that shows the channel pages. Checking a tab selects
 * its page and tells the adapter. The button at the end of the strip opens channel management
 * through the listener set with setHorizonmenuClickToChannelManager. Call setChannelItemList
 * before setAdapter or notifyDataSetChanged, as the tabs are built from that list.
 */
public class HorizontalScrollMenu extends LinearLayout {

    private Context mContext;
    private HorizontalScrollView hsv_menu;
    private NoSlideViewPager vp_content;
    private RadioGroup rg_items;
    /**
     * Tabs in strip order; a tab's position here is the page index it selects.
     */
    private List<RadioButton> rb_items = new ArrayList<RadioButton>();
    private HorizontalScrollMenuAdapter mAdapter;
    private Drawable drawable;
    private Drawable normalDrawable;
    private List<ChannelItem> channelItemList;
    private IndexMain.HorizonmenuClickToChannelManager horizonmenuClickToChannelManager;
    /** One flag per page: whether it was shown since the tabs were last built. */
    private boolean[] mVisitStatus;
    /** Smooth-scroll flag passed to setCurrentItem. */
    private boolean mSwiped = true;

    /**
     * Tab padding in raw pixels, not dp, so it looks smaller on denser screens.
     */
    private int mPaddingLeft = 20;
    private int mPaddingTop = 20;
    private int mPaddingRight = 20;
    private int mPaddingBottom = 10;

    public HorizontalScrollMenu(Context context) {
        this(context, null);
    }

    public HorizontalScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        // Inflates into this view and attaches the result, so the strip, pager and manage button
        // become its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_horizontal_scroll_menu, this, true);
        initView(view);
    }

    private void initView(View view) {
        rg_items = (RadioGroup) view.findViewById(R.id.rg_items);
        hsv_menu = (HorizontalScrollView) view.findViewById(R.id.hsv_menu);
        // Turns off the overscroll glow at the strip's ends.
        hsv_menu.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vp_content = (NoSlideViewPager) view.findViewById(R.id.vp_content);
        drawable = getResources().getDrawable(R.drawable.view_horizontal_menu_checked);
        normalDrawable = getResources().getDrawable(R.drawable.view_horizontal_menu_normal);
        view.findViewById(R.id.view_horizontal_scroll_menu_manage).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (horizonmenuClickToChannelManager != null) {
                    horizonmenuClickToChannelManager.OnClick();
                }
            }
        });
    }

    public void setHorizonmenuClickToChannelManager(IndexMain.HorizonmenuClickToChannelManager listener) {
        this.horizonmenuClickToChannelManager = listener;
    }

    public void setChannelItemList(List<ChannelItem> channelItemList) {
        this.channelItemList = channelItemList;
    }

    public List<RadioButton> getRb_items() {
        return rb_items;
    }

    public void setAdapter(HorizontalScrollMenuAdapter adapter) {
        // A null adapter is ignored and leaves the current tabs as they are.
        if (adapter != null) {
            adapter.setHorizontalScrollMenu(this);
            mAdapter = adapter;
            initMenuItems();
        }
    }

    /** Rebuilds the tabs from the current channel list. */
    public void notifyDataSetChanged(HorizontalScrollMenuAdapter adapter) {
        // The listener is detached first so that removing the checked tab does not trigger a page
        // switch; initMenuItems attaches it again.
        rg_items.setOnCheckedChangeListener(null);
        rg_items.removeAllViews();
        rb_items.clear();
        if (adapter != null) {
            adapter.setHorizontalScrollMenu(this);
            mAdapter = adapter;
        }
        initMenuItems();
    }

    private void initMenuItems() {
        // With no channels the strip stays empty and the listener stays detached.
        if (channelItemList == null || channelItemList.size() == 0) {
            return;
        }
        // The visit flags restart on every rebuild, so each page counts as unseen again.
        mVisitStatus = new boolean[channelItemList.size()];
        rg_items.setOnCheckedChangeListener(mItemListener);
        for (int i = 0; i < channelItemList.size(); i++) {
            ChannelItem item = channelItemList.get(i);
            // Null channels get no tab, so every later tab sits one place earlier in rb_items.
            if (item == null) {
                continue;
            }
            RadioButton rb = (RadioButton) LayoutInflater.from(mContext)
                    .inflate(R.layout.view_horizontal_scroll_menu_item, rg_items, false);
            // Each tab needs its own id, since RadioGroup tracks the checked button by id.
            rb.setId(View.generateViewId());
            rb.setText(StringHelper.toTrim(item.getName()));
            rb.setGravity(Gravity.CENTER);
            rb.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
            if (i == channelItemList.size() - 1) {
                // room for the management button that floats over the strip's end
                params.rightMargin = GlobalUtils.dipToPixel(mContext, 40);
            }
            rg_items.addView(rb, params);
            rb_items.add(rb);
        }
        if (!rb_items.isEmpty()) {
            // Checking the first tab runs mItemListener, which shows page 0 and reports it to the
            // adapter as not visited before.
            rb_items.get(0).setChecked(true);
        }
    }

    private final RadioGroup.OnCheckedChangeListener mItemListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            // Ignores calls where the id has no button or the button is not checked.
            if (rb == null || !rb.isChecked()) {
                return;
            }
            // Every tab gets the normal underline, then the checked tab gets the highlighted one.
            for (RadioButton item : rb_items) {
                item.setCompoundDrawablePadding(GlobalUtils.dipToPixel(mContext, 3));
                item.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable);
            }
            rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            // A button not in rb_items falls back to page 0.
            int index = rb_items.indexOf(rb);
            if (index < 0) {
                index = 0;
            }
            vp_content.setCurrentItem(index, mSwiped);
            moveItemToCenter(rb);
            if (mAdapter != null) {
                // The flag is read before it is set, so the adapter learns if this is the page's
                // first showing since the last rebuild.
                mAdapter.onPageChanged(index, mVisitStatus[index]);
            }
            mVisitStatus[index] = true;
        }
    };

    /** Scrolls the strip so the checked tab is in the middle of the screen. */
    private void moveItemToCenter(RadioButton rb) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int[] location = new int[2];
        rb.getLocationInWindow(location);
        // Scrolls by the distance between the tab's center and the screen's center. For example, a
        // tab at x=600 with width 100 on a 1080-pixel screen scrolls the strip 600 + 50 − 540 =
        // 110 pixels right. A negative result scrolls left.
        hsv_menu.smoothScrollBy(location[0] + rb.getWidth() / 2 - dm.widthPixels / 2, 0);
    }
}
