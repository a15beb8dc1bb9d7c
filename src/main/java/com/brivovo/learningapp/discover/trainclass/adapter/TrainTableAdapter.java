/*
 * Shows a training class's schedule rows in a RecyclerView (name, time, teacher, hours and a
 * location line) and handles each row's edit, delete and open actions. Callers set the data,
 * `setType` and `setTrainstyle` before binding, because `onBindViewHolder` reads those fields to
 * choose the location text, whether the management controls are visible, and which screen a row
 * click opens. Deleting goes through several steps: the delete button calls `showdialog`, the
 * confirm button calls `deleteitem`, that method POSTs the two ids, and a successful reply is
 * announced through `RxBus` rather than by changing the list here.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassTableInfoActivity;
import com.brivovo.learningapp.discover.trainclass.bean.TableBean;
import com.brivovo.learningapp.discover.trainclass.manger.TrainClassTableEditActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

public class TrainTableAdapter extends RecyclerView.Adapter<TrainTableAdapter.RecyclerHolder>    {

    private Context mContext;
    private List<TableBean> list = new ArrayList<>();
    /**
     * Mode read during binding. With 0, a row click opens the info screen with "name" 0. With 1,
     * the edit and delete controls are shown and a row click opens the edit screen. With 2, a row
     * click opens the info screen with "name" 1.
     */
    private int type;
    /**
     * With 1, the row shows the class address or a "none" placeholder. With any other value, every
     * row shows the fixed online-training text.
     */
    private int trainstyle;
    /**
     * Kept as a field so the button handlers, which are built before the dialog exists, can
     * dismiss it. Each call to `showdialog` replaces it.
     */
    private CustomDialog alertDialog;

    public TrainTableAdapter(Context context){
        mContext = context;
    }

    /**
     * Swaps in the caller's list reference without calling any notify method, so the caller must
     * refresh the adapter itself.
     */
    public void setData(List<TableBean> datas){
        list = datas;
    }

    @Override
    public TrainTableAdapter.RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.trainclass_tables_item, viewGroup, false);
        TrainTableAdapter.RecyclerHolder holder = new TrainTableAdapter.RecyclerHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // Hides the divider under the final row. Both branches set visibility because holders are
        // recycled and may carry the previous row's state.
        if(position==list.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        // Group style 3 appends the group number in brackets. For example, schedule "A" with group
        // number 2 shows as "A【组2】".
        if(list.get(position).getGroupStyle()==3){
            holder.name.setText(list.get(position).getSchduleName()+"【组"+list.get(position).getGroupno()+"】");
        }else {
            holder.name.setText(list.get(position).getSchduleName());
        }
        holder.time.setText(list.get(position).getClasstime());
        holder.teacher.setText(list.get(position).getTeacherName());
        // The hour count is followed by a lesson-hours suffix, so 4 shows as "4课时".
        holder.count.setText(list.get(position).getHour()+"课时");
        if(trainstyle==1){
            // A null or empty address both fall back to the "none" text.
            if(list.get(position).getAddress()==null||list.get(position).getAddress().equals("")){
                holder.address.setText("上课地点：暂无");
            }else {
                holder.address.setText("上课地点：" + list.get(position).getAddress());
            }
        }else {
            holder.address.setText("线上培训");
        }
        // The management controls are shown only in mode 1 and are hidden explicitly otherwise, so
        // a recycled row cannot keep them visible.
        if(type==1){
            holder.manger.setVisibility(View.VISIBLE);
            holder.mangers.setVisibility(View.VISIBLE);
        }else{
            holder.manger.setVisibility(View.GONE);
            holder.mangers.setVisibility(View.GONE);
        }
        holder.modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转编辑课表界面
                Intent intent = new Intent(mContext, TrainClassTableEditActivity.class);
                intent.putExtra("schduleTeacherId",list.get(position).getId());//schduleTeacherId
                mContext.startActivity(intent);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除课表
                showdialog(list.get(position).getId(),list.get(position).getSchduleid());
            }
        });
        // The row click target depends on `type`, as described on that field.
        if(type==0){
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TrainClassTableInfoActivity.class);
                    intent.putExtra("schduleTeacherId",list.get(position).getId());//schduleTeacherId
                    intent.putExtra("name",0);
                    mContext.startActivity(intent);
                }
            });
        }else if(type==1){
            //跳转编辑课表界面
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转编辑课表界面
                    Intent intent = new Intent(mContext, TrainClassTableEditActivity.class);
                    intent.putExtra("schduleTeacherId",list.get(position).getId());
                    mContext.startActivity(intent);
                }
            });
        }else if(type==2){
            holder.itemview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TrainClassTableInfoActivity.class);
                    intent.putExtra("schduleTeacherId",list.get(position).getId());//schduleTeacherId
                    intent.putExtra("name",1);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    /**
     * Builds a confirm/cancel dialog with the `CustomDialog` builder. Confirm starts the delete
     * request and then dismisses the dialog; cancel only dismisses it.
     */
    private void showdialog(final String id, final String trainclassid) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("您确定要删除吗？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        deleteitem(id,trainclassid);
                        alertDialog.dismiss();
                    }
                });

        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        alertDialog.dismiss();
                    }
                });
        alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list directly, so a list replaced through `setData` is
        // counted on the next layout pass.
        return list.size();
    }

    public void setType(int style){
        type = style;
    }

    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their values.
     * `itemview` keeps the root view for the whole-row click listener.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        TextView name,
                time,
                teacher,
                count,
                address,
                modify,
                delete;
        LinearLayout manger;
        RelativeLayout mangers;
        View line;
        View itemview;
        private RecyclerHolder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.class_time_table_name);
            time= (TextView) itemView.findViewById(R.id.class_time_table_startTime);
            teacher= (TextView) itemView.findViewById(R.id.class_time_table_teacher);
            count= (TextView) itemView.findViewById(R.id.class_time_table_count);
            address= (TextView) itemView.findViewById(R.id.class_time_table_address);
            modify= (TextView) itemView.findViewById(R.id.tv_modify);
            delete= (TextView) itemView.findViewById(R.id.tv_delete);
            manger= (LinearLayout) itemView.findViewById(R.id.ll_manger);
            mangers= (RelativeLayout) itemView.findViewById(R.id.ll_mangers);
            line=itemView.findViewById(com.xuexiang.xui.R.id.line);
            itemview=itemView;
        }
    }

    /**
     * Refetched through `getInstance` on every delete and then given its timeout.
     */
    private AbHttpUtil mAbHttpUtil = null;
    /**
     * POSTs the schedule-teacher id and the schedule id with a timeout of 10000. The adapter's
     * list is not changed here, so any refresh of the rows has to come from code that receives the
     * event sent on success.
     */
    private void deleteitem(String schduleTeacherId,String schduleId) {
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("schduleTeacherId",schduleTeacherId);
        params.put("schduleId",schduleId);
        mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/classSchdule/deleteClassSchdule",
                params, new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The event with code 20016 is sent only when `OnSucessParamTool` accepts
                        // the response body.
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            Entity entity = new Entity();
                            entity.setMsg("nihao");
                            RxBus.get().send(20016, entity);

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // On a failed request, the error message is shown as a toast.
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Stores the mode that decides the location line. It takes effect for rows bound after the
     * call.
     */
    public void setTrainstyle(int state){
        trainstyle = state;
    }

}
