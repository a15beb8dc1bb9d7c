/*
 * Fills message list rows with an optional image, the title, a shortened body and a shortened
 * publish time for each UserMessage. The constructor keeps the layout id, the data list and four
 * child view ids. It also prepares one set of image loading options shared by all rows. getView
 * reuses or inflates a row and fills it from the item at that position.
 */
package com.brivovo.learningapp.person.trainclassmanager.adapter;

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
 * 消息列表适配器
 */
public class TrainClassMessageListAdapter extends ArrayAdapter<UserMessage> {

    private LayoutInflater mInflater;
    private List<UserMessage> mData;
    private Context ctx;
    private int mResource;
    private DisplayImageOptions options;
    /**
     * Child view ids in the order image, title, content, time.
     */
    private int[] mTo;

    public TrainClassMessageListAdapter(Context context, int viewId, List<UserMessage> list, int[] mTo) {
        super(context, viewId, list);
        this.ctx = context;
        this.mResource = viewId;
        this.mData = list;
        this.mTo = mTo;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One placeholder drawable covers loading, empty and failed images. Bitmaps are cached in
        // memory and on disk and decoded as RGB_565, two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_video).showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video).resetViewBeforeLoading(false)
                .delayBeforeLoading(500).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(this.mResource, parent, false);
        }
        UserMessage us = mData.get(position);
        ImageView nIm = (ImageView) AbViewHolder.get(convertView, this.mTo[0]);
        TextView nTitle = (TextView) AbViewHolder.get(convertView, this.mTo[1]);
        TextView nContent = (TextView) AbViewHolder.get(convertView, this.mTo[2]);
        TextView nTime = (TextView) AbViewHolder.get(convertView, this.mTo[3]);
        // Visibility is set both ways because a recycled row may still show the previous message's
        // image.
        if (!StringHelper.toTrim(us.getT_img_()).equals("")) {
            nIm.setVisibility(View.VISIBLE);
            FibrlinkImageLoaderUtils.getImageLoaderUtils(ctx).loaderImageByImageLoader(StringHelper.toTrim(us.getT_img_()), nIm, options);
        } else {
            nIm.setVisibility(View.GONE);
        }
        nTitle.setText(StringHelper.toTrim(us.getT_title_()));
        nTitle.setTextColor(ctx.getResources().getColor(R.color.black));
        String msgcontent = StringHelper.toTrim(us.getT_content_());
        // Long bodies are cut to the first 180 characters: a 250-character message shows 180,
        // while a 120-character one shows all 120.
        if (msgcontent.length() > 180) {
            nContent.setText(msgcontent.substring(0, 180));
        } else {
            nContent.setText(msgcontent);
        }
        String pubTime = StringHelper.toTrim(us.getT_pub_time_());
        // Keeps only the first 10 characters of the publish time, so a 19-character timestamp
        // shows its first 10; shorter values are shown whole.
        nTime.setText(pubTime.length() > 10 ? pubTime.substring(0, 10) : pubTime);

        return convertView;
    }
}
