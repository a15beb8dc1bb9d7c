/*
 * Binds Learn resources into rows showing title, view count, type icon, cover image and an
 * optional price. The image options are supplied by the caller rather than built here. The steps
 * per row match DingXiAllClassResultAdapter, except that the type icon is cleared in an else
 * branch instead of before the type check.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DingxiHomeGwtkAdapter extends BaseQuickAdapter<Learn, BaseViewHolder> {

    private Context mContext;
    private List<Learn> data;
    private DisplayImageOptions options;
    private DingxiHomeGwtkInAdapter dingxiHomeGwtkInAdapter;
    private LinearLayoutManager linearLayoutManager;


    public DingxiHomeGwtkAdapter(int layoutResId, List<Learn> data, Context mContext, DisplayImageOptions options) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.data = data;
        this.options = options;

    }

    @Override
    protected void convert(BaseViewHolder holder, Learn learn) {


        // The item layout must contain all five ids, because each lookup is used without a null
        // check.
        ImageView hotplay_img = (ImageView) holder.getView(R.id.hotplay_img);
        TextView hotplay_title = (TextView) holder.getView(R.id.hotplay_title);
        TextView hotplay_playcount = (TextView) holder.getView(R.id.hotplay_playcount);
        ImageView resourceType = (ImageView) holder.getView(R.id.resourceType);
        TextView activity_best_adpter_price_num_txt = (TextView) holder.getView(R.id.activity_best_adpter_price_num_txt);


        // The price label is hidden first, so a recycled row keeps no old price when isfree is
        // neither "0" nor "1".
        activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        hotplay_title.setText(StringHelper.toTrim(learn.getName_front()));
        hotplay_playcount.setText(learn.getView_nums() + "");
        //1视频 2音频 3文档
        if (NumberHelper.getNull(learn.getType()) > 0) {
            if (learn.getType() == 1) {
                resourceType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_video));

            } else if (learn.getType() == 2) {
                resourceType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_radio));
            } else {
                resourceType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_file));
            }
        } else {
            // A type that is missing or not positive clears the icon, so a recycled row cannot
            // show a stale one.
            resourceType.setImageDrawable(null);
        }
        // The cover loads from the trimmed URL using the options passed to the constructor.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(learn.getImg()), hotplay_img, options);
        // "1" shows ￥ followed by the price; "0" and any other value leave the label hidden.
        if (StringHelper.toTrim(learn.getIsfree()).equals("0")) {
            activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        } else if (StringHelper.toTrim(learn.getIsfree()).equals("1")) {
            activity_best_adpter_price_num_txt.setVisibility(View.VISIBLE);
            activity_best_adpter_price_num_txt.setText("￥" + StringHelper.toTrim(learn.getLearnprice() + ""));
        }

    }
}
