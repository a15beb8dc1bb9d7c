/*
 * Binds news items to simple rows showing only a title and a formatted publish date. It reads
 * items and the row count from its own dataList field, which starts as the list given to the
 * constructor and can be replaced through setDataList.
 */
package com.brivovo.learningapp.index.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.bean.information.Information;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class InformationBestAdapter extends ArrayAdapter<Information> {

    private int mResource;
    private int[] viewIds;

    private LayoutInflater mInflater;

    private TextView contentTextView;
    private TextView timeTextView;

    /**
     * Source for getView and getCount; getItem, inherited from ArrayAdapter, still reads the list
     * passed to the constructor.
     */
    private List<Information> dataList;

    public InformationBestAdapter(Context context, List<Information> objects, int resource, int[] viewIds) {
        super(context, resource, objects);
        this.mResource = resource;
        this.viewIds = viewIds;
        this.dataList = objects;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView)
            convertView = mInflater.inflate(mResource, parent, false);

        // With a null or empty dataList the row is returned unfilled; position is assumed to be
        // below dataList.size().
        if (null != dataList && dataList.size() > 0) {
            Information item = dataList.get(position);

            contentTextView = AbViewHolder.get(convertView, viewIds[0]);
            timeTextView = AbViewHolder.get(convertView, viewIds[1]);

            contentTextView.setText(StringHelper.toTrim(item.getTitle()));
            timeTextView.setText(DateHelper.formatDateString(StringHelper.toTrim(item.getPub_time()), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing rather than reading a
        // missing list.
        if (null != dataList && dataList.size() > 0) {
            return dataList.size();
        }
        return 0;
    }

    /**
     * Only swaps the reference; the list view redraws with the new rows after the adapter is
     * notified of a change.
     */
    public void setDataList(List<Information> dataList) {
        this.dataList = dataList;
    }
}
