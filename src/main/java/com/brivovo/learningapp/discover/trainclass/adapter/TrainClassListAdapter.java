/*
 * An ArrayAdapter for class list rows: getView reuses or inflates a row and finds six TextViews by
 * the ids in to. It fills the title, start and end times, the address or the online label, and the
 * class code. It also sets a status label whose text and colour come from status 1, 2 or 3. The
 * adapter-wide type field, set with setType, decides whether that label is shown.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassItemBean;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * Rows of the training-class lists (trainclass/trainclassList and its Dingxi twin).
 * to must hold six TextView ids in this order: title, status, start, address, end, class code.
 */
public class TrainClassListAdapter extends ArrayAdapter<TrainClassItemBean> {
    private int mResource;
    private int[] mTo;
    private LayoutInflater mInflater;

    /**
     * A type of 1 hides the status label on every row, as TrainClassIndexAdapter.setstype does.
     */
    private int type = 0;

    public TrainClassListAdapter(Context context, List<TrainClassItemBean> objects, int resource, int[] to) {
        super(context, resource, objects);
        mResource = resource;
        mTo = to;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so each view below is rewritten on every call.
        if (convertView == null) {
            convertView = mInflater.inflate(mResource, parent, false);
        }
        TrainClassItemBean bean = getItem(position);
        TextView titleView = AbViewHolder.get(convertView, mTo[0]);
        TextView statusView = AbViewHolder.get(convertView, mTo[1]);
        TextView startView = AbViewHolder.get(convertView, mTo[2]);
        TextView addressView = AbViewHolder.get(convertView, mTo[3]);
        TextView endView = AbViewHolder.get(convertView, mTo[4]);
        TextView codeView = AbViewHolder.get(convertView, mTo[5]);
        // A null item leaves a recycled row showing its previous class.
        if (bean == null) {
            return convertView;
        }
        titleView.setText(StringHelper.toTrim(bean.getName()));
        startView.setText("开班时间：" + StringHelper.toTrim(bean.getActualStart()));
        endView.setText("结班时间：" + StringHelper.toTrim(bean.getActualEnd()));
        // No address marks online training, as in TrainClassIndexAdapter.
        if (StringHelper.isEmpty(bean.getAddress())) {
            addressView.setText("线上培训");
        } else {
            addressView.setText("培训地点：" + StringHelper.toTrim(bean.getAddress()));
        }
        // For example, a class code "A01" is shown as "[班级编号:A01]".
        codeView.setText("[班级编号:" + StringHelper.toTrim(bean.getClassCode()) + "]");

        // Visibility is set both ways so that a recycled row picks up a later change of type.
        if (type == 1) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
        }
        // The text is set even when the label is hidden. Status 2 is red and 1 and 3 are black,
        // while any other status clears the text but leaves the colour a recycled row already had.
        if (bean.getStatus() == 1) {
            statusView.setText(getContext().getResources().getString(R.string.pxb_ddkb));
            statusView.setTextColor(getContext().getResources().getColor(R.color.black));
        } else if (bean.getStatus() == 2) {
            statusView.setText(getContext().getResources().getString(R.string.pxb_kbz));
            statusView.setTextColor(getContext().getResources().getColor(R.color.red));
        } else if (bean.getStatus() == 3) {
            statusView.setText(getContext().getResources().getString(R.string.pxb_yjs));
            statusView.setTextColor(getContext().getResources().getColor(R.color.black));
        } else {
            statusView.setText("");
        }
        return convertView;
    }

    /**
     * Does not notify; visible rows change only when they are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }
}
