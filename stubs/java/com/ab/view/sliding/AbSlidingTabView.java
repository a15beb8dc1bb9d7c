// Stand-in for AndBase's AbSlidingTabView (library not served by any registry): a strip of text
// tabs over a ViewPager of fragments. Tapping a tab shows its page; turning the page marks its
// tab. The pager's fragments belong to the hosting Fragment or FragmentActivity.
package com.ab.view.sliding;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingTabView extends LinearLayout {

    private final HorizontalScrollView mTabScrollView;
    private final LinearLayout mTabLayout;
    private final ViewPager mViewPager;
    private final List<String> mTabItemList = new ArrayList<String>();
    private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private final List<TextView> mTabViews = new ArrayList<TextView>();
    private FragmentPagerAdapter mPagerAdapter;

    private int mTabTextColor = Color.BLACK;
    private int mTabSelectColor = Color.BLACK;
    private int mTabBackgroundResource;
    private int mTabPaddingLeft;
    private int mTabPaddingTop;
    private int mTabPaddingRight;
    private int mTabPaddingBottom;
    private int mSelectedIndex;

    public AbSlidingTabView(Context context) {
        this(context, null);
    }

    public AbSlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabPaddingLeft = mTabPaddingRight = dp(10);

        mTabScrollView = new HorizontalScrollView(context);
        mTabScrollView.setHorizontalScrollBarEnabled(false);
        mTabScrollView.setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        mTabScrollView.addView(mTabLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mTabScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mViewPager = new ViewPager(context);
        // a fixed id: the pager's fragments are restored into it after the host is recreated
        mViewPager.setId(com.ab.R.id.ab_sliding_tab_pager);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** Adds one tab per title, each showing the fragment at the same position. */
    public void addItemViews(List<String> tabTexts, List<Fragment> fragments) {
        mTabItemList.addAll(tabTexts);
        mFragmentList.addAll(fragments);
        if (mPagerAdapter == null) {
            mPagerAdapter = new FragmentPagerAdapter(findFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return mFragmentList.get(position);
                }

                @Override
                public int getCount() {
                    return mFragmentList.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return position < mTabItemList.size() ? mTabItemList.get(position) : null;
                }
            };
            mViewPager.setAdapter(mPagerAdapter);
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
        notifyTabDataSetChanged();
    }

    /** Rebuilds the tabs from the titles, with the current colours, background and padding. */
    public void notifyTabDataSetChanged() {
        mTabLayout.removeAllViews();
        mTabViews.clear();
        for (int i = 0; i < mTabItemList.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(mTabItemList.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setMinHeight(dp(44));
            if (mTabBackgroundResource != 0) {
                tab.setBackgroundResource(mTabBackgroundResource);
            }
            tab.setPadding(mTabPaddingLeft, mTabPaddingTop, mTabPaddingRight, mTabPaddingBottom);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1f));
            mTabViews.add(tab);
        }
        selectTab(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index);
        selectTab(index);
    }

    public void setTabTextColor(int color) {
        mTabTextColor = color;
        selectTab(mSelectedIndex);
    }

    public void setTabSelectColor(int color) {
        mTabSelectColor = color;
        selectTab(mSelectedIndex);
    }

    /** Background of each tab; a selector may tell the selected tab by state_selected. */
    public void setTabBackgroundResource(int resId) {
        mTabBackgroundResource = resId;
        for (TextView tab : mTabViews) {
            tab.setBackgroundResource(resId);
        }
    }

    /** Background of the whole tab strip. */
    public void setTabLayoutBackgroundResource(int resId) {
        mTabScrollView.setBackgroundResource(resId);
    }

    /** Shows or hides the tab strip (View.VISIBLE, View.GONE ...). */
    public void setTabLayoutVisible(int visibility) {
        mTabScrollView.setVisibility(visibility);
    }

    /** Padding of each tab, in pixels. */
    public void setTabPadding(int left, int top, int right, int bottom) {
        mTabPaddingLeft = left;
        mTabPaddingTop = top;
        mTabPaddingRight = right;
        mTabPaddingBottom = bottom;
        for (TextView tab : mTabViews) {
            tab.setPadding(left, top, right, bottom);
        }
    }

    private void selectTab(int index) {
        mSelectedIndex = index;
        for (int i = 0; i < mTabViews.size(); i++) {
            TextView tab = mTabViews.get(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? mTabSelectColor : mTabTextColor);
        }
        if (index >= 0 && index < mTabViews.size()) {
            final View tab = mTabViews.get(index);
            mTabScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mTabScrollView.smoothScrollTo(tab.getLeft() - (mTabScrollView.getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }

    /** The child FragmentManager of the hosting fragment, or else the activity's. */
    private FragmentManager findFragmentManager() {
        try {
            return FragmentManager.findFragment(this).getChildFragmentManager();
        } catch (IllegalStateException notInFragment) {
            Context context = getContext();
            while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return ((FragmentActivity) context).getSupportFragmentManager();
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
