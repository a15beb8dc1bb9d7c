/*
 * Binds NewsItem records to rows of a list widget. It inflates the given row layout and finds four
 * child views by the ids passed in. getView keeps those views in a ViewHolder stored in the row's
 * tag, so a recycled row skips the findViewById lookups. Each row shows the title colored by
 * status, the creation time, and a class-name label.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.NewsItem;
import com.velrovik.ldzp.R;

import java.util.List;

public class MessgeAdapter extends ArrayAdapter<NewsItem> {
    private Context mContext;
    private int resourceId;
    /**
     * Read by position: title, time, class info, then an image view; the array needs at least four
     * entries or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private int[] viewIds;
    List<NewsItem> list;

    public MessgeAdapter(Context context, int textViewResourceId, int[] ids, List<NewsItem> objects) {
        super(context, textViewResourceId, objects);
        this.mContext = context;
        list = objects;
        resourceId = textViewResourceId;
        viewIds = ids;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // resolved against the list.
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
            holder = new ViewHolder();

            holder.itemsName = (TextView) convertView.findViewById(viewIds[0]);
            holder.itemsPost = (TextView) convertView.findViewById(viewIds[1]);
            holder.itemsInfo = (TextView) convertView.findViewById(viewIds[2]);
            holder.itemsChoose = (ImageView) convertView.findViewById(viewIds[3]);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NewsItem newsItem = getItem(position);
        if (newsItem == null)
            return null;
        holder.itemsName.setText(newsItem.getTitle());
        // Status 0 shows the title in black; any other value shows it in gray.
        if (newsItem.getStatus() == 0) {
            // Both branches set a color, so a recycled row never keeps the color of the item it
            // showed before.
            holder.itemsName.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            holder.itemsName.setTextColor(mContext.getResources().getColor(R.color.gray));
        }

        holder.itemsPost.setText(newsItem.getCreatetime());
        // A null or empty class name still writes the label prefix with nothing after it,
        // replacing whatever text a recycled row held.
        if (newsItem.getClassName() != null && !newsItem.getClassName().equals("")) {
            holder.itemsInfo.setText("所属班级:" + newsItem.getClassName());
        } else {
            holder.itemsInfo.setText("所属班级:");
        }
        return convertView;
    }


    @Override
    public int getCount() {
        // Counts the list reference kept here, which is the same list handed to the superclass.
        return list.size();
    }

    static class ViewHolder {
        TextView itemsName;
        TextView itemsPost;
        TextView itemsInfo;
        ImageView itemsChoose;
    }
}
