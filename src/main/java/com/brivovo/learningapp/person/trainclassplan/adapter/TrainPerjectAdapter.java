/*
 * Binds one TrainPerject per row of an ArrayAdapter. getView inflates the row layout when there is
 * nothing to reuse and looks up the four views by the ids in mTo. It then fills the name, time
 * range and picture, and sets a click listener that opens the class screen.
 */
package com.brivovo.learningapp.person.trainclassplan.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.person.trainclassplan.TrainClassInfoActivity;
import com.brivovo.learningapp.person.trainclassplan.bean.TrainPerjectBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * Rows of the classes of a training project. mTo holds the view ids in the order name, time,
 * picture, row; tapping a row opens TrainClassInfoActivity for that class ("name" = class id).
 */
public class TrainPerjectAdapter extends ArrayAdapter<TrainPerjectBean.TrainPerject> {

    private LayoutInflater mInflater;
    private int mResource;
    /**
     * Must hold at least four ids, in the order the class comment gives, or getView throws an
     * index-out-of-range exception.
     */
    private int[] mTo;

    public TrainPerjectAdapter(Context context, int resource, List<TrainPerjectBean.TrainPerject> objects, int[] to) {
        super(context, resource, objects);
        mResource = resource;
        mTo = to;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without attaching, since the ListView adds the returned view to the parent
            // itself.
            convertView = mInflater.inflate(mResource, parent, false);
        }
        TextView title = (TextView) AbViewHolder.get(convertView, mTo[0]);
        TextView time = (TextView) AbViewHolder.get(convertView, mTo[1]);
        ImageView pic = (ImageView) AbViewHolder.get(convertView, mTo[2]);
        View item = AbViewHolder.get(convertView, mTo[3]);
        final TrainPerjectBean.TrainPerject bean = getItem(position);
        // When getItem gives null, nothing is filled and the row keeps what it had from inflation
        // or recycling.
        if (bean != null) {
            title.setText(StringHelper.toTrim(bean.getName()));
            // Shown as start, two spaces, a tilde, two spaces, then end, e.g. "A  ~  B".
            time.setText(StringHelper.toTrim(bean.getStarttime()) + "  ~  " + StringHelper.toTrim(bean.getEndtime()));
            FibrlinkImageLoaderUtils.getImageLoaderUtils(getContext()).loadImageByresource(pic, bean.getImg());
            // Set again on every bind with the final bean captured, so a recycled row opens the
            // class it now shows. The listener is on the mTo[3] view, not on the whole row.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), TrainClassInfoActivity.class);
                    intent.putExtra("name", StringHelper.toTrim(bean.getId()));
                    getContext().startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
