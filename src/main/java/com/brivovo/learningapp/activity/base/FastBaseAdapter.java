package com.brivovo.learningapp.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.common.adapterHelper.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter whose row layout comes from the subclass's ContentView annotation (read by
 * InjectManager). Subclasses bind a row in convert() and register clickable child views with
 * clickListener(); a click reports the view id and the row position to the
 * onFastItemClickListener.
 */
public abstract class FastBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /** Context of the RecyclerView, set when the first row is created. */
    protected Context mContext;

    private final List<T> mData = new ArrayList<T>();

    private onFastItemClickListener mListener;

    public interface onFastItemClickListener {
        void onItemClick(int viewId, int position);
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(InjectManager.inject(this), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * A click on the child view viewId of this row calls the listener with viewId and the row's
     * current position.
     */
    protected void clickListener(final BaseViewHolder holder, final int viewId) {
        View view = holder.getView(viewId);
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getBindingAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(viewId, position);
                }
            }
        });
    }

    public void setOnFastItemClickListener(onFastItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The adapter's own list; changes to its items show after notifyDataSetChanged().
     */
    public List<T> getData() {
        return mData;
    }

    /** The item at position, or null when there is none. */
    public T getItem(int position) {
        if (position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    /** Replaces the rows with the given items (none for null), as for a first page. */
    public void setDataFirst(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /** Appends the given items, as for a further page. */
    public void addData(List<T> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /** Redraws the row at position. */
    public void refreshNotifyItemChanged(int position) {
        notifyItemChanged(position);
    }

}
