/*
 * Opens a full-screen pager over a list of pictures passed in the launching Intent and opens on a
 * chosen picture. onCreate reads and checks the extras, builds one loader option set shared by
 * every page, and wires a ViewPager whose adapter creates one ImageView per page. A page listener
 * keeps a "position/total" indicator current.
 */
package com.brivovo.learningapp.view.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivovo.learningapp.bean.share.ShareImageBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer. Extras: "image_lists", a serializable List of ShareImageBean whose
 * original pictures are shown; "image_index", the picture to open on. Pictures are swiped
 * sideways; a tap closes the viewer.
 */
public class ShowImagePagerView extends Activity {

    /**
     * Stays an empty list unless the extra is a List, so the pager then has no pages.
     */
    private List<ShareImageBean> images = new ArrayList<ShareImageBean>();
    private TextView indicator;
    private DisplayImageOptions options;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_show_image_pager);

        Object list = getIntent().getSerializableExtra("image_lists");
        // Any other type, or a missing extra, leaves the viewer with no pictures.
        if (list instanceof List) {
            images = (List<ShareImageBean>) list;
        }
        int index = getIntent().getIntExtra("image_index", 0);
        // An out-of-range index falls back to the first picture; for example index 5 with 3
        // pictures opens on picture 1.
        if (index < 0 || index >= images.size()) {
            index = 0;
        }

        // Every page shares these options: one placeholder for loading, empty address and failure,
        // caching in memory and on disk, 16-bit RGB_565 bitmaps and integer-factor downsampling to
        // limit memory per picture.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();

        indicator = (TextView) findViewById(R.id.view_show_image_pager_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.view_show_image_pager_pager);
        pager.setAdapter(new ImageAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // The indicator is set directly as well, because selecting the page that is already
        // current does not call onPageSelected (for example index 0).
        pager.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        if (images.isEmpty()) {
            indicator.setText("");
        } else {
            // One-based, so position 1 of 3 pictures shows "2/3".
            indicator.setText((position + 1) + "/" + images.size());
        }
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // finds the page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ShowImagePagerView.this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any picture closes the whole viewer.
                    finish();
                }
            });
            ShareImageBean bean = images.get(position);
            // A null entry in the list gives a null address and leaves what to show to the loader.
            String url = bean == null ? null : bean.getOriginalURL();
            FibrlinkImageLoaderUtils.getImageLoaderUtils(ShowImagePagerView.this)
                    .loaderImageByImageLoader(url, imageView, options);
            // the loader crops; a viewer shows the whole picture
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that leave the pager's offscreen window are removed here and built new by
            // instantiateItem if shown again.
            container.removeView((View) object);
        }
    }
}
