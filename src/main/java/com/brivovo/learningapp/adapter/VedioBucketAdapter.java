/*
 * A BaseAdapter for video folders that shows each folder's name, duration value and thumbnail.
 * getView inflates or reuses a row and fills its text. It then asks a BitmapCache owned by the
 * adapter to load the thumbnail, passing in the shared callback. The callback applies a bitmap
 * only if the ImageView is still tied to the same path. That check keeps a recycled row from
 * showing another folder's image.
 */
package com.brivovo.learningapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.learningapp.bean.VedioBucket;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.BitmapCache;

import java.util.List;

public class VedioBucketAdapter extends BaseAdapter {
    final String TAG = getClass().getSimpleName();
    /**
     * 目录列表
     */
    List<VedioBucket> dataList;
    /**
     * 上下文
     */
    Activity act;

    BitmapCache cache;

    public VedioBucketAdapter(Activity act, List<VedioBucket> list) {
        this.act = act;
        this.dataList = list;
        cache = new BitmapCache();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any folders are known.
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No folder is returned here. Callers use the position, which getItemId also returns, to
        // index their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(act, R.layout.select_album_item, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.bucket_image);
            holder.selected = (ImageView) convertView.findViewById(R.id.bucket_isselected);
            holder.name = (TextView) convertView.findViewById(R.id.bucket_name);
            holder.count = (TextView) convertView.findViewById(R.id.bucket_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        VedioBucket bucket = dataList.get(position);
        // The count field shows the bucket's duration value, turned into text by string
        // concatenation.
        holder.count.setText(bucket.getDuration() + "");
        holder.name.setText(bucket.getName());
        // Loading is asynchronous through the cache. The result comes back through callback rather
        // than being set directly on the view.
        cache.displayBmp(holder.iv, bucket.getThumbnailPath(), null, callback);
        return convertView;
    }

    class Holder {
        private ImageView iv;
        private ImageView selected;
        private TextView name;
        private TextView count;
    }

    BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

        @Override
        public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                // The first extra argument is cast to String and compared with the view's tag.
                // This only works if the cache passes the thumbnail path first and the tag holds
                // the path most recently requested for that view.
                String url = (String) params[0];
                // only show the bitmap if the view still belongs to this url
                if (url != null && url.equals((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    };
}
