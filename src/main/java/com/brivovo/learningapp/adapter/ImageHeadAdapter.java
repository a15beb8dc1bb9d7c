/*
 * Shows one album's pictures as grid cells. The constructor builds a single DisplayImageOptions
 * that every cell shares. getView reuses cells through a ViewHolder and passes each item's path,
 * as a file address, to FibrlinkImageLoaderUtils. getCount treats a null list as empty.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brivovo.learningapp.bean.ImageItem;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Grid of the pictures of one album on the device, from which a new avatar is picked. Each cell
 * loads the picture file from its path.
 */
public class ImageHeadAdapter extends BaseAdapter {
    private Context mContext;
    private List<ImageItem> dataList;
    private DisplayImageOptions options;

    public ImageHeadAdapter(Context context, List<ImageItem> list) {
        this.mContext = context;
        this.dataList = list;
        // The placeholder covers loading, empty and failed loads. resetViewBeforeLoading clears a
        // recycled cell's old picture. RGB_565 and IN_SAMPLE_INT cut memory, and
        // considerExifParams applies EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_focus)
                .showImageForEmptyUri(R.drawable.loading_focus)
                .showImageOnFail(R.drawable.loading_focus)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads dataList directly, so positions must be below getCount.
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow order rather than the pictures.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against parent without attaching it, so the grid's layout params apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.image_head_item, parent, false);
            holder = new ViewHolder();
            holder.iv = (ImageView) convertView.findViewById(R.id.image_head_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageItem item = dataList.get(position);
        // Local files go to the loader as file:// addresses.
        String path = item.imagePath;
        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(
                path == null ? "" : "file://" + path, holder.iv, options);
        return convertView;
    }

    class ViewHolder {
        ImageView iv;
    }
}
