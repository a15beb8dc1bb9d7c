/*
 * Lists schedule days in a RecyclerView, each showing its date and a nested RecyclerView of that
 * day's teacher entries. Each bind creates a new TrainTableAdapter and gives it the day's list. It
 * also passes on the type and trainstyle values held here and sets a one-column vertical staggered
 * grid layout.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassTableBean;
import com.velrovik.ldzp.R;

import java.util.List;

public class TrainClassTableAdapter extends RecyclerView.Adapter<TrainClassTableAdapter.RecyclerHolder> {

    /**
     * Must be set through setData before the list is shown, since getItemCount reads its size.
     * setData does not notify the view, so a later change needs notifyDataSetChanged.
     */
    private List<TrainClassTableBean.TrainTableBean> dataList;
    private Context mContext;
    /**
     * Replaced on every bind, so it only refers to the adapter of the day bound last.
     */
    private TrainTableAdapter tableAdapter;
    private int type;
    private int trainstyle;

    public TrainClassTableAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<TrainClassTableBean.TrainTableBean> data){
        this.dataList = data;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trainclass_tablesdate_list_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        holder.time.setText(dataList.get(position).getSchduleDate());
        tableAdapter = new TrainTableAdapter(mContext);
        tableAdapter.setData(dataList.get(position).getClassSchduleTeacherList());
        holder.recyclerView.setAdapter(tableAdapter);
        // type and trainstyle are read at bind time. Calling setType or setTrainstyle afterwards
        // only reaches rows bound later.
        tableAdapter.setType(type);
        tableAdapter.setTrainstyle(trainstyle);
        StaggeredGridLayoutManager manager= new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        holder.recyclerView.setLayoutManager(manager);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTrainstyle(int trainstyle) {
        this.trainstyle = trainstyle;
    }

    class RecyclerHolder extends RecyclerView.ViewHolder{
        TextView time;
        RecyclerView recyclerView;

        private RecyclerHolder(View view){
            super(view);
            time = view.findViewById(R.id.class_time_table_line_day);
            recyclerView = view.findViewById(R.id.rlv_table);
        }
    }
}
