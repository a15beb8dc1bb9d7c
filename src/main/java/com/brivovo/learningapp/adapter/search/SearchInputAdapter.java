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
 * List of keyword suggestions for the text typed so far. The screens refill the list they passed
 * in and call notifyDataSetChanged. The row layout must contain the TextView search_input_title,
 * which the screens read back on a tap.
 */
public class SearchInputAdapter extends ArrayAdapter<String> {
    private int resourceId;

    public SearchInputAdapter(Context context, int textViewResourceId, List<String> objects) {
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
            viewHolder.inputTitle = (TextView) view.findViewById(R.id.search_input_title);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.inputTitle.setText(getItem(position));
        return view;
    }

    class ViewHolder {
        TextView inputTitle;
    }
}
