/*
 * Backs a list of lesson names. setmList swaps in the data and refreshes the list, and each row
 * reuses the platform's one-line item layout.
 */
package com.brivovo.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivovo.learningapp.bean.Lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录适配器: one row per lesson, showing its name.
 */
public class CatalogAdapter extends BaseAdapter {

    private Context mContext;

    private List<Lesson> mList = new ArrayList<>();

    public CatalogAdapter(Context context) {
        mContext = context;
    }

    public void setmList(List<Lesson> list) {
        // A null list becomes an empty one so getCount and getView never see null; a non-null list
        // is kept, not copied.
        mList = list != null ? list : new ArrayList<Lesson>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row; a recycled row's text1 is simply
            // overwritten.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position).getName());
        return convertView;
    }
}
