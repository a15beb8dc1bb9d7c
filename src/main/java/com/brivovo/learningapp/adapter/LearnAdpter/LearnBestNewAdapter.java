/*
 * Binds Learn items through BaseQuickAdapter, whose convert method receives a holder and the item
 * to fill. Child views are found by fixed resource ids rather than an id array. This means the
 * layout passed to the constructor must contain hotplay_img, hotplay_title, hotplay_playcount,
 * resourceType and activity_best_adpter_price_num_txt. Each cell shows a cover, title, view count,
 * type icon and an optional price, following the same rules as LearnBestAdapter, and the cover
 * loads asynchronously through FibrlinkImageLoaderUtils.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class LearnBestNewAdapter extends BaseQuickAdapter<Learn, BaseViewHolder> {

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
     * The context is stored because convert uses it for drawable lookups and for the image loader,
     * so it must not be null. The options use the focus placeholder, with the same 500 ms delay,
     * memory and disk cache, RGB_565 decoding and whole-number downscaling as the other adapters.
     */
    public LearnBestNewAdapter(int layoutResId, List<Learn> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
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
    protected void convert(BaseViewHolder viewHolder, Learn learn) {
        ImageView activity_best_adpter_img_img = viewHolder.getView(R.id.hotplay_img);
        TextView activity_best_adpter_name_txt = viewHolder.getView(R.id.hotplay_title);
        TextView activity_best_adpter_name_support_txt = viewHolder.getView(R.id.hotplay_playcount);


        TextView activity_best_adpter_price_num_txt = viewHolder.getView(R.id.activity_best_adpter_price_num_txt);
        // The label is reset to hidden on every bind so a reused holder never keeps its previous
        // item's price. Only an isfree of "1" shows it again.
        activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        activity_best_adpter_name_txt.setText(StringHelper.toTrim(learn.getName_front()));

        activity_best_adpter_name_support_txt.setText("" + learn.getView_nums());

        // This id is looked up separately from the other views, but it must still exist in the
        // item layout.
        ImageView home_playType = viewHolder.getView(R.id.resourceType);
        // Type 1 shows the video icon, 2 the radio icon, and any other positive value the file
        // icon. For zero or below, the icon is cleared.
        if (NumberHelper.getNull(learn.getType()) > 0) {
            if (learn.getType() == 1) {
                home_playType.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.videotype_video));
            } else if (learn.getType() == 2) {
                home_playType.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.videotype_radio));
            } else {
                home_playType.setImageDrawable(mContext.getResources().getDrawable(
                        R.drawable.videotype_file));
            }
        } else {
            home_playType.setImageDrawable(null);
        }

        // The cover URL is the trimmed img field. The focus placeholder stands in while loading,
        // for an empty URI and on failure.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(
                StringHelper.toTrim(learn.getImg()), activity_best_adpter_img_img, options);


        // An isfree of "0" keeps the price hidden, and "1" shows it; for example, a learnprice of
        // 20 becomes "￥20". Any other value stays hidden from the reset above.
        if (StringHelper.toTrim(learn.getIsfree()).equals("0")) {
            activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        } else if (StringHelper.toTrim(learn.getIsfree()).equals("1")) {
            activity_best_adpter_price_num_txt.setVisibility(View.VISIBLE);
            activity_best_adpter_price_num_txt.setText("￥" + StringHelper.toTrim(learn.getLearnprice() + ""));
        }


    }
}
