package com.brivovo.shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrovik.ldzp.global.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of frames under the video being cut. Each frame is an eighth of the screen width less
 * 40 px (the width the cut screens measure the selection against). The callback runs once the
 * frames handed to addThumb are laid out, when the row's scroll range is known.
 */
public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {

    private static final int FRAMES_PER_WIDTH = 8;

    private Context mContext;

    private List<Bitmap> mThumbs = new ArrayList<>();

    private LoadSuccessCallBack mLoadSuccessCallBack;

    private RecyclerView mRecyclerView;

    public ThumbAdapter(Context context) {
        mContext = context;
    }

    /** Shows these frames in place of the ones shown before. */
    public void addThumb(List<Bitmap> thumbs) {
        mThumbs = new ArrayList<>(thumbs);
        notifyDataSetChanged();
        postLoaded();
    }

    public void setLoadSuccessCallBack(LoadSuccessCallBack loadSuccessCallBack) {
        mLoadSuccessCallBack = loadSuccessCallBack;
        postLoaded();
    }

    private void postLoaded() {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadSuccessCallBack != null) {
                    mLoadSuccessCallBack.callback();
                }
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    @Override
    public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = Math.max(1, (GlobalApplication.screenWidth - 40) / FRAMES_PER_WIDTH);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ThumbHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ThumbHolder holder, int position) {
        holder.image.setImageBitmap(mThumbs.get(position));
    }

    @Override
    public int getItemCount() {
        return mThumbs.size();
    }

    static class ThumbHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ThumbHolder(ImageView itemView) {
            super(itemView);
            image = itemView;
        }
    }

    /** Told when the frames are laid out. */
    public interface LoadSuccessCallBack {
        void callback();
    }
}
