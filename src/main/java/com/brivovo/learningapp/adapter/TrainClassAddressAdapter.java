/*
 * A RecyclerView adapter for a row of address names. The last entry is shown in gray as plain
 * text. Every earlier entry is shown in blue with a "  >" suffix, and tapping it reports its
 * position to an AddressOnClickListener. Callers must supply the list through setData before the
 * adapter is bound, because getItemCount reads its size. They must also set the listener before a
 * tap can arrive.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.learningapp.discover.trainclass.bean.TrainAddressItem;
import com.velrovik.ldzp.R;

import java.util.List;

public class TrainClassAddressAdapter extends RecyclerView.Adapter<TrainClassAddressAdapter.RecyclerHolder> {
    private Context mContext;
    private AddressOnClickListener mTypeItemOnClickListener;
    private List<TrainAddressItem> dataList;

    public TrainClassAddressAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so the RecyclerView only
     * shows the new data after a refresh is triggered.
     */
    public void setData(List<TrainAddressItem> data) {
        this.dataList = data;
    }
    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trainclass_address_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // The final position is shown in gray, and its time icon is hidden just like every other
        // row's.
        if (position == dataList.size() - 1) {
            holder.name.setText(dataList.get(position).getName());
            holder.time.setVisibility(View.GONE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.gray));
            // Holders are recycled, so a holder that last served a clickable row would keep its
            // old listener unless it is cleared here.
            holder.name.setOnClickListener(null);
        } else {
            holder.name.setText(dataList.get(position).getName() + "  >");
            holder.time.setVisibility(View.GONE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.blue_light));
            holder.name.setOnClickListener(new AddressItemOnClickListener(position));
        }
    }

    /**
     * Captures the adapter position at bind time and passes that index, not the item, to the
     * listener.
     */
    public class AddressItemOnClickListener implements View.OnClickListener {
        private int data;
        public AddressItemOnClickListener(int data) {
            this.data = data;
        }
        @Override
        public void onClick(View v) {
            mTypeItemOnClickListener.onaddressClick(data);
        }
    }

    public interface AddressOnClickListener {
        void onaddressClick(int position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView time;
        private RecyclerHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (ImageView) itemView.findViewById(R.id.pic);
        }
    }

    public void setmTypeItemOnClickListener(AddressOnClickListener l) {
        this.mTypeItemOnClickListener = l;
    }
}
