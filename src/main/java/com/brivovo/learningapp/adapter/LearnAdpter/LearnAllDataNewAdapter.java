/*
 * A BaseQuickAdapter for learning items that binds each Learn into a cell with a cover, type icon,
 * view count, title and optional price. The base class creates the rows from the layout id and
 * calls convert for each item. convert looks up child views by fixed resource ids, so the layout
 * passed in must contain them. The constructor's Context is used for drawables and the image
 * loader. A single DisplayImageOptions, built once, is shared by every cover load.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * 精华学习模块适配器
 */
public class LearnAllDataNewAdapter extends BaseQuickAdapter<Learn,BaseViewHolder> {


    private List<Learn> learNewsList;
    private int mResource;
    private int[] mTo;
    private LayoutInflater mInflater;
    private Context mContext;
    private DisplayImageOptions options;

    public LearnAllDataNewAdapter(int layoutResId, List<Learn> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        learNewsList = learNewsList;

        // One placeholder covers loading, empty URIs and failures. Loads wait 500 ms and are
        // cached in memory and on disk, decoded as RGB_565 with power-of-two sampling.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video)
                .resetViewBeforeLoading(false).delayBeforeLoading(500)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    /**
     * Binds one item with no per-position margins. Unlike the ArrayAdapter grid, it fills every
     * cell whatever the parent is.
     */
    @Override
    protected void convert(BaseViewHolder helper, Learn item) {


        RelativeLayout mLayout = helper.getView(R.id.index_best_allplay_relative);//一个格子所描绘的区域
        ImageView activity_best_adpter_img = helper.getView(R.id.hotplay_img) ;//封面
        ImageView activity_best_adpter_type = helper.getView(R.id.resourceType);//学习类型
        TextView activity_best_adpter_playcount = helper.getView(R.id.hotplay_playcount);//学习数量
        TextView activity_best_adpter_title = helper.getView(R.id.hotplay_title);//学习标题
        TextView activity_best_adpter_price = helper.getView(R.id.activity_best_adpter_price_num_txt);//学习价格
        // Hiding the price first clears whatever a recycled cell last showed. Only an isfree of
        // "1" turns it back on.
        activity_best_adpter_price.setVisibility(View.GONE);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        activity_best_adpter_title.setText(item.getName_front());
        activity_best_adpter_playcount.setText(item.getView_nums() + "");

        // "0" keeps the price hidden, and "1" shows a fixed symbol followed by the trimmed price.
        // Any other value falls through and stays hidden.
        if (StringHelper.toTrim(item.getIsfree()).equals("0")) {//免费
            activity_best_adpter_price.setVisibility(View.GONE);
        } else if (StringHelper.toTrim(item.getIsfree()).equals("1")) {//付费
            activity_best_adpter_price.setVisibility(View.VISIBLE);
            activity_best_adpter_price.setText("\uffe5" + StringHelper.toTrim(item.getLearnprice() + ""));
        }

        // Type 1 is video, 2 is radio, other positive values are file. When getNull gives 0 or
        // less, the icon is cleared.
        if (NumberHelper.getNull(item.getType()) > 0) {
            if (item.getType() == 1) {
                activity_best_adpter_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_video));
            } else if (item.getType() == 2) {
                activity_best_adpter_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_radio));
            } else {
                activity_best_adpter_type.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_file));
            }
        } else {
            activity_best_adpter_type.setImageDrawable(null);
        }


        // Uses mContext rather than the base adapter's context, so the constructor must receive a
        // usable Context or every bind fails here.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(item.getImg()), activity_best_adpter_img, options);



    }
}
