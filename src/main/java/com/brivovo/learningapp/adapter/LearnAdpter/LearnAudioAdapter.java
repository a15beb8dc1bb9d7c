/*
 * Binds a list of Learn items to grid or list cells as an ArrayAdapter, each cell showing a cover
 * image, a title, a view count and an icon for the item's type. getView inflates a new cell or
 * reuses the recycled one. It then looks up the cell's child views by the ids in the to array, in
 * a fixed order, and fills them from the item at that position. The cover is fetched
 * asynchronously through FibrlinkImageLoaderUtils, using display options built once in the
 * constructor.
 */
package com.brivovo.learningapp.adapter.LearnAdpter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LearnAudioAdapter extends ArrayAdapter<Learn> {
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
    private List<Learn> mData;

    /**
     * ImageLoader
     */
    private ImageLoader imageLoader = null;

    /**
     * ImageLoader参数
     */
    private DisplayImageOptions options;

    /**
     * The to array must hold at least four view ids, in the order cover image, title, view count,
     * type icon, because getView indexes it up to 3. The same data list object is given to
     * ArrayAdapter and kept as mData, so the item count and the bound items come from one list.
     */
    public LearnAudioAdapter(Context context, List<Learn> data, int resource, int[] to) {
        super(context, resource, data);
        mContext = context;
        mResource = resource;
        mData = data;
        mTo = to;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The audio placeholder is shown while loading, for an empty URI and on failure. Loads
        // start after a 500 ms delay, are cached in memory and on disk, follow EXIF orientation,
        // and decode as RGB_565 (2 bytes per pixel), scaled down by a whole-number factor.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_audio)
                .showImageForEmptyUri(R.drawable.loading_audio)
                .showImageOnFail(R.drawable.loading_audio)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }
        // When the parent ItemGridView reports its measure flag, the cell is returned before any
        // data lookup, so that pass makes no child lookups and no image requests.
        if (parent instanceof ItemGridView) {
            if (((ItemGridView) parent).isIsonMeasure()) {
                return view;
            }
        }


        Learn learn = mData.get(position);

        ImageView learat_adpter_img_img = AbViewHolder.get(view, mTo[0]);
        TextView learat_adpter_img_name_txt = AbViewHolder.get(view, mTo[1]);
        TextView foot_view_Txt = AbViewHolder.get(view, mTo[2]);
        ImageView home_playType = AbViewHolder.get(view, mTo[3]);

        learat_adpter_img_name_txt.setText(learn.getName_front());

        foot_view_Txt.setText(learn.getView_nums() + "");

        // Type 1 maps to the video icon and 2 to the radio icon. Any other value, zero included,
        // gets the file icon, because there is no positive-value check here.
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


        // The cover URL is the trimmed img_sec field, not img.
        FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loaderImageByImageLoader(
                StringHelper.toTrim(learn.getImg_sec()), learat_adpter_img_img, options);

        return view;
    }
}
