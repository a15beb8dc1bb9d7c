/*
 * Binds news items to list rows whose layout holds four sections: a title-and-date block, a
 * small-image block with its own title and date, a full-width image, and a grid of up to three
 * images. getView picks which sections to show from the item's format type string. It fills their
 * text and passes image URLs to the app's image loader, using one of two display option sets built
 * once in the constructor. For the grid section it turns the item's picture fields into ImageBean
 * entries and gives them to a new InformationImageAdapter. Binding is skipped while the parent
 * ListViewForScrollView reports that it is only measuring.
 */
package com.brivovo.learningapp.index.information.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.index.information.bean.ImageBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends ArrayAdapter<Information> {

    /**
     * Layout inflated for each new row; viewIds must hold at least nine ids from that layout, in
     * the order read in getView.
     */
    private int mResource;
    private int[] viewIds;
    private LayoutInflater mInflater;

    /**
     * These view fields hold only the views of the row most recently bound; every getView call
     * with a non-null item overwrites them, so they never describe any row but the last one bound.
     */
    private LinearLayout onlyTitleLinear;
    private TextView contentTextView;
    private TextView timeTextView;

    private ImageView bigImageView;

    private ItemGridView moreImgGridView;

    private LinearLayout smallImgTitleLinear;
    private TextView smallImgContentTextView;
    private TextView smallImgTimeTextView;
    private ImageView smallImageView;

    /**
     * Built once by initOptions in the constructor and reused for every row: smallImgOptions for
     * the small thumbnail, bigImgOptions for the full-width image.
     */
    private DisplayImageOptions smallImgOptions;
    private DisplayImageOptions bigImgOptions;

    public InformationAdapter(Context context, List<Information> objects, int resource, int[] viewIds) {
        super(context, resource, objects);
        this.mResource = resource;
        this.viewIds = viewIds;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initOptions();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so every section a previous item made visible has
        // to be reset below.
        if (convertView == null)
            convertView = mInflater.inflate(mResource, parent, false);

        // skip binding while the parent list is only measuring
        if ((parent instanceof ListViewForScrollView)
                && ((ListViewForScrollView) parent).isOnMeasure()) {
            return convertView;
        }

        // getItem reads the list passed to the constructor; a null entry leaves the row exactly as
        // it was last bound.
        Information item = getItem(position);
        if (item != null) {
            // Index order is fixed: 0 to 2 are the title block and its text and date views, 3 the
            // big image, 4 the grid, and 5 to 8 the small-image block with its text, date and
            // image views.
            onlyTitleLinear = AbViewHolder.get(convertView, viewIds[0]);
            contentTextView = AbViewHolder.get(convertView, viewIds[1]);
            timeTextView = AbViewHolder.get(convertView, viewIds[2]);

            bigImageView = AbViewHolder.get(convertView, viewIds[3]);

            moreImgGridView = AbViewHolder.get(convertView, viewIds[4]);

            smallImgTitleLinear = AbViewHolder.get(convertView, viewIds[5]);
            smallImgContentTextView = AbViewHolder.get(convertView, viewIds[6]);
            smallImgTimeTextView = AbViewHolder.get(convertView, viewIds[7]);
            smallImageView = AbViewHolder.get(convertView, viewIds[8]);

            // All four sections start hidden so a recycled row keeps none from an earlier format;
            // a format string other than "1" to "4" leaves them all hidden.
            onlyTitleLinear.setVisibility(View.GONE);
            smallImgTitleLinear.setVisibility(View.GONE);
            bigImageView.setVisibility(View.GONE);
            moreImgGridView.setVisibility(View.GONE);
            // Format "1" shows only the title block with its title and date.
            if (StringHelper.toTrim(item.getFormattype()).equals("1")) {//1
                onlyTitleLinear.setVisibility(View.VISIBLE);
                smallImgTitleLinear.setVisibility(View.GONE);
                bigImageView.setVisibility(View.GONE);
                moreImgGridView.setVisibility(View.GONE);

                contentTextView.setText(StringHelper.toTrim(item.getTitle()));
                // The publish time is passed with a date-and-time source pattern and a date-only
                // target pattern, so the row shows just the day.
                timeTextView.setText(DateHelper.formatDateString(StringHelper.toTrim(item.getPub_time()), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            } else if (StringHelper.toTrim(item.getFormattype()).equals("2")) {//2
                // Format "2" uses the separate small-image block, whose text views are not the
                // ones written after the branch.
                smallImgTitleLinear.setVisibility(View.VISIBLE);
                onlyTitleLinear.setVisibility(View.GONE);
                bigImageView.setVisibility(View.GONE);
                moreImgGridView.setVisibility(View.GONE);

                smallImgContentTextView.setText(StringHelper.toTrim(item.getTitle()));
                smallImgTimeTextView.setText(DateHelper.formatDateString(StringHelper.toTrim(item.getPub_time()), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                // The trimmed pic URL is loaded into the thumbnail with smallImgOptions, which
                // shows the loading drawable until the image arrives or fails.
                FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(StringHelper.toTrim(item.getPic()) , smallImageView, smallImgOptions);
                smallImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else if (StringHelper.toTrim(item.getFormattype()).equals("3")) {//3
                // Format "3" shows the title block above the image grid.
                onlyTitleLinear.setVisibility(View.VISIBLE);
                moreImgGridView.setVisibility(View.VISIBLE);

                // Only non-blank picture fields become grid entries, in pic, pic2, pic3 order;
                // with pic and pic3 set and pic2 blank the grid gets two cells, and with all three
                // blank it gets none. The untrimmed value is stored, and InformationImageAdapter
                // trims it when loading.
                List<ImageBean> list = new ArrayList<>();
                if (!StringHelper.toTrim(item.getPic()).equals("")) {
                    list.add(addImageBean(item.getPic()));
                }
                if (!StringHelper.toTrim(item.getPic2()).equals("")) {
                    list.add(addImageBean(item.getPic2()));
                }
                if (!StringHelper.toTrim(item.getPic3()).equals("")) {
                    list.add(addImageBean(item.getPic3()));
                }

                // A new image adapter is built on every bind, so a recycled row never shows the
                // previous item's pictures.
                moreImgGridView.setAdapter(new InformationImageAdapter(getContext(), R.layout.activity_index_information_multi_img_item, new int[]{R.id.multi_img_item}, list));
                smallImgTitleLinear.setVisibility(View.GONE);
                bigImageView.setVisibility(View.GONE);

                contentTextView.setText(StringHelper.toTrim(item.getTitle()));
                timeTextView.setText(DateHelper.formatDateString(StringHelper.toTrim(item.getPub_time()), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
            } else if (StringHelper.toTrim(item.getFormattype()).equals("4")) {//4
                // Format "4" shows the title block plus one full-width image, stretched with
                // FIT_XY to the view's bounds.
                onlyTitleLinear.setVisibility(View.VISIBLE);
                bigImageView.setVisibility(View.VISIBLE);
                smallImgTitleLinear.setVisibility(View.GONE);
                moreImgGridView.setVisibility(View.GONE);

                contentTextView.setText(StringHelper.toTrim(item.getTitle()));
                timeTextView.setText(DateHelper.formatDateString(StringHelper.toTrim(item.getPub_time()), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
                FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(StringHelper.toTrim(item.getPic()) , bigImageView, bigImgOptions);
                bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            // Title and date are written to the title block for every non-null item, whichever
            // branch ran or if none did, so these two views are current even when the block is
            // hidden.
            contentTextView.setText(StringHelper.toTrim(item.getTitle()));
            timeTextView.setText(DateHelper.formatDateString(StringHelper.toTrim(item.getPub_time()), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }

        return convertView;
    }

    /**
     * Wraps one picture URL as an ImageBean, using the same address for thumbnail and original;
     * the grid adapter loads the thumbnail URL.
     */
    private ImageBean addImageBean(String url) {
        ImageBean imageBean = new ImageBean();
        imageBean.setOriginalURL(url);
        imageBean.setThumbnailURL(url);

        return imageBean;
    }

    /**
     * Both option sets show the same drawable while loading, for an empty URL and on failure. They
     * keep the view's old image while loading and wait 500 ms before starting. They cache in
     * memory and on disk, honour EXIF orientation, and decode as RGB_565 scaled down by an integer
     * sample factor.
     */
    private void initOptions() {
        smallImgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.activity_index_a_best_loading_top)
                .showImageForEmptyUri(R.drawable.activity_index_a_best_loading_top)
                .showImageOnFail(R.drawable.activity_index_a_best_loading_top)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
        bigImgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.activity_index_a_best_loading_top)
                .showImageForEmptyUri(R.drawable.activity_index_a_best_loading_top)
                .showImageOnFail(R.drawable.activity_index_a_best_loading_top)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }
}
