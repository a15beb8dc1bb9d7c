/*
 * Lists live sessions with a status badge, title, schedule text and cover image. Construction
 * first configures the process-wide Universal Image Loader through initConfig and builds display
 * options. getView loads covers with Glide from a fixed host, using a default cover path when the
 * item has none. getCount reads the list passed to the constructor, which ArrayAdapter also holds.
 * Row widgets are cached in a ViewHolder stored in each row's tag.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivovo.learningapp.discover.trainclass.bean.LivingItemBean;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.List;

public class LivingAdapter extends ArrayAdapter<LivingItemBean> {
    private Context mContext;
    private int resourceId;
    List<LivingItemBean> list;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * getView casts index 3 to ImageView and the other three to TextView, so the ids must point at
     * widgets of those kinds.
     */
    private int[] viewIds;//itemstate,itemsName,itemstime,itemspic

    public LivingAdapter(Context context, int textViewResourceId, int[] viewIds, List<LivingItemBean> objects) {
        super(context, textViewResourceId, objects);
        mContext = context;
        list = objects;
        resourceId = textViewResourceId;
        this.viewIds = viewIds;
        initConfig();
        // Memory and disk caching are on, loading waits 1000 ms, bitmaps decode as RGB_565 at 2
        // bytes per pixel, and images are not scaled.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // With a null parent the layout's root layout_ attributes are not applied against the
            // list.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.itemsState = (TextView) convertView.findViewById(viewIds[0]);
            viewHolder.itemsName = (TextView) convertView.findViewById(viewIds[1]);
            viewHolder.itemstime = (TextView) convertView.findViewById(viewIds[2]);
            viewHolder.itemspic = (ImageView) convertView.findViewById(viewIds[3]);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LivingItemBean item = getItem(position);  //获取当前项
        if (item == null) {
            return null;
        }
        viewHolder.itemsName.setText(item.getName());
        // Schedule text is the start date, two spaces, then start and end times joined by a
        // hyphen.
        viewHolder.itemstime.setText(item.getStartdate() + "  " + item.getStarttime() + "-" + item.getEndtime());

        // Status 1 is live, 2 is not started and 3 is ended. For a null or other status, the text
        // and background are cleared.
        viewHolder.itemsState.setText("");
        // Clearing first matters because rows are recycled: without it, a null or unknown status
        // would keep the badge of the session previously shown in that view.
        viewHolder.itemsState.setBackground(null);
        // The status is a boxed number, so the null check keeps the comparisons below from failing
        // on unboxing.
        if (item.getStatus() != null) {
            if (item.getStatus() == 1) {
                viewHolder.itemsState.setText("直播中");
                viewHolder.itemsState.setBackground(mContext.getResources().getDrawable(R.drawable.trainclass_yuanjiao_red));
            } else if (item.getStatus() == 2) {
                viewHolder.itemsState.setText("未开始");
                viewHolder.itemsState.setBackground(mContext.getResources().getDrawable(R.drawable.trainclass_yuanjiao_blue));
            } else if (item.getStatus() == 3) {
                viewHolder.itemsState.setText("已结束");
                viewHolder.itemsState.setBackground(mContext.getResources().getDrawable(R.drawable.trainclass_yuanjiao_grey));
            }
        }
        // A trimmed image path equal to "" selects the default cover path on the same host; the
        // placeholder and error drawables cover loading and failed requests.
        if (StringHelper.toTrim(item.getImg()).equals("")) {
            Glide.with(getContext())
                    .load("http://www.training.example:10120" + StringHelper.toTrim("/upload/live/upload-default-live.jpg"))
                    .placeholder(R.drawable.live_bg)
                    .error(R.drawable.live_bg)
                    .into(viewHolder.itemspic);
        } else {
            // The path is appended directly after the port, so it has to start with a slash, e.g.
            // "/upload/a.jpg".
            Glide.with(getContext())
                    .load("http://www.training.example:10120" + StringHelper.toTrim(item.getImg()))
                    .placeholder(R.drawable.live_bg)
                    .error(R.drawable.live_bg)
                    .into(viewHolder.itemspic);
        }
        return convertView;
    }

    /**
     * Sets thread priority NORM_PRIORITY - 2 (3), one cached size per image in memory, MD5-named
     * disk files, a 10 MB disk cache of at most 100 files, 3 worker threads, and 5 s connect and
     * 30 s read timeouts, then initialises the shared ImageLoader singleton.
     */
    public void initConfig() {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext);
        builder.threadPriority(Thread.NORM_PRIORITY - 2);

        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));


        builder.memoryCacheSize(1 * 1024 * 1024);
        builder.diskCacheSize(10 * 1024 * 1024);

        // LIFO serves the latest requested image first, which favours rows just scrolled into
        // view.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);

        builder.diskCacheFileCount(100);

        builder.threadPoolSize(3);
        builder.imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000)); // connectTimeout (5 s), readTimeout (30 s)

        ImageLoader.getInstance().init(builder.build());


    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Made once per inflated row and kept in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView itemsState;
        TextView itemsName;
        TextView itemstime;
        ImageView itemspic;

    }
}
