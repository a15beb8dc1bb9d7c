/*
 * Shows local video files as a pickable grid with thumbnail, duration and a check mark, and caps
 * how many may be selected at once. Selection state lives in two places: each VideoFile's selected
 * flag, which onBindViewHolder reads to restore the check mark and shadow on recycled rows, and
 * the running count mCurrentNumber, which the click handlers raise and lower and isUpToMax
 * compares with mMaxNumber. Every toggle updates the view, the file's flag and the count, then
 * reports the new state to the listener if one is set.
 */
package com.brivovo.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivovo.shortvideo.bean.VideoFile;
import com.brivovo.shortvideo.callback.OnSelectStateListener;
import com.brivovo.shortvideo.loader.Util;
import com.velrovik.ldzp.R;

import java.util.List;

public class VideoPickAdapter extends RecyclerView.Adapter<VideoPickAdapter.RecyclerHolder> {

    private Context mContext;

    private List<VideoFile> dataList;

    /**
     * Counts selections made through clicks in this adapter; it starts at zero and is not derived
     * from the flags of files passed to setData.
     */
    private int mCurrentNumber = 0;

    /**
     * With the limit of 1, selecting one video sets the count to 1, tapping a second unselected
     * one then shows the limit toast, and deselecting the first brings the count back to 0 so
     * another can be chosen.
     */
    private int mMaxNumber = 1;

    public String mVideoPath;

    private OnSelectStateListener<VideoFile> mListener;

    public VideoPickAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<VideoFile> dataList) {
        this.dataList = dataList;
    }

    public void setmListener(OnSelectStateListener<VideoFile> mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(mContext).inflate(R.layout.vw_layout_item_video_pick, parent, false);
        RecyclerHolder rcHolder = new RecyclerHolder(v);
        return rcHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerHolder holder, final int position) {

        // Forced visible on each bind so a recycled row always shows thumbnail, check box and
        // duration.
        holder.mIvThumbnail.setVisibility(View.VISIBLE);
        holder.mCbx.setVisibility(View.VISIBLE);
        holder.mDurationLayout.setVisibility(View.VISIBLE);
        VideoFile videoFile=dataList.get(position);
        Glide.with(mContext).load(videoFile.getPath()).into(holder.mIvThumbnail);

        if (videoFile.isSelected()) {
            holder.mCbx.setSelected(true);
            holder.mShadow.setVisibility(View.VISIBLE);
        } else {
            holder.mCbx.setSelected(false);
            holder.mShadow.setVisibility(View.INVISIBLE);
        }

        holder.mCbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is refused at the limit but removing is not, so a selected box can be
                // cleared even when the count is at the maximum.
                if (!v.isSelected() && isUpToMax()) {
                    Toast.makeText(mContext,"已达到选择上限",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (v.isSelected()) {
                    holder.mShadow.setVisibility(View.INVISIBLE);
                    holder.mCbx.setSelected(false);
                    mCurrentNumber--;
                } else {
                    holder.mShadow.setVisibility(View.VISIBLE);
                    holder.mCbx.setSelected(true);
                    mCurrentNumber++;
                }
                // The file's flag is written after the toggle so a later rebind of this position
                // shows the same state; the listener receives the new state and the file.
                dataList.get(position).setSelected(holder.mCbx.isSelected());
                if (mListener != null) {
                    mListener.OnSelectStateChanged(holder.mCbx.isSelected(), dataList.get(position));
                }
            }
        });
        // Tapping anywhere on the row toggles the same way as the check box, including the limit
        // check and listener call.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the row itself never holds the selection; the check box does
                if (!holder.mCbx.isSelected() && isUpToMax()) {
                    Toast.makeText(mContext,"已达到选择上限",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (holder.mCbx.isSelected()) {
                    holder.mShadow.setVisibility(View.INVISIBLE);
                    holder.mCbx.setSelected(false);
                    mCurrentNumber--;
                } else {
                    holder.mShadow.setVisibility(View.VISIBLE);
                    holder.mCbx.setSelected(true);
                    mCurrentNumber++;
                }
                dataList.get(position).setSelected(holder.mCbx.isSelected());
                if (mListener != null) {
                    mListener.OnSelectStateChanged(holder.mCbx.isSelected(), dataList.get(position));
                }
            }
        });

        holder.mDuration.setText(Util.getDurationString(videoFile.getDuration()));
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    class RecyclerHolder extends RecyclerView.ViewHolder {
        ImageView mIvThumbnail;
        View mShadow;
        ImageView mCbx;
        TextView mDuration;
        RelativeLayout mDurationLayout;

        private RecyclerHolder(View itemView) {
            super(itemView);
            mIvThumbnail = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
            mShadow =  itemView.findViewById(R.id.shadow);
            mCbx = (ImageView) itemView.findViewById(R.id.cbx);
            mDuration = (TextView) itemView.findViewById(R.id.txt_duration);
            mDurationLayout = (RelativeLayout) itemView.findViewById(R.id.layout_duration);
        }
    }

    /**
     * True once the count reaches the maximum; the click handlers use it to block new selections,
     * never deselections.
     */
    public boolean isUpToMax() {
        return mCurrentNumber >= mMaxNumber;
    }
}
