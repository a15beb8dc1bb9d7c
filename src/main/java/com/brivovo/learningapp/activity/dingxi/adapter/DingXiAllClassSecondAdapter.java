/*
 * Shows second-level category names with a collapse and expand control. When the list is longer
 * than Constant.showSize, getItemCount switches IsShowMore on. It then either cuts the list to
 * showSize rows, whose last slot becomes a "more" cell, or shows every item plus a trailing
 * "shrink" cell. Callers flip IsMore through setIsMore and then refresh the adapter. Clicks on any
 * cell, the control cells included, reach the registered OnItemClickLitener with the bound
 * position, so the listener must tell a control cell from a data cell itself. onBindViewHolder
 * relies on IsShowMore, which only getItemCount sets.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.learningapp.activity.dingxi.TestBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;

import java.util.List;

public class DingXiAllClassSecondAdapter  extends RecyclerView.Adapter<DingXiAllClassSecondAdapter.ViewHolder> {


    /**
     * IsShowMore is written only in getItemCount, and only when the data outgrows showSize. IsMore
     * true means collapsed, with the "more" cell showing; false means expanded, with the "shrink"
     * cell showing.
     */
    private boolean IsShowMore = false;
    private boolean IsMore = true;
    private int mPosition = 0;
    private Context mContext;

    private List<TestBean> datas;

    public DingXiAllClassSecondAdapter(List<TestBean> datas, Context mContext) {
        this.datas = datas;
        this.mContext = mContext;
    }

    /**
     * Without a registered listener, clicks on cells do nothing.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    private OnItemClickLitener mOnItemClickLitener;
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public DingXiAllClassSecondAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allclass_second,null,false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull DingXiAllClassSecondAdapter.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        //每次滚动的时候都重置背景色，让所以的child的背景变成未选中的
        holder.classifyName.setTextColor(mContext.getResources().getInteger(R.color.black));
        holder.classifyName.setBackground(mContext.getResources().getDrawable(R.color.white));
        if (IsShowMore) {
            if (IsMore) {
                // Collapsed case. With a showSize of 8, positions 0–6 show items and position 7
                // shows "more", so items from index 7 onward stay hidden until the list is
                // expanded.
                if (position == Constant.showSize - 1) {//显示更多
                    holder.classifyName.setText(mContext.getResources().getString(R.string.more));
                    holder.classifyName.setTextColor(mContext.getResources().getInteger(R.color.salmon));
                } else {
                    holder.classifyName.setText(datas.get(position).getName());

                    // A cell keeps the white and black reset look unless its item is flagged, in
                    // which case it gets white text on top_rb_background.
                    if (datas.get(position).isFlag()){//选中
                        holder.classifyName.setTextColor(mContext.getResources().getInteger(R.color.white));
                        holder.classifyName.setBackground(mContext.getResources().getDrawable(R.drawable.top_rb_background));
                    }
                }
            } else {
                // Expanded case. The count is datas.size() + 1, so with 10 items positions 0–9 are
                // items and position 10, one past the last index, shows the shrink label.
                if (position == datas.size()) {//收缩
                    holder.classifyName.setText(mContext.getResources().getString(R.string.desc_shrinkup));
                    holder.classifyName.setTextColor(mContext.getResources().getInteger(R.color.salmon));
                } else {
                    holder.classifyName.setText(datas.get(position).getName());

                    if (datas.get(position).isFlag()){//选中
                        holder.classifyName.setTextColor(mContext.getResources().getInteger(R.color.white));
                        holder.classifyName.setBackground(mContext.getResources().getDrawable(R.drawable.top_rb_background));
                    }
                }

            }
        } else {
            // When the list fits within showSize, every position maps directly to an item and no
            // control cell exists.
            holder.classifyName.setText(datas.get(position).getName());
            if (datas.get(position).isFlag()){//选中
                holder.classifyName.setTextColor(mContext.getResources().getInteger(R.color.white));
                holder.classifyName.setBackground(mContext.getResources().getDrawable(R.drawable.top_rb_background));
            }
        }

        // The position bound here is the value the listener receives, so a tap on the "more" or
        // "shrink" cell reports showSize - 1 or datas.size() respectively.
        holder.classifyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(view, position);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Worked case: with a showSize of 8 and 10 items, the count is 8 when collapsed and 11
        // when expanded; with 8 items or fewer it is simply the size.
        if (datas.size() > Constant.showSize) {
            IsShowMore = true;//表示有得展
            if (IsMore) {//显示更多
                return Constant.showSize;
            } else {
                return datas.size() + 1;//此处+1，显示成 收缩
            }
        }

        return datas.size();
    }

    public boolean isIsShowMore() {
        return IsShowMore;
    }

    public boolean isIsMore() {
        return IsMore;
    }

    /**
     * setIsMore only stores the flag and does not notify the adapter, so the caller must refresh
     * it before the count and labels change.
     */
    public void setIsMore(boolean isMore) {
        IsMore = isMore;
    }//用于 显示更多 和 点击之后恢复显示 折叠再展开后菜单的状态监听调用
    /**
     * Holds the single TextView used both for category names and for the "more" and "shrink"
     * cells.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView classifyName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            classifyName = itemView.findViewById(R.id.video_classify_name);
        }
    }

}
