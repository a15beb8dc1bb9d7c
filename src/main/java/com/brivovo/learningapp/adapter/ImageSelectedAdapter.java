package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivovo.learningapp.activity.ShareTxtActivity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.Bimp;
import com.velrovik.ldzp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Grid of the pictures chosen for a new share, read from the paths in Bimp.drr, followed by one
 * "add picture" cell. The add cell sits at position Bimp.drr.size(), which is how the screen tells
 * it apart on a tap. The row layout must contain the ImageView item_grid_image.
 */
public class ImageSelectedAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private int mResource;
    private DisplayImageOptions options;

    public ImageSelectedAdapter(Context context, int resource) {
        this.mContext = context;
        this.mResource = resource;
        this.inflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_audio)
                .showImageForEmptyUri(R.drawable.loading_audio)
                .showImageOnFail(R.drawable.loading_audio)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Starts scaling the newly chosen pictures on the screen's worker thread; the screen refreshes
     * this grid after each one.
     */
    public void update() {
        ShareTxtActivity.loading();
    }

    /**
     * One cell per chosen picture plus the add cell.
     */
    @Override
    public int getCount() {
        return Bimp.drr.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < Bimp.drr.size() ? Bimp.drr.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(mResource, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        List<String> paths = Bimp.drr;
        if (position == paths.size()) {
            // The loader may still be filling this recycled view: cancel that first.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.share_add_image);
        } else {
            FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(
                    "file://" + paths.get(position), holder.image, options);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
