/*
 * Lays out Learn resources as two-column cards. Each bind first sizes the cover and the card
 * container from the screen width. It then fills the title, view count, type icon, cover image
 * (with caller-supplied options) and price the same way the other Learn adapters do. mContext
 * comes from BaseQuickAdapter.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DingxiHomeKczyAdapter extends BaseQuickAdapter<Learn, BaseViewHolder> {
    private DisplayImageOptions options;

    public DingxiHomeKczyAdapter(int layoutResId, List<Learn> data, DisplayImageOptions options) {
        super(layoutResId, data);
        this.options = options;
    }

    @Override
    protected void convert(BaseViewHolder holder, Learn learn) {

        LinearLayout lin_all = (LinearLayout) holder.getView(R.id.lin_all);
        ImageView hotplay_img = (ImageView) holder.getView(R.id.hotplay_img);
        TextView hotplay_title = (TextView) holder.getView(R.id.hotplay_title);
        TextView hotplay_playcount = (TextView) holder.getView(R.id.hotplay_playcount);
        ImageView resourceType = (ImageView) holder.getView(R.id.resourceType);
        TextView activity_best_adpter_price_num_txt = (TextView) holder.getView(R.id.activity_best_adpter_price_num_txt);


        // The price label is hidden first, so an isfree value other than "0" or "1" shows no
        // leftover price.
        activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        hotplay_title.setText(StringHelper.toTrim(learn.getName_front()));
        hotplay_playcount.setText(learn.getView_nums() + "");

        // two columns, 24px of total spacing
        int itemWidth = (GlobalApplication.screenWidth - 24) / 2;
        // Worked size: on a 1080 px screen, itemWidth is (1080 - 24) / 2 = 528 and the image
        // height is 528 * 14 / 25 = 295, because integer division drops the .68. Multiplying
        // before dividing keeps the 14:25 ratio as close as ints allow.
        ViewGroup.LayoutParams layoutParams = hotplay_img.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemWidth * 14 / 25;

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
            resourceType.setImageDrawable(null);
        }
        // The cover loads from the trimmed URL with the constructor's options.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(learn.getImg()), hotplay_img, options);

        // The card container gets the same width as the image so the two columns line up, and
        // setLayoutParams applies the change.
        ViewGroup.LayoutParams layoutParams2 = lin_all.getLayoutParams();
        layoutParams2.width = itemWidth;
        lin_all.setLayoutParams(layoutParams2);

        // "1" shows ￥ plus the price; "0" and other values keep the label hidden.
        if (StringHelper.toTrim(learn.getIsfree()).equals("0")) {
            activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        } else if (StringHelper.toTrim(learn.getIsfree()).equals("1")) {
            activity_best_adpter_price_num_txt.setVisibility(View.VISIBLE);
            activity_best_adpter_price_num_txt.setText("￥" + StringHelper.toTrim(learn.getLearnprice() + ""));
        }

    }
}
