/*
 * Binds each TrainClassLessonItemBean to a catalogue row showing its name, a 已学完 or 未学完 label from
 * finishStatus, and a name colour chosen by comparing the row index with the stored position. The
 * data list and the highlighted index are both set from outside and only take effect on the next
 * bind. Callers therefore update them and then notify the adapter.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The lesson catalogue under the training-class video player. The row at the set position is the
 * one playing and is drawn highlighted; a tap on a row hands its position to the listener.
 */
public class TrainClassLessonItemAdapter extends RecyclerView.Adapter<TrainClassLessonItemAdapter.ViewHolder> {
    private Context mContext;
    private List<TrainClassLessonBean.TrainClassLessonItemBean> dataList = new ArrayList<>();
    /**
     * -1 matches no row, because row indices start at 0, so nothing is highlighted until
     * setposition is called.
     */
    private int position = -1;
    /**
     * While this is null, taps on rows do nothing.
     */
    private LessonOnClickListener mTypeItemOnClickListener;

    public interface LessonOnClickListener {
        void onlessonClick(int position);
    }

    public TrainClassLessonItemAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the given list itself; callers change it and then call notifyDataSetChanged.
     */
    public void setData(List<TrainClassLessonBean.TrainClassLessonItemBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Does not notify; the old and the new highlighted rows change colour only after a notify
     * causes them to be bound again.
     */
    public void setposition(int position) {
        this.position = position;
    }

    public void setmTypeItemOnClickListener(LessonOnClickListener listener) {
        this.mTypeItemOnClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.train_lesson_catalog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        TrainClassLessonBean.TrainClassLessonItemBean bean = dataList.get(position);
        holder.name.setText(StringHelper.toTrim(bean.getName()));
        // Only a finishStatus of 1 counts as finished; 0 and every other value show 未学完.
        holder.status.setText(bean.getFinishStatus() == 1 ? "已学完" : "未学完");
        // Only the name's colour changes; the status text keeps the colour from the layout.
        int color = mContext.getResources().getColor(position == this.position ? R.color.red : R.color.black);
        holder.name.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTypeItemOnClickListener != null) {
                    // Passes the index the row had when it was bound.
                    mTypeItemOnClickListener.onlessonClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is attempted.
        return dataList == null ? 0 : dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.lesson_name);
            status = itemView.findViewById(R.id.lesson_status);
        }
    }
}
