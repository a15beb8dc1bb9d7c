package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrovik.ldzp.R;

import java.util.List;

/**
 * Grid of plain filter labels (sort order, file type, price). The first label starts selected;
 * later selection changes are drawn by the screen itself on the label views. The row layout must
 * contain the TextView video_classify_name.
 */
public class ClassifyAdapter extends ArrayAdapter<String> {
    private int mResource;

    public ClassifyAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.mResource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, null);
            holder = new ViewHolder();
            holder.classifyName = (TextView) convertView.findViewById(R.id.video_classify_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new adapter always starts with position 0 highlighted; a recycled label is reset to
        // the plain look first.
        if (position == 0) {
            holder.classifyName.setTextColor(getContext().getResources().getColor(R.color.white));
            holder.classifyName.setBackground(getContext().getResources().getDrawable(R.drawable.top_rb_background));
        } else {
            holder.classifyName.setTextColor(getContext().getResources().getColor(R.color.black));
            holder.classifyName.setBackground(null);
        }
        holder.classifyName.setText(getItem(position));
        return convertView;
    }

    class ViewHolder {
        TextView classifyName;
    }
}
