/*
 * A list adapter for knowledge categories that collapses a long list behind a trailing "more" row
 * and expands it with a trailing "shrink up" row. getCount decides the row count from the list
 * size, Constant.showSize and the IsMore flag, and records in IsShowMore whether the list is long
 * enough to fold. getView reads both flags to decide whether a position shows a category name or
 * one of the two toggle labels. It also highlights the row at mPosition. Callers flip IsMore with
 * setIsMore and move the highlight with setmPosition, then refresh the list.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivovo.learningapp.bean.commonBean.Knowledge;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;

import java.util.List;

public class KnowledgeAdapter extends ArrayAdapter<Knowledge> {
    private List<Knowledge> mData;
    private int mResource;
    /**
     * Only ever set to true, and only inside getCount, so getView depends on the list having asked
     * for the count before it asks for views.
     */
    private boolean IsShowMore = false;
    /**
     * True means the collapsed state and false means the expanded state; it only matters once
     * IsShowMore is true.
     */
    private boolean IsMore = true;

    public KnowledgeAdapter(Context context, int resource, List<Knowledge> objects) {
        super(context, resource, objects);
        this.mResource = resource;
        this.mData = objects;
    }

    @Override
    public int getCount() {
        // Suppose showSize is 6 and there are 10 items. Collapsed, this returns 6 rows: items 0–4
        // and the "more" label at 5. Expanded, it returns 11 rows: items 0–9 and the "shrink up"
        // label at 10. With 6 or fewer items it returns the plain size and no toggle row appears.
        if (mData.size() > Constant.showSize) {
            IsShowMore = true;
            if (IsMore) {
                return Constant.showSize;
            } else {
                return mData.size() + 1;
            }
        } else {
            return mData.size();
        }
    }

    /**
     * Index of the highlighted row, starting at 0. It is compared against raw positions, so the
     * toggle row can also be highlighted.
     */
    private int mPosition = 0;

    public void setmPosition(int p) {
        this.mPosition = p;
    }

    public int getmPosition() {
        return mPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, null);
            holder = new ViewHolder();
            holder.classifyName = (TextView) convertView.findViewById(R.id.video_classify_name);
            // The text colours and background are saved once, when the view is inflated, so a
            // recycled view that was highlighted can be put back to its own look.
            holder.defaultTextColors = holder.classifyName.getTextColors();
            holder.defaultBackground = holder.classifyName.getBackground();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == mPosition) {
            holder.classifyName.setTextColor(getContext().getResources().getInteger(R.color.white));
            holder.classifyName.setBackground(getContext().getResources().getDrawable(R.drawable.top_rb_background));
        } else {
            holder.classifyName.setTextColor(holder.defaultTextColors);
            holder.classifyName.setBackground(holder.defaultBackground);
        }


        // This runs after the highlight step, so a toggle row keeps its salmon text even when it
        // sits at mPosition.
        if (IsShowMore) {//数据多于showSize条
            if (IsMore) {//收起状态
                if (position == Constant.showSize - 1) {//最后一个显示位置
                    holder.classifyName.setText(getContext().getResources().getString(R.string.more));//设置"更多"选项
                    holder.classifyName.setTextColor(getContext().getResources().getInteger(R.color.salmon));
                } else {
                    Knowledge mActionbar = mData.get(position);//正常分类数据
                    holder.classifyName.setText(mActionbar.getName());
                }
            } else {//展开状态

                if (position == mData.size()) {
                    holder.classifyName.setText(getContext().getResources().getString(R.string.desc_shrinkup));//设置"收起"选项
                    holder.classifyName.setTextColor(getContext().getResources().getInteger(R.color.salmon));
                } else {
                    Knowledge mActionbar = mData.get(position);
                    holder.classifyName.setText(mActionbar.getName());
                }

            }
        } else {
            Knowledge mActionbar = mData.get(position);
            holder.classifyName.setText(mActionbar.getName());
        }


        return convertView;
    }

    class ViewHolder {
        TextView classifyName;
        android.content.res.ColorStateList defaultTextColors;
        android.graphics.drawable.Drawable defaultBackground;
    }

    public boolean isIsShowMore() {
        return IsShowMore;
    }

    public boolean isIsMore() {
        return IsMore;
    }

    public void setIsMore(boolean mIsMore) {
        this.IsMore = mIsMore;
    }

    public List<Knowledge> getmData() {
        return mData;
    }

    public void setmData(List<Knowledge> mData) {
        this.mData = mData;
    }
}
