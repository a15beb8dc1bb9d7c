/*
 * A RecyclerView adapter that lists TrainAddressItem names, one per row. Tapping a row hands that
 * row's item to an AddressOnClickListener. Each bind makes a new click listener that holds the
 * item taken from dataList at that moment. The list must be set through setDataList or setData
 * before binding, and the listener must be set before the first tap.
 */
package com.brivovo.learningapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.learningapp.discover.trainclass.bean.TrainAddressItem;
import com.velrovik.ldzp.R;

import java.util.List;

public class TrainClassAddressAdapter1 extends RecyclerView.Adapter<TrainClassAddressAdapter1.RecyclerHolder> {
    private Context mContext;
    private AddressOnClickListener mTypeItemOnClickListener;
    private List<TrainAddressItem> dataList;

    public TrainClassAddressAdapter1(Context context) {
        this.mContext = context;
    }

    public void setmTypeItemOnClickListener(AddressOnClickListener l) {
        this.mTypeItemOnClickListener = l;
    }
    /**
     * setDataList and setData both just replace the same list reference and do not notify the
     * RecyclerView.
     */
    public void setDataList(List<TrainAddressItem> dataList) {
        this.dataList = dataList;
    }
    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.qnyc_yeji_type_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        holder.name.setText(dataList.get(position).getName());
        // The listener holds the item itself, so a tap reports the object that was bound even if
        // dataList is later replaced without a refresh.
        holder.name.setOnClickListener(new AddressItemOnClickListener1(dataList.get(position)));
    }

    public class AddressItemOnClickListener1 implements View.OnClickListener {
        private TrainAddressItem data;

        public AddressItemOnClickListener1(TrainAddressItem data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            mTypeItemOnClickListener.onaddressClick1(data);
        }
    }


    public interface AddressOnClickListener {
        void onaddressClick1(TrainAddressItem item);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class RecyclerHolder extends RecyclerView.ViewHolder {
        TextView name;

        private RecyclerHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.typeName);
        }
    }


    public void setData(List<TrainAddressItem> data) {
        this.dataList = data;
    }
}
