/*
 * Adapter for a list or grid of Learn items, where each cell shows a cover, a title, a view count,
 * a type icon and, for paid items, a price. getView reuses or inflates a cell, resolves its five
 * child views from the to ids in a fixed order, and binds the item at that position. The cover
 * loads asynchronously through FibrlinkImageLoaderUtils, with options built once in the
 * constructor. When the parent is an ItemGridView in its measure pass, the cell is returned
 * without binding.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LearnBestAdapter extends ArrayAdapter<Learn> {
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
     * ImageLoader参数
     */
    private DisplayImageOptions options;
    public int mPosition = 0;

    /**
     * The to array needs at least five ids, in the order cover image, title, view count, type
     * icon, price label, because getView reads indexes 0 to 4.
     */
    public LearnBestAdapter(Context context, List<Learn> data, int resource, String[] from, int[] to) {
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mData = data;
        mTo = to;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The focus placeholder covers loading, an empty URI and failure. The other settings match
        // the audio adapter: 500 ms delay, memory and disk cache, EXIF orientation, RGB_565
        // decoding and whole-number downscaling.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_focus)
                .showImageForEmptyUri(R.drawable.loading_focus)
                .showImageOnFail(R.drawable.loading_focus)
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
        // Returning before the lookups keeps ItemGridView's measure pass free of binding work and
        // image requests.
        if (parent instanceof ItemGridView) {
            if (((ItemGridView) parent).isIsonMeasure()) {
                return view;
            }
        }


        Learn learn = mData.get(position);

        ImageView activity_best_adpter_img_img = (ImageView) AbViewHolder.get(view, mTo[0]);
        TextView activity_best_adpter_name_txt = AbViewHolder.get(view, mTo[1]);
        TextView activity_best_adpter_name_support_txt = AbViewHolder.get(view, mTo[2]);
        ImageView home_playType = AbViewHolder.get(view, mTo[3]);

        TextView activity_best_adpter_price_num_txt = AbViewHolder.get(view, mTo[4]);
        // The label is hidden first because a recycled cell may still show its previous item's
        // price. Only an isfree of "1" turns it back on below.
        activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        activity_best_adpter_name_txt.setText(StringHelper.toTrim(learn.getName_front()));

        activity_best_adpter_name_support_txt.setText("" + learn.getView_nums());

        // Type 1 shows the video icon, 2 the radio icon, and any other positive value the file
        // icon. For zero or below, the icon is cleared.
        if (NumberHelper.getNull(learn.getType()) > 0) {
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
        } else {
            home_playType.setImageDrawable(null);
        }

        // The cover URL is the trimmed img field; the audio adapters read img_sec instead.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
                StringHelper.toTrim(learn.getImg()), activity_best_adpter_img_img, options);


        // An isfree of "0" keeps the label hidden, and "1" shows the price after the ￥ sign; for
        // example, a learnprice of 20 becomes "￥20". Any other isfree value leaves the label
        // hidden from the reset above.
        if (StringHelper.toTrim(learn.getIsfree()).equals("0")) {
            activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        } else if (StringHelper.toTrim(learn.getIsfree()).equals("1")) {
            activity_best_adpter_price_num_txt.setVisibility(View.VISIBLE);
            activity_best_adpter_price_num_txt.setText("￥" + StringHelper.toTrim(learn.getLearnprice() + ""));
        }

        return view;
    }
}
