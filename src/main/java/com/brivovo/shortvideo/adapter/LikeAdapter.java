/*
 * Fills each row of a list of likers from ShortVideoZanItemBean items. A row layout is inflated
 * only when no recycled view is given, and its two child views are found by the ids in mTo. The
 * name is set, the picture is reset to the default avatar, and then the picture is loaded through
 * the app's image loader using the Universal Image Loader options built once in the constructor.
 */
package com.brivovo.shortvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.shortvideo.bean.ShortVideoZanItemBean;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * The users who liked a video: picture and name. to holds the ids of the picture and the name
 * view, in that order.
 */
public class LikeAdapter extends ArrayAdapter<ShortVideoZanItemBean> {

    private Context mContext;
    private int mResource;
    private int[] mTo;
    /**
     * Shows the default avatar while loading, for an empty address and on failure. Images are
     * cached in memory and on disk, decoded as RGB_565 and subsampled by whole-number factors to
     * save memory.
     */
    private DisplayImageOptions options;

    public LikeAdapter(Context context, List<ShortVideoZanItemBean> data, int resource, int[] to) {
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mTo = to;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        }
        ShortVideoZanItemBean item = getItem(position);
        // If mTo has fewer than two entries, this throws ArrayIndexOutOfBoundsException.
        ImageView picture = AbViewHolder.get(convertView, mTo[0]);
        TextView name = AbViewHolder.get(convertView, mTo[1]);
        name.setText(item.getLikeUserName());
        // The reset comes first so that a recycled row never keeps the previous liker's picture
        // while loading, or when this item has no picture.
        picture.setImageResource(R.drawable.avater_default);
        // A picture path that trims to empty skips loading and keeps the default avatar. Otherwise
        // the trimmed path is appended to the fixed server base.
        if (!StringHelper.toTrim(item.getPicture()).equals("")) {
            FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(
                    "http://www.shortvideo.example:10050" + StringHelper.toTrim(item.getPicture()), picture, options);
        }
        return convertView;
    }
}
