/*
 * Adapter for a two-column grid of Learn video items, where each cell shows a cover, title, view
 * count, type icon and an optional price. It keeps its own list reference, which getCount and
 * getView read and which setLearNewsList can replace; that setter leaves the list given to
 * ArrayAdapter at construction as it was. getView inflates or reuses a cell, resolves six child
 * views from the to ids in a fixed order, sets margins by column using position % 2, and binds the
 * item. The cover loads asynchronously through FibrlinkImageLoaderUtils.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LearnVideoAdapter extends ArrayAdapter<Learn> {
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
    private List<Learn> learNewsList;

    /**
     * ImageLoader参数
     */
    private DisplayImageOptions options;

    /**
     * The to array needs at least six ids, in the order container RelativeLayout, cover, type
     * icon, view count, title, price label. The options use the video placeholder, with the same
     * 500 ms delay, memory and disk cache and RGB_565 settings as the other adapters.
     */
    public LearnVideoAdapter(Context context, List<Learn> data, int resource, int[] to) {
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        learNewsList = data;
        mTo = to;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * 获取数据数量
     */
    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing. Otherwise
        // the count is the list size.
        return (learNewsList == null) ? 0 : learNewsList.size();
    }

    /**
     * 设置数据
     *
     * @param learNewsList
     */
    public void setLearNewsList(List<Learn> learNewsList) {
        // This only swaps the reference read by getCount and getView. The caller has to call
        // notifyDataSetChanged for the grid to redraw. Passing null makes getCount return 0.
        this.learNewsList = learNewsList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View item;


        if (convertView == null) {
            item = mInflater.inflate(mResource, parent, false);
        } else {
            item = convertView;
        }

        RelativeLayout activity_learat_teli_view = AbViewHolder.get(item, mTo[0]);
        ImageView activity_learat_teli_img = AbViewHolder.get(item, mTo[1]);
        ImageView home_playType = AbViewHolder.get(item, mTo[2]);
        TextView audio_adpter_name_support_txt = AbViewHolder.get(item, mTo[3]);
        TextView activity_learat_teli_img_txt = AbViewHolder.get(item, mTo[4]);

        TextView activity_learat_videos_list_adpter_price_num_txt = AbViewHolder.get(item, mTo[5]);
        // The label is hidden first so a recycled cell does not keep its previous item's price.
        // Only an isfree of "1" shows it again.
        activity_learat_videos_list_adpter_price_num_txt.setVisibility(View.GONE);

        Learn learn = learNewsList.get(position);

        // A null entry skips all binding. The cell then keeps whatever its recycled or freshly
        // inflated views held, with the price hidden.
        if (learn != null) {
            // LinearLayout params are rebuilt on every call so a recycled cell takes the margins
            // of its new column. Margins are given in dp and converted by GlobalUtils.dipToPixel.
            LayoutParams reParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Two columns: left and right items get different margins; the first row gets a top margin
            if (position % 2 == 0) {
                // Even positions form the left column, with an 8 dp outer left margin and no right
                // margin. Only position 0 adds a 15 dp top margin; for example, position 2 gets 8,
                // 0, 0, 0.
                if (position == 0) {
                    reParams.setMargins(GlobalUtils.dipToPixel(mContext, 8), GlobalUtils.dipToPixel(mContext, 15), 0, 0);
                    activity_learat_teli_view.setLayoutParams(reParams);
                } else {
                    reParams.setMargins(GlobalUtils.dipToPixel(mContext, 8), 0, 0, 0);
                    activity_learat_teli_view.setLayoutParams(reParams);
                }
                // The title is fixed at 50 dp high. In the left column it gets 8 dp of left margin
                // and 5 dp of top margin.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext, 50));
                layoutParams.setMargins(GlobalUtils.dipToPixel(mContext, 8), GlobalUtils.dipToPixel(mContext, 5), 0, 0);
                activity_learat_teli_img_txt.setLayoutParams(layoutParams);
            } else {
                // Odd positions form the right column, with an 8 dp outer right margin. Only
                // position 1 adds the 15 dp top margin; for example, position 3 gets 0, 0, 8, 0.
                if (position == 1) {
                    reParams.setMargins(0, GlobalUtils.dipToPixel(mContext, 15), GlobalUtils.dipToPixel(mContext, 8), 0);
                    activity_learat_teli_view.setLayoutParams(reParams);
                } else {
                    reParams.setMargins(0, 0, GlobalUtils.dipToPixel(mContext, 8), 0);
                    activity_learat_teli_view.setLayoutParams(reParams);
                }
                // The right-column title keeps only the 5 dp top margin, since its cell already
                // carries the outer spacing.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, GlobalUtils.dipToPixel(mContext, 50));
                layoutParams.setMargins(0, GlobalUtils.dipToPixel(mContext, 5), 0, 0);
                activity_learat_teli_img_txt.setLayoutParams(layoutParams);
            }

            activity_learat_teli_img_txt.setText(learn.getName_front());

            audio_adpter_name_support_txt.setText(learn.getView_nums() + "");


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

            // The cover URL is the trimmed img field, with the video placeholder shown while
            // loading or on failure.
            FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
                    StringHelper.toTrim(learn.getImg()), activity_learat_teli_img, options);

            // An isfree of "0" keeps the price hidden, and "1" shows it; for example, a learnprice
            // of 20 becomes "￥20". Other values stay hidden from the reset above.
            if (StringHelper.toTrim(learn.getIsfree()).equals("0")) {
                activity_learat_videos_list_adpter_price_num_txt.setVisibility(View.GONE);
            } else if (StringHelper.toTrim(learn.getIsfree()).equals("1")) {
                activity_learat_videos_list_adpter_price_num_txt.setVisibility(View.VISIBLE);
                activity_learat_videos_list_adpter_price_num_txt.setText("￥" + StringHelper.toTrim(learn.getLearnprice() + ""));
            }
        }


        return item;
    }
}
