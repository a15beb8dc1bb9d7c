/*
 * Fills the cells of an image grid, one ImageBean per cell, by loading each bean's thumbnail URL
 * through the app's image loader. InformationAdapter creates one of these per format-3 row, with
 * up to three beans. Display options are built per instance in the constructor. Binding is skipped
 * while the parent ItemGridView reports that it is only measuring, so measuring passes start no
 * image loads.
 */
package com.brivovo.learningapp.index.information.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.index.information.bean.ImageBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class InformationImageAdapter extends ArrayAdapter<ImageBean> {

    private int[] viewIds;
    private int resourceId;
    /**
     * Shows the same drawable while loading, for an empty URL and on failure. Waits 1000 ms before
     * loading, caches in memory and on disk, and decodes as RGB_565 with integer subsampling.
     */
    private DisplayImageOptions options;

    /**
     * Holds only the image view of the cell most recently bound; each getView call overwrites it.
     */
    private ImageView shareImage;

    public InformationImageAdapter(Context context, int resource, int[] viewIds, List<ImageBean> objects) {
        super(context, resource, objects);

        this.viewIds = viewIds;
        this.resourceId = resource;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.activity_index_information_three_small_normal)
                .showImageForEmptyUri(R.drawable.activity_index_information_three_small_normal)
                .showImageOnFail(R.drawable.activity_index_information_three_small_normal)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // A cell view is inflated only when no recycled view is offered; recycled cells are
            // rebound in place.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
        }

        // skip binding while the grid is only measuring
        if ((parent instanceof ItemGridView)
                && ((ItemGridView) parent).isIsonMeasure()) {
            return convertView;
        }

        // getItem reads the list passed to the constructor; viewIds[0] must be the id of the image
        // view in the cell layout.
        ImageBean item = getItem(position);

        shareImage = AbViewHolder.get(convertView, viewIds[0]);
        // The thumbnail URL is trimmed before it is handed to the loader together with this
        // adapter's options.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(StringHelper.toTrim(item.getThumbnailURL()) , shareImage, options);

        return convertView;
    }
}
