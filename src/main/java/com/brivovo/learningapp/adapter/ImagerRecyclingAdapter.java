package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.TopImageItem;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.AutoScrollViewPager;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ListUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 无限循环滚动的首页大图
 * <p>
 * Banner pages over learn items: mTo[0] is the image view, mTo[1] the title view (mFrom names
 * the fields they show: the image and name_front). A tap hands the page's learn, as a
 * TopImageItem, to the pager's page item click listener.
 */
public class ImagerRecyclingAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mResource;
    private List<Learn> mData;
    private String[] mFrom;
    private int[] mTo;
    private DisplayImageOptions options;
    private boolean isInfiniteLoop;
    /**
     * The number of images the loop folds positions onto. It is read from the list once, in the
     * constructor; callers that refill the list set it again by hand.
     */
    public int size;

    /**
     * Called when any page is tapped. May be null.
     */
    private AutoScrollViewPager.OnPageItemClickListener mPageItemClickListener;

    public ImagerRecyclingAdapter(Context context, List<Learn> objects, int resource,
                                  String[] from, int[] to,
                                  AutoScrollViewPager.OnPageItemClickListener pageItemClickListener) {
        mContext = context;
        mResource = resource;
        mData = objects;
        mFrom = from;
        mTo = to;
        this.mPageItemClickListener = pageItemClickListener;
        this.size = ListUtils.getSize(mData);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500).cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * Maps a pager position to a data index when looping, e.g. position 7 with 3 images gives 1.
     */
    private int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }

    /**
     * Loop mode with images reports Integer.MAX_VALUE pages so the pager can keep scrolling forward.
     */
    @Override
    public int getCount() {
        return isInfiniteLoop && ListUtils.getSize(mData) > 0 ? Integer.MAX_VALUE : ListUtils.getSize(mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }
        final Learn learn = mData.get(getPosition(position));
        if (learn != null) {
            ImageView img = AbViewHolder.get(view, mTo[0]);
            FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(
                    StringHelper.toTrim(learn.getImg()), img, options);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mTo.length > 1) {
                TextView title = AbViewHolder.get(view, mTo[1]);
                title.setText(StringHelper.toTrim(learn.getName_front()));
            }
        }
        // Set on every bind, so a recycled page opens its new learn.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageItemClickListener != null) {
                    mPageItemClickListener.onPageItemClickListener(toTopImageItem(learn));
                }
            }
        });
        return view;
    }

    /**
     * The resource, lesson name, sort number and start position are copied only when present,
     * so absent values keep TopImageItem's defaults.
     */
    private TopImageItem toTopImageItem(Learn learn) {
        TopImageItem item = new TopImageItem();
        if (learn != null) {
            item.setId(learn.getId());
            item.setTitle(learn.getName_front());
            item.setResourceType(learn.getType());
            if (!StringHelper.toTrim(learn.getRes_url_()).equals("")) {
                item.setResourceUrl(learn.getRes_url_());
            }
            if (!StringHelper.toTrim(learn.getRes_name_()).equals("")) {
                item.setLesson_name(learn.getRes_name_());
            }
            if (learn.getSortnum_() != null) {
                item.setLesson_positon(NumberHelper.getNull(learn.getSortnum_()));
            }
            if (learn.getPosition_() != null) {
                item.setLesson_start(learn.getPosition_());
            }
        }
        return item;
    }

    public void setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
    }

    public void setmData(List<Learn> mData) {
        this.mData = mData;
    }
}
