/*
 * Binds each UserMessage of the backing list into one row. getView reuses a recycled row or
 * inflates the layout, finds the four views through AbViewHolder, then starts the picture load and
 * fills the three text fields. The loader options are built once in the constructor and shared by
 * every row.
 */
package com.brivovo.learningapp.adapter;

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
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.UserMessage;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * The user's system messages. mTo must hold four view ids, in this order: picture, title, content,
 * publish time. The list given to the constructor is the backing list, so clear empties it.
 */
public class PersonalMessageListAdapter extends ArrayAdapter<UserMessage> {
    private Context mContext;
    private LayoutInflater mInflater;
    private int mResource;
    private List<UserMessage> mData;
    private int[] mTo;
    /**
     * Loader options for the message picture: load_information shows while loading, for an empty
     * address and on failure; the view is not cleared first, loading waits 500 ms, and results are
     * cached in memory and on disk.
     */
    private DisplayImageOptions options;

    public PersonalMessageListAdapter(Context context, int resource, List<UserMessage> data, int[] to) {
        // Passing data to super makes ArrayAdapter count from this same list, so mData and the row
        // count stay in step.
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mData = data;
        mTo = to;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.load_information)
                .showImageForEmptyUri(R.drawable.load_information)
                .showImageOnFail(R.drawable.load_information)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }
        // Each of the four views is set on every bind, so nothing from the message a recycled row
        // showed before remains.
        UserMessage message = mData.get(position);
        ImageView imageView = AbViewHolder.get(view, mTo[0]);
        TextView titleView = AbViewHolder.get(view, mTo[1]);
        TextView contentView = AbViewHolder.get(view, mTo[2]);
        TextView timeView = AbViewHolder.get(view, mTo[3]);

        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(
                StringHelper.toTrim(message.getT_img_()), imageView, options);
        titleView.setText(StringHelper.toTrim(message.getT_title_()));
        contentView.setText(StringHelper.toTrim(message.getT_content_()));
        timeView.setText(StringHelper.toTrim(message.getT_pub_time_()));
        return view;
    }
}
