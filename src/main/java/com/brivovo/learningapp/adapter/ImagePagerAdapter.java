package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivovo.learningapp.bean.TopImageItem;
import com.brivovo.learningapp.view.AutoScrollViewPager;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.ListUtils;

import java.util.List;

/**
 * Looping headline pager over TopImageItem entries. Each page is an ImageView; a tap hands that
 * page's item to the pager's page item click listener. TopImageItem carries no picture address,
 * so each page shows the headline placeholder picture.
 */
public class ImagePagerAdapter extends RecyclingPagerAdapter {
    private Context context;
    private List<TopImageItem> imageList;
    private boolean isInfiniteLoop;
    private AutoScrollViewPager.OnPageItemClickListener onPageItemClickListener;

    public ImagePagerAdapter(Context context, List<TopImageItem> imageList,
                             AutoScrollViewPager.OnPageItemClickListener onPageItemClickListener) {
        this.context = context;
        this.imageList = imageList;
        this.onPageItemClickListener = onPageItemClickListener;
        this.isInfiniteLoop = false;
    }

    /**
     * Loop mode reports Integer.MAX_VALUE pages; getPosition folds them back onto the list.
     */
    @Override
    public int getCount() {
        return isInfiniteLoop && ListUtils.getSize(imageList) > 0 ? Integer.MAX_VALUE : ListUtils.getSize(imageList);
    }

    private int getPosition(int position) {
        return isInfiniteLoop ? position % ListUtils.getSize(imageList) : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        final TopImageItem item = imageList.get(getPosition(position));
        imageView.setImageResource(R.drawable.loading_focus);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageItemClickListener != null) {
                    onPageItemClickListener.onPageItemClickListener(item);
                }
            }
        });
        return imageView;
    }

    public void setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
    }
}
