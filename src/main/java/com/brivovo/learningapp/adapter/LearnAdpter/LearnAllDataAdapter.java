/*
 * A grid adapter for learning items. Each cell shows a cover image, a type icon, a view count, a
 * title and, for paid items, a price. getView inflates or reuses a cell. It reads its child views
 * by the ids passed in through the constructor's id array, sets margins by position parity and
 * fills the widgets from the Learn at that position. The cover is loaded through
 * FibrlinkImageLoaderUtils with one DisplayImageOptions object that is built once in the
 * constructor and shared by every cell.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 精华学习模块适配器
 */
public class LearnAllDataAdapter extends ArrayAdapter<Learn> {

    private List<Learn> learNewsList;

    private int mResource;
    /**
     * Child view ids in a fixed order: 0 cell layout, 1 cover, 2 type icon, 3 view count, 4 title,
     * 5 price. getView reads indexes 0 to 5, so the array needs at least six entries.
     */
    private int[] mTo;
    private LayoutInflater mInflater;
    private Context mContext;
    private DisplayImageOptions options;

    public LearnAllDataAdapter(Context context, List<Learn> listItems,
                               int resource, String[] strings, int[] to) {
        super(context, resource, listItems);

        mContext = context;
        mResource = resource;
        this.learNewsList = listItems;
        mTo = to;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // The loading, empty-URI and failure cases all show the same placeholder. Loads start
        // after a 500 ms delay and are cached in memory and on disk. RGB_565 stores two bytes per
        // pixel instead of the four used by ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video)
                .resetViewBeforeLoading(false).delayBeforeLoading(500)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;

        if (convertView == null) {
            v = mInflater.inflate(mResource, parent, false);
        } else {
            v = convertView;
        }

        // Only a GridView parent gets its cell filled. In any other parent the inflated or
        // recycled view is returned as it is.
        if (parent instanceof GridView) {
            RelativeLayout mLayout = (RelativeLayout) AbViewHolder.get(v, mTo[0]);//一个格子所描绘的区域
            ImageView activity_best_adpter_img = (ImageView) AbViewHolder.get(v, mTo[1]);//封面
            ImageView activity_best_adpter_type = (ImageView) AbViewHolder.get(v, mTo[2]);//学习类型
            TextView activity_best_adpter_playcount = (TextView) AbViewHolder.get(v, mTo[3]);//学习数量
            TextView activity_best_adpter_title = (TextView) AbViewHolder.get(v, mTo[4]);//学习标题
            TextView activity_best_adpter_price = (TextView) AbViewHolder.get(v, mTo[5]);//学习价格
            // The price starts hidden on every bind, so a recycled cell that last showed a paid
            // item does not keep its price.
            activity_best_adpter_price.setVisibility(View.GONE);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins depend on parity. Position 0 gets an 8dp left and 15dp top margin, and
            // position 2 gets only the 8dp left margin. Position 1 gets a 15dp top and 8dp right
            // margin, and position 3 gets only the 8dp right margin. The extra top margin only
            // goes to positions 0 and 1.
            if (position % 2 == 0) {//偶数
                if (position == 0) {
                    mParams.setMargins(GlobalUtils.dipToPixel(mContext, 8), GlobalUtils.dipToPixel(mContext, 15), 0, 0);
                    mLayout.setLayoutParams(mParams);
                } else {
                    mParams.setMargins(GlobalUtils.dipToPixel(mContext, 8), 0, 0, 0);
                    mLayout.setLayoutParams(mParams);
                }
                // The title is fixed at 50dp high with a 5dp top margin. Even positions also shift
                // it 8dp from the left so it lines up with the cell margin.
                LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext, 50));
                mParam.setMargins(GlobalUtils.dipToPixel(mContext, 8), GlobalUtils.dipToPixel(mContext, 5), 0, 0);
                activity_best_adpter_title.setLayoutParams(mParam);

            } else {//奇数
                if (position == 1) {
                    mParams.setMargins(0, GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 8), 0);
                    mLayout.setLayoutParams(mParams);
                } else {
                    mParams.setMargins(0, 0, GlobalUtils.dipToPixel(mContext, 8), 0);
                    mLayout.setLayoutParams(mParams);
                }
                LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext, 50));
                mParam.setMargins(0, GlobalUtils.dipToPixel(mContext, 5), 0, 0);
                activity_best_adpter_title.setLayoutParams(mParam);
            }
            Learn item = learNewsList.get(position);
            activity_best_adpter_title.setText(item.getName_front());
            activity_best_adpter_playcount.setText(item.getView_nums() + "");

            // Only an isfree of "1" shows the price, written as a fixed symbol followed by the
            // trimmed price. "0" and any other value leave it hidden from the earlier step.
            if (StringHelper.toTrim(item.getIsfree()).equals("0")) {//免费
                activity_best_adpter_price.setVisibility(View.GONE);
            } else if (StringHelper.toTrim(item.getIsfree()).equals("1")) {//付费
                activity_best_adpter_price.setVisibility(View.VISIBLE);
                activity_best_adpter_price.setText("\uffe5" + StringHelper.toTrim(item.getLearnprice() + ""));
            }

            // Type 1 shows the video icon, 2 the radio icon, and any other positive value the file
            // icon. Otherwise the icon is cleared.
            if (NumberHelper.getNull(item.getType()) > 0) {
                if (item.getType() == 1) {
                    activity_best_adpter_type.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_video));
                } else if (item.getType() == 2) {
                    activity_best_adpter_type.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_radio));
                } else {
                    activity_best_adpter_type.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_file));
                }
            } else {
                activity_best_adpter_type.setImageDrawable(null);
            }


            // The cover URL is trimmed before loading. The shared options supply the placeholder
            // while the image loads or if it fails.
            FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(StringHelper.toTrim(item.getImg()), activity_best_adpter_img, options);
        }
        return v;
    }
}
