package com.brivovo.learningapp.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrovik.ldzp.R;

import java.util.List;

/**
 * Grid of earlier search words. The list given to the constructor is the backing list, so clearing
 * it and calling addAll refills the grid. The row layout must contain the TextView
 * search_history_item.
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {
    private int resourceId;

    public SearchHistoryAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.historyTitle = (TextView) view.findViewById(R.id.search_history_item);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.historyTitle.setText(getItem(position));
        return view;
    }

    class ViewHolder {
        TextView historyTitle;
    }
}
