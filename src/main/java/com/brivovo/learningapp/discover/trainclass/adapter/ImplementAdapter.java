/*
 * Read-only list adapter for a person's training implementation items: each row shows name,
 * uploader, upload time and a type label, with no click handling. Rows reuse the view the list
 * passes in, and widgets are fetched through AbViewHolder on every bind.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainClassPersonalImplementBean;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImplementAdapter extends ArrayAdapter<TrainClassPersonalImplementBean.ImplementBean> {

    private LayoutInflater mInflater;

    private ImageLoader imageLoader;

    private int mResource;
    private int[] mTo;
    private DisplayImageOptions options;

    private TextView title;
    private TextView name;
    private TextView time;
    private TextView type;

    private View trainItemLayout;

    /**
     * to must hold the view ids for title, uploader, time and type in that order; getView reads
     * indexes 0 to 3.
     */
    public ImplementAdapter(Context context, List<TrainClassPersonalImplementBean.ImplementBean> objects, int resource, int[] to) {
        super(context, resource, objects);
        mResource = resource;
        mTo = to;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
        }
        TrainClassPersonalImplementBean.ImplementBean classBean = getItem(position);
        // These shared fields are overwritten on every bind, so they only refer to the last row
        // drawn.
        title = AbViewHolder.get(convertView, mTo[0]);
        name = AbViewHolder.get(convertView, mTo[1]);
        time = AbViewHolder.get(convertView, mTo[2]);
        type = AbViewHolder.get(convertView, mTo[3]);

        // A null item leaves the recycled view's earlier text unchanged.
        if (classBean != null) {
            // The type is truncated through Double, e.g. 2.0 becomes 2; here 1 is document and 2
            // picture, the reverse of the mapping in ImplementA1dapter, then 3 video, 4 audio, and
            // anything else document.
            int type_int = new Double(classBean.getType()).intValue();
           title.setText(StringHelper.toTrim(classBean.getName()));
            name.setText(StringHelper.toTrim(classBean.getUsername()));
            time.setText(StringHelper.toTrim("上传时间:" + classBean.getCreate_time()));

            if (type_int == 1) {
                type.setText("文档");
            } else if (type_int == 2) {
                type.setText("图片");
            } else if (type_int == 3) {
                type.setText("视频");
            } else if (type_int == 4) {
                type.setText("音频");
            } else {
                type.setText("文档");
            }
        }

        return convertView;
    }
}
