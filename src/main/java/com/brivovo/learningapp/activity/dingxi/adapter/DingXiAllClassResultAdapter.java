/*
 * Fills rows of Learn resources. Each row gets a trimmed title, a view count, a small icon for the
 * resource type, a cover image and a price label that appears only for paid items. The cover goes
 * through FibrlinkImageLoaderUtils with display options built once in the constructor and shared
 * by every row. convert reads mContext and options, which the constructor fills, so both are in
 * place before the first bind.
 */
package com.brivovo.learningapp.activity.dingxi.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.common.adapterHelper.BaseViewHolder;
import com.brivovo.learningapp.activity.dingxi.bean.RecordsDTO;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class DingXiAllClassResultAdapter extends BaseQuickAdapter<Learn, BaseViewHolder> {

    private Context mContext;
    private List<RecordsDTO> learNewsList;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    public DingXiAllClassResultAdapter(int layoutResId, Context mContext, List<Learn> data, FragmentActivity activity) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.learNewsList = learNewsList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loading_video drawable is shown while loading, for an empty URI and on failure.
        // Images are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel against 4
        // for ARGB_8888) with in-sample scaling, and each load starts after a 500 ms delay.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.loading_video) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loading_video) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
                .delayBeforeLoading(500)
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                .build();
    }

    @Override
    protected void convert(BaseViewHolder holder, Learn Learn) {
        ImageView hotplay_img = (ImageView)holder.getView(R.id.hotplay_img);
        TextView hotplay_title = (TextView)holder.getView(R.id.hotplay_title);
        TextView hotplay_playcount = (TextView)holder.getView(R.id.hotplay_playcount);
        ImageView resourceType = (ImageView)holder.getView(R.id.resourceType);
        TextView activity_best_adpter_price_num_txt = (TextView)holder.getView(R.id.activity_best_adpter_price_num_txt);


        // The price label is hidden first, so a recycled row shows no leftover price when isfree
        // is neither "0" nor "1".
        activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        hotplay_title.setText(StringHelper.toTrim(Learn.getName_front()));
        // Appending "" turns whatever getView_nums returns into text for the TextView.
        hotplay_playcount.setText(Learn.getView_nums() + "");
        //1视频 2音频 3文档
        resourceType.setImageDrawable(null);
        // The icon was cleared just above, so a type that NumberHelper.getNull does not report as
        // positive leaves the row without an icon. Type 1 picks the video icon, 2 the audio icon,
        // and any other positive value the document icon; for example, 3 and 7 both get
        // videotype_file.
        if(NumberHelper.getNull(Learn.getType())>0){
            if(Learn.getType()==1){
                resourceType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_video));

            }else if(Learn.getType()==2){
                resourceType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_radio));
            }else{
                resourceType.setImageDrawable(mContext.getResources().getDrawable(R.drawable.videotype_file));
            }
        }
        // The image URL is trimmed before loading, and the shared options decide the placeholders
        // and caching.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(Learn.getImg()), hotplay_img, options);
        // "0" keeps the label hidden. "1" shows it as ￥ plus the price; for example, a learnprice
        // of 9.9 gives "￥9.9".
        if(StringHelper.toTrim(Learn.getIsfree()).equals("0")){
            activity_best_adpter_price_num_txt.setVisibility(View.GONE);
        }else if(StringHelper.toTrim(Learn.getIsfree()).equals("1")){
            activity_best_adpter_price_num_txt.setVisibility(View.VISIBLE);
            activity_best_adpter_price_num_txt.setText("￥"+ StringHelper.toTrim(Learn.getLearnprice() + ""));
        }
    }

}
