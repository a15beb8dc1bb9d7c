/*
 * Shows a drop-down list of named choices just above an anchor TextView and writes the picked name
 * back onto that anchor. show() rebuilds one row plus a divider per entry, highlights the row at
 * mDefaultSelection, and places the window so its bottom meets the anchor's top. A row tap
 * dismisses the window, updates the anchor text, stores the index and reports it through
 * PopSwitcherCallbackImpl. Opening and closing also swap the anchor's right-hand arrow icon.
 */
package com.brivovo.player.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivovo.player.model.SwitchVideoModel;
import com.velrovik.ldzp.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitcherPopWindow extends PopupWindow {

    private View conentView;
    private LinearLayout mItemContainer;
    private Context mContext;
    private TextView mSelectItemTxt;
    /**
     * Index of the highlighted row; rows built by show() mark only this index as selected.
     */
    private int mDefaultSelection;

    /**
     * Backing list of choices; rows are built from it only when show() is called.
     */
    private List<SwitchVideoModel> mAllItemArray;

    private final int NORMAL_ICON = R.drawable.shipin_shang;
    private final int SELECT_ICON = R.drawable.shipin_xia;

    /**
     * Reused buffer that getLocationOnScreen fills with the anchor's x and y.
     */
    int[] location = new int[2];

    /**
     * Receives the picked index; it must be set before any row is tapped.
     */
    private PopSwitcherCallbackImpl mPopSwitcherCallback;

    public SwitcherPopWindow(Context context, TextView anchor) {
        super();
        mContext = context;
        mSelectItemTxt = anchor;
        mAllItemArray = new ArrayList<SwitchVideoModel>();
        mDefaultSelection = 0;
        initView();
    }

    public void initData(List<SwitchVideoModel> source) {
        mAllItemArray.clear();
        mAllItemArray.addAll(source);
        // Resets the selection to the first entry and puts its name on the anchor. An empty source
        // leaves the old text and index in place because updateSelectItem returns early.
        updateSelectItem(0);
    }

    public SwitcherPopWindow(Context context, TextView anchor, List<SwitchVideoModel> newArray) {
        super();
        mContext = context;
        mSelectItemTxt = anchor;
        // Keeps the caller's list itself, so a later initData clears and refills that same list.
        mAllItemArray = newArray;
        mDefaultSelection = 0;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.video_layout_switch, null);
        this.setContentView(conentView);
        // Popup width follows the anchor's layout width so the list lines up with it.
        this.setWidth(mSelectItemTxt.getLayoutParams().width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the list dismiss the window, which
        // then runs the dismiss listener below.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Any dismissal, by an outside tap or a row click, returns the anchor to its closed icon.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setSelectItemStyle(false);
            }
        });
        mItemContainer = (LinearLayout) conentView.findViewById(R.id.switcher_item_container);
    }

    public void show() {
        showItemList();
        mSelectItemTxt.getLocationOnScreen(location);
        // Measuring with spec 0 (unspecified) gives the list's natural height before it is shown,
        // which is needed to place it above the anchor.
        conentView.measure(0, 0);
        setAnimationStyle(R.style.operation_switch_anim_style_up);
        // The window's top is lifted by the content height so it ends at the anchor's top: an
        // anchor at y 1200 with content 300 tall puts the popup at y 900.
        this.showAtLocation(mSelectItemTxt, Gravity.NO_GRAVITY, location[0], (location[1] - conentView.getMeasuredHeight()));
    }

    public void updateSelectItem(int defaultItemIndex) {
        // Out-of-range indexes are ignored; with 3 entries only 0, 1 and 2 change anything.
        if (mAllItemArray == null || defaultItemIndex < 0 || defaultItemIndex >= mAllItemArray.size()) {
            return;
        }
        mDefaultSelection = defaultItemIndex;
        mSelectItemTxt.setText(mAllItemArray.get(defaultItemIndex).getName());
        // Clears stale rows; show() rebuilds them with the new highlight.
        mItemContainer.removeAllViews();
        mSelectItemTxt.setSelected(false);
    }

    private void showItemList() {

        // Switches the anchor to its open-state icon before the rows are built.
        setSelectItemStyle(true);

        mItemContainer.removeAllViews();
        for (int i = 0; i < mAllItemArray.size(); i++) {
            mItemContainer.addView(getItemView(i));
            // A divider follows every row, including the last, so n entries give 2n children.
            mItemContainer.addView(getDividerView());
        }
    }

    private void setSelectItemStyle(boolean isSelect) {

        mSelectItemTxt.setSelected(isSelect);

        Drawable curDrawable;
        int selectResId = isSelect ? SELECT_ICON : NORMAL_ICON;

        curDrawable = mContext.getResources().getDrawable(selectResId);
        // setCompoundDrawables draws only within bounds already set on the drawable, so the bounds
        // are sized to its minimum size here.
        curDrawable.setBounds(0, 0, curDrawable.getMinimumWidth(),
                curDrawable.getMinimumHeight());
        mSelectItemTxt.setCompoundDrawables(null, null, curDrawable, null);
    }

    private View getItemView(int itemIndex) {

        TextView item = new TextView(mContext);

        item.setTextAppearance(mContext, R.style.switcher_item_text_style);
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(mContext, 35f)));
        // Only the row matching mDefaultSelection starts selected, letting the text style mark the
        // current choice.
        item.setSelected(itemIndex == mDefaultSelection);
        item.setGravity(Gravity.CENTER);
        item.setText(mAllItemArray.get(itemIndex).getName());
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        item.setOnClickListener(mItemOnClickListener);
        // The tag carries the row index back to the click handler.
        item.setTag(itemIndex);
        return item;
    }

    private View.OnClickListener mItemOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }

            if (v instanceof TextView) {
                // The tag set in getItemView gives the index, and the shown text becomes the
                // anchor text.
                int index = (Integer) v.getTag();
                String title = ((TextView) v).getText().toString();

                if (isShowing()) {
                    dismiss();
                }
                mSelectItemTxt.setText(title);

                //reset to the unselected style
                setSelectItemStyle(false);

                // Stored so that the next show() highlights this row.
                mDefaultSelection = index;

                mPopSwitcherCallback.onSelectItem(index);
            }
        }
    };

    private View getDividerView() {
        View divider = new View(mContext);
        divider.setBackgroundColor(mContext.getResources().getColor(R.color.divider_color));
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3));

        return divider;
    }

    public void setmPopSwitcherCallback(PopSwitcherCallbackImpl impl) {
        mPopSwitcherCallback = impl;
    }

    public void setmDefaultSelection(int selection) {
        mDefaultSelection = selection;
    }

    public interface PopSwitcherCallbackImpl {
        void onSelectItem(int index);
    }
}
