/*
 * Renders a Learn record into a row with the same bindings and image options as
 * LearnVideoItemNewAdapter: title, view count, a resource-type icon, a cover image loaded through
 * FibrlinkImageLoaderUtils, and a price for paid items. The constructor prepares the display
 * options once, and convert runs for each bound row and rewrites each view it changes, since rows
 * are reused.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LearnVideoNewAdapter extends BaseQuickAdapter<Learn, BaseViewHolder> {
    private Context mContext;
    private List<Learn> learNewsList;
    private LayoutInflater mInflater;
    /**
     * Built once in the constructor: one placeholder drawable for loading, an empty address and
     * failure, a 500 ms delay before loading, memory and disk caching, and RGB_565 bitmaps at two
     * bytes per pixel.
     */
    private DisplayImageOptions options;

    public LearnVideoNewAdapter(int layoutResId, Context mContext, List<Learn> learNewsList) {
        super(layoutResId, learNewsList);
        this.mContext = mContext;
        this.learNewsList = learNewsList;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //创建需要的ImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Replaces the held reference and passes the same list to the base adapter's setNewData, which
     * then supplies the rows.
     */
    public void setLearNewsList(List<Learn> learNewsList) {
        this.learNewsList = learNewsList;
        setNewData(learNewsList);
    }

    @Override
    protected void convert(BaseViewHolder holder, Learn learn) {
        RelativeLayout hotPlayLayout;
        ImageView coverImage;
        ImageView resourceTypeImage;
        TextView playCountText;
        TextView titleText;
        TextView priceText;
        hotPlayLayout = (RelativeLayout) holder.getView(R.id.index_video_item_hotplay_Relative);
        coverImage = (ImageView) holder.getView(R.id.index_video_item_hotplay_img);
        resourceTypeImage = (ImageView) holder.getView(R.id.index_video_item_resourceType);
        playCountText = (TextView) holder.getView(R.id.index_video_item_hotplay_playcount);
        titleText = (TextView) holder.getView(R.id.index_video_item_hotplay_title);
        priceText = (TextView) holder.getView(R.id.activity_index_resource_price_num_txt);
        // Reset to hidden on every bind; only an isfree of "1" shows it again, so stale prices
        // from reused rows and unexpected isfree values both end up hidden.
        priceText.setVisibility(View.GONE);
        titleText.setText(learn.getName_front());
        // The + "" forces String text, so setText does not take the count as a resource id.
        playCountText.setText(learn.getView_nums() + "");
        // Type 1 picks the video icon, 2 the audio icon, and any other value the helper reports as
        // positive the document icon; otherwise the icon is removed so a reused row shows none.
        if (NumberHelper.getNull(learn.getType()) > 0) {
            if (learn.getType() == 1) {//  1.视频 2.音频 3.文档
                resourceTypeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_video));

            } else if (learn.getType() == 2) {
                resourceTypeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_radio));

            } else {
                resourceTypeImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_file));

            }
        } else {
            resourceTypeImage.setImageDrawable(null);
        }
        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(learn.getImg()), coverImage, options);
        if (StringHelper.toTrim(learn.getIsfree()).equals("0")) {
            priceText.setVisibility(View.GONE);
        } else if (StringHelper.toTrim(learn.getIsfree()).equals("1")) {
            priceText.setVisibility(View.VISIBLE);
            // The price is converted to text and trimmed, then prefixed with the yuan sign, so a
            // price of 5 reads "￥5".
            priceText.setText("￥" + StringHelper.toTrim(learn.getLearnprice() + ""));
        }
    }
}
