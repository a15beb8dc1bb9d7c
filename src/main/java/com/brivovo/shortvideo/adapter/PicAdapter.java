/*
 * Shows VideoModel.LikeItem pictures in a RecyclerView, one CircleImageView per liker, built in
 * code rather than inflated. Binding resets the image to the default avatar and then loads the
 * trimmed picture path from the server base through the app's image loader. setData calls no
 * notify method, so a new list shows only after the caller notifies the adapter.
 */
package com.brivovo.shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.shortvideo.bean.VideoModel;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of small round pictures of the users who liked a video.
 */
public class PicAdapter extends RecyclerView.Adapter<PicAdapter.PicHolder> {

    /**
     * Side of each picture in dp; onCreateViewHolder converts it to px using the screen density.
     */
    private static final int SIZE_DP = 24;

    private Context mContext;
    /**
     * Starts empty so that getItemCount is 0 before setData; setData also turns null into an empty
     * list.
     */
    private List<VideoModel.LikeItem> mData = new ArrayList<>();
    private DisplayImageOptions options;

    public PicAdapter(Context context) {
        mContext = context;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avater_default)
                .showImageForEmptyUri(R.drawable.avater_default)
                .showImageOnFail(R.drawable.avater_default)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /** Shows these likers; the list is kept, not copied. */
    public void setData(List<VideoModel.LikeItem> data) {
        mData = data != null ? data : new ArrayList<VideoModel.LikeItem>();
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Example at density 3: 24 dp gives 72 px and a right margin of 72 / 4 = 18 px. The int
        // cast drops any fraction, so at density 1.5 the side is 36 px and the margin 9 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SIZE_DP,
                mContext.getResources().getDisplayMetrics());
        CircleImageView imageView = new CircleImageView(mContext);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = size / 4;
        imageView.setLayoutParams(params);
        return new PicHolder(imageView);
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        // The reset stops a recycled holder from showing the previous liker while the new picture
        // loads, or when this item's path is empty.
        holder.picture.setImageResource(R.drawable.avater_default);
        String picture = StringHelper.toTrim(mData.get(position).getPicture());
        // An empty trimmed path skips loading, and the default avatar stays.
        if (!picture.equals("")) {
            FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(
                    "http://www.app.example:10050" + picture, holder.picture, options);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * picture holds the same object as itemView, so binding needs no view lookup.
     */
    static class PicHolder extends RecyclerView.ViewHolder {
        CircleImageView picture;

        PicHolder(CircleImageView itemView) {
            super(itemView);
            picture = itemView;
        }
    }
}
