/*
 * Horizontal tab strip with one radio button per QuestionStation, linked to a NoSlideViewPager.
 * setChannelItemList must be called before setAdapter or notifyDataSetChanged, because the buttons
 * are built from that list. setAdapter links the adapter back to this menu and builds the buttons.
 * Checking one underlines it and resets the rest, then switches the pager page and scrolls the
 * button to the center. It also tells the adapter the position and whether that page was visited
 * before. The manage area starts QuestionBankAddActivity for a result, passing the local station
 * id.
 */
package com.brivovo.exam.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brivovo.exam.activity.QuestionBankAddActivity;
import com.brivovo.exam.bean.QuestionStation;
import com.brivovo.learningapp.index.station.utils.StationDataUtils;
import com.brivovo.learningapp.view.index.NoSlideViewPager;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class QuestionBankHorizontalScrollMenu extends LinearLayout {
	private Context mContext;
	private RadioGroup rg_items;
	private HorizontalScrollView hsv_menu;
	private NoSlideViewPager vp_content;
	private Drawable drawable;
	/**
	 * Holds the buttons in build order; a button's index here is the pager position used on
	 * selection.
	 */
	private List<RadioButton> rb_items = new ArrayList<RadioButton>();
	private QuestionBankHorizontalScrollMenuAdapter mAdapter;
	/**
	 * One visited flag per station, reset to all false on every rebuild.
	 */
	private boolean[] mVisitStatus;
	private String local_stationid;
	private List<QuestionStation> channelItemList;
	// 初始化padding,使选中的和没选中的间距一样大
	private int mPaddingLeft = 20;
	private int mPaddingTop = 20;
	private int mPaddingRight = 20;
	private int mPaddingBottom = 10;
	/**
	 * Passed as the smooth-scroll flag of setCurrentItem; nothing in the code shown changes it
	 * from true.
	 */
	private boolean mSwiped = true;
	private Drawable normalDrawable;

	public QuestionBankHorizontalScrollMenu(Context context) {
		this(context, null);
	}

	public QuestionBankHorizontalScrollMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuestionBankHorizontalScrollMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		// Attaching to this LinearLayout makes the inflated layout its children, so initView can
		// find the widgets right away.
		View view = LayoutInflater.from(context).inflate(R.layout.activity_index_a_horizontal_scroll_menu, this, true);
		initView(view);
	}

	private void initView(View view) {
		rg_items = (RadioGroup) view.findViewById(R.id.rg_items);
		hsv_menu = (HorizontalScrollView) view.findViewById(R.id.hsv_menu);
		hsv_menu.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		vp_content = (NoSlideViewPager) view.findViewById(R.id.vp_content);
		drawable = getResources().getDrawable(R.drawable.horizontal_scroll_menu_img);
		normalDrawable = getResources().getDrawable(R.drawable.horizontal_scroll_menu_normal);
		ImageView imageView = (ImageView) view.findViewById(R.id.activity_index_a_horizonmenu_manage_img);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.activity_index_a_horizonmenu_manage_linear);
		linearLayout.setAlpha((float) 0.95);
		imageView.setAlpha((float) 0.95);
		linearLayout.setOnClickListener(new CunstomOnClicklisener());

	}

	private class CunstomOnClicklisener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// The cast requires the context to be an Activity, since only an Activity can start
			// another for a result (request code 60002).
			if (v.getId() == R.id.activity_index_a_horizonmenu_manage_linear) {
				Intent intent = new Intent();
				intent.putExtra(StationDataUtils.LOCAL_STATION_ID, local_stationid);
				intent.setClass(mContext, QuestionBankAddActivity.class);
				((Activity) mContext).startActivityForResult(intent, 60002);
			}

		}
	}

	/**
	 * @描述 设置adapter，数据加载到控件上
	 */
	public void setAdapter(QuestionBankHorizontalScrollMenuAdapter adapter) {
		// A null adapter is ignored, leaving the menu and any existing buttons unchanged.
		if (adapter != null) {
			// 将菜单关联到adapter
			adapter.setHorizontalScrollMenu(this);
			this.mAdapter = adapter;
			initView(adapter); // 初始化布局
		}
	}

	/**
	 * @描述 初始化布局
	 */
	private void initView(QuestionBankHorizontalScrollMenuAdapter adapter) {
		if (adapter == null)
			return;
		initMenuItems();
	}

	/**
	 * @描述 清空导航节点后重新初始化
	 */
	public void notifyDataSetChanged(QuestionBankHorizontalScrollMenuAdapter adapter) {
		// Clears both the group and the list before rebuilding, so positions start again at 0 and
		// stale buttons are not matched.
		rg_items.removeAllViews();
		rb_items.clear();
		initView(adapter);
	}

	/**
	 * @描述 初始化顶部的导航节点，包括设置他们的onclick事件和样式
	 */
	private void initMenuItems() {
		// Returning here keeps rb_items.get(0) below from failing when there are no stations.
		if (channelItemList == null || channelItemList.size() == 0) {
			return;
		}
		mVisitStatus = new boolean[channelItemList.size()];
		// The listener is attached before the first button is checked, so that check already
		// switches to page 0 and notifies the adapter with visited false.
		rg_items.setOnCheckedChangeListener(mItemListener);
		for (int i = 0; i < channelItemList.size(); i++) {
			QuestionStation model = channelItemList.get(i);
			// A null station gets no button, so later stations move down one pager position, while
			// mVisitStatus still has one slot per list entry.
			if (model == null) {
				continue;
			}
			RadioButton rb = (RadioButton) LayoutInflater.from(mContext).inflate(
					R.layout.activity_index_a_menu_item, null);
			RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			// Only the last button gets an extra 40 dp right margin; apart from that, both
			// branches set the same text, gravity and padding.
			if (i == channelItemList.size() - 1) {
				layoutParams.rightMargin = GlobalUtils.dipToPixel(mContext, 40);
				rb.setText(StringHelper.toTrim(model.getName()));
				rb.setGravity(Gravity.CENTER);
				rb.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
				rg_items.addView(rb, layoutParams);

			} else {
				rb.setText(StringHelper.toTrim(model.getName()));
				rb.setGravity(Gravity.CENTER);
				// 初始化padding,使选中的和没选中的间距一样大
				rb.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);

				rg_items.addView(rb, layoutParams);
			}

			rb_items.add(rb);
		}
		// Checking the first button fires mItemListener, which selects page 0.
		rb_items.get(0).setChecked(true);
	}

	/**
	 * @描述 点击radiobutton的实现监听
	 */
	private RadioGroup.OnCheckedChangeListener mItemListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton rb = (RadioButton) group.findViewById(checkedId);

			setMenuItemsNullBackground();
			// 设置radiobutton被选中的状态
			rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
			// 初始化padding,使选中的和没选中的间距一样大
			rb.setCompoundDrawablePadding(GlobalUtils.dipToPixel(mContext, 3));
			rb.setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);

			// Finds the checked button by identity in rb_items; if it is not found, position stays
			// 0.
			int position = 0;
			for (int i = 0; i < rb_items.size(); i++) {
				if (rb_items.get(i) == rb) {
					position = i;
				}
			}
			// 切换到对应的page
			vp_content.setCurrentItem(position, mSwiped);
			moveItemToCenter(rb);

			// 通知adapter页面切换
			mAdapter.onPageChanged(position, mVisitStatus[position]);
			// 标记当前页已经被访问过
			mVisitStatus[position] = true;

		}
	};

	/**
	 * @描述 将选中的项横向滚动到屏幕中间
	 */
	private void moveItemToCenter(RadioButton rb) {
		// Scrolls by the button's center minus half the screen width. For example, with a 1080 px
		// screen and a button at x 900 that is 200 px wide, the scroll is 1000 - 540 = 460 px to
		// the right. A negative value scrolls left.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int[] location = new int[2];
		rb.getLocationInWindow(location);
		int w = rb.getWidth();
		hsv_menu.smoothScrollBy((location[0] + w / 2) - (screenWidth / 2), 0);
	}

	/**
	 * Gives every child the unselected bottom drawable. This assumes every child of the group is a
	 * RadioButton.
	 */
	private void setMenuItemsNullBackground() {
		if (rg_items != null) {
			for (int i = 0; i < rg_items.getChildCount(); i++) {
				RadioButton rb = (RadioButton) rg_items.getChildAt(i);
				rb.setCompoundDrawablePadding(GlobalUtils.dipToPixel(mContext, 3));
				rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable);
			}
		}
	}

	/**
	 * 设置标题左内间距
	 * 
	 * @param mPaddingLeft
	 */
	public void setMenuItemPaddingLeft(int mPaddingLeft) {
		// The padding setters only affect buttons built or checked afterwards; existing buttons
		// keep their padding until then.
		this.mPaddingLeft = mPaddingLeft;
	}

	/**
	 * 设置标题上内间距
	 * 
	 * @param mPaddingTop
	 */
	public void setMenuItemPaddingTop(int mPaddingTop) {
		this.mPaddingTop = mPaddingTop;
	}

	/**
	 * 设置标题右内间距
	 * 
	 * @param mPaddingRight
	 */
	public void setMenuItemPaddingRight(int mPaddingRight) {
		this.mPaddingRight = mPaddingRight;
	}

	/**
	 * 设置标题下内间距
	 * 
	 * @param mPaddingBottom
	 */
	public void setMenuItemPaddingBottom(int mPaddingBottom) {
		this.mPaddingBottom = mPaddingBottom;
	}

	/**
	 * Returns the live list that selection lookups use, not a copy.
	 */
	public List<RadioButton> getRb_items() {
		return rb_items;
	}

	public void setChannelItemList(List<QuestionStation> channelItemList) {
		this.channelItemList = channelItemList;
	}

	public void setLocal_stationid(String local_stationid) {
		this.local_stationid = local_stationid;
	}

}
