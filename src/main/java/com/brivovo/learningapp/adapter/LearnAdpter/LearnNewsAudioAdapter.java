/*
 * Adapter for a three-column grid of Learn audio items, where each cell shows a cover, a title, a
 * view count and a type icon. getView inflates or reuses a cell and resolves five child views from
 * the to ids in a fixed order. It then sets the margins of the container and title by column,
 * using position % 3, before binding the item at that position. Layout parameters are rebuilt on
 * every call, so a recycled cell always takes the margins of its new position. The cover is loaded
 * asynchronously through FibrlinkImageLoaderUtils from the item's img_sec field.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils.TruncateAt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LearnNewsAudioAdapter extends ArrayAdapter<Learn> {
    /**
     * 布局
     */
    private int mResource;

    /**
     * 界面
     */
    private int[] mTo;


    /**
     * context
     */
    private Context mContext;

    /**
     * Inflater
     */
    private LayoutInflater mInflater;

    /**
     * 数据
     */
    private List<Learn> mData;

    /**
     * ImageLoader
     */
    private ImageLoader imageLoader = null;

    /**
     * ImageLoader参数
     */
    private DisplayImageOptions options;


    /**
     * The to array needs at least five ids, in the order cover, title, view count, type icon, and
     * the cell's RelativeLayout container. The options use the audio placeholder, with a 500 ms
     * delay, memory and disk cache, RGB_565 decoding and whole-number downscaling.
     */
    public LearnNewsAudioAdapter(Context context, List<Learn> data, int resource, ImageLoader imageLoader, int[] to) {
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mData = data;
        mTo = to;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = imageLoader;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_audio)
                .showImageForEmptyUri(R.drawable.loading_audio)
                .showImageOnFail(R.drawable.loading_audio)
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

        ImageView audio_adpter_img_img = AbViewHolder.get(view, mTo[0]);
        TextView audio_adpter_name_txt = AbViewHolder.get(view, mTo[1]);
        TextView audio_adpter_name_support_txt = AbViewHolder.get(view, mTo[2]);
        ImageView home_playType = AbViewHolder.get(view, mTo[3]);
        // The container is resized by the column rules below, which is why its id is the fifth
        // entry.
        RelativeLayout activity_audio_relay1 = AbViewHolder.get(view, mTo[4]);


        // New LinearLayout params are created per call: full width, with height wrapping the
        // content. All margins below are given in dp and converted by GlobalUtils.dipToPixel.
        LayoutParams reParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);


        // Three columns: left, middle and right items get different margins; the first row gets a top margin
        if (position % 3 == 0) {
            // Left column: 8 dp on the outer left and 3 dp toward the middle. Only position 0 adds
            // a 15 dp top margin; for example, position 3 gets 8, 0, 3, 0.
            if (position == 0) {
                reParams.setMargins(GlobalUtils.dipToPixel(mContext, 8), GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 3), 0);
                activity_audio_relay1.setLayoutParams(reParams);
            } else {
                reParams.setMargins(GlobalUtils.dipToPixel(mContext, 8), 0, GlobalUtils.dipToPixel(mContext, 3), 0);
                activity_audio_relay1.setLayoutParams(reParams);
            }


            // The title is fixed at 50 dp high and cut at the end when too long. Left-column
            // titles get 8 dp of left margin and 5 dp of top margin.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext, 50));
            layoutParams.setMargins(GlobalUtils.dipToPixel(mContext, 8), GlobalUtils.dipToPixel(mContext, 5), 0, 0);
            audio_adpter_name_txt.setEllipsize(TruncateAt.END);
            audio_adpter_name_txt.setLayoutParams(layoutParams);

        } else if (position % 3 == 2) {
            // The right column mirrors the left, with 3 dp inside and 8 dp on the outer right.
            // Only position 2 gets the 15 dp top margin; for example, position 5 gets 3, 0, 8, 0.
            if (position == 2) {
                reParams.setMargins(GlobalUtils.dipToPixel(mContext, 3), GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 8), 0);
                activity_audio_relay1.setLayoutParams(reParams);
            } else {
                reParams.setMargins(GlobalUtils.dipToPixel(mContext, 3), 0, GlobalUtils.dipToPixel(mContext, 8), 0);
                activity_audio_relay1.setLayoutParams(reParams);
            }
            // Right-column title margins are 3 dp left, 5 dp top and 8 dp right, lining up with
            // the cell's own margins.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext, 50));
            layoutParams.setMargins(GlobalUtils.dipToPixel(mContext, 3), GlobalUtils.dipToPixel(mContext, 5), GlobalUtils.dipToPixel(mContext, 8), 0);
            audio_adpter_name_txt.setEllipsize(TruncateAt.END);
            audio_adpter_name_txt.setLayoutParams(layoutParams);
        } else if (position % 3 == 1) {
            // Middle column: 5 dp on both sides. Only position 1 gets the 15 dp top margin; for
            // example, position 4 gets 5, 0, 5, 0.
            if (position == 1) {
                reParams.setMargins(GlobalUtils.dipToPixel(mContext, 5), GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 5), 0);
                activity_audio_relay1.setLayoutParams(reParams);
            } else {
                reParams.setMargins(GlobalUtils.dipToPixel(mContext, 5), 0, GlobalUtils.dipToPixel(mContext, 5), 0);
                activity_audio_relay1.setLayoutParams(reParams);
            }
            // The middle title gets 5 dp on the left, top and right.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext, 50));
            layoutParams.setMargins(GlobalUtils.dipToPixel(mContext, 5), GlobalUtils.dipToPixel(mContext, 5), GlobalUtils.dipToPixel(mContext, 5), 0);
            audio_adpter_name_txt.setEllipsize(TruncateAt.END);
            audio_adpter_name_txt.setLayoutParams(layoutParams);
        }

        // There is no measure-pass shortcut in this adapter, so every call does the margin work,
        // binds the item and requests an image.
        Learn learn = mData.get(position);

        audio_adpter_name_txt.setText(learn.getName_front());

        audio_adpter_name_support_txt.setText(learn.getView_nums() + "");

        // Type 1 maps to the video icon and 2 to the radio icon. Any other value, zero included,
        // gets the file icon.
        if (learn.getType() == 1) {
            home_playType.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.videotype_video));
        } else if (learn.getType() == 2) {
            home_playType.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.videotype_radio));
        } else {
            home_playType.setImageDrawable(getContext().getResources().getDrawable(
                    R.drawable.videotype_file));
        }


        // The cover URL is the trimmed img_sec field.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
                StringHelper.toTrim(learn.getImg_sec()), audio_adpter_img_img, options);

        return view;
    }

}
