/*
 * Binds a list of training evaluations to RecyclerView rows, each showing a bracketed kind label,
 * the evaluation name, start and end text and a status-dependent action. setData must be called
 * before the list is shown, because binding and getItemCount read dataList directly. Tapping the
 * pending action runs getAssessSubjectList, which posts the class id, assessment kind and, for
 * kinds 2 and 4, the teacher id. The response fills the shared subjectList and id fields, and the
 * finish callback opens TrainClassEvaluationInfoActivity with them. Both fields are cleared before
 * each request, so a rejected or failed request opens nothing.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassEvaluationInfoActivity;
import com.brivovo.learningapp.discover.trainclass.bean.AssessmentBean;
import com.brivovo.learningapp.discover.trainclass.bean.Train1Assess;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassEvaluationBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

public class TrainClassEvaluationAdapter1 extends RecyclerView.Adapter<TrainClassEvaluationAdapter1.RecyclerHolder> {
    /**
     * Assigned only through setData and read unguarded by binding and getItemCount, so it must be
     * set before the adapter is attached.
     */
    private List<TrainClassEvaluationBean.TrainEvaluationBean> dataList;
    private Context mContext;
    private TrainTableAdapter tableAdapter;
    /**
     * One dialog shared by every row: it is created in onStart of each request and dismissed in
     * onFailure and onFinish.
     */
    private ProgressDialog mDialog;

    /**
     * Questions from the latest successful request; onFinish opens the detail screen only when
     * this is non-null.
     */
    private List<Train1Assess> subjectList;

    /**
     * Created on the first tap and reused by later requests.
     */
    private AbHttpUtil mAbHttpUtil;

    private int type;
    /**
     * Assessment id from the latest response, used only when the row's own id is null.
     */
    private String id;

    public TrainClassEvaluationAdapter1(Context context) {
        this.mContext = context;
    }

    public void setData(List<TrainClassEvaluationBean.TrainEvaluationBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trainclass_evaluation_item, parent, false);
        return new RecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, final int position) {
        // A server-supplied typeName takes precedence; otherwise kinds 1 to 5 map to fixed labels,
        // and any other kind leaves the label empty.
        StringBuffer sb1 = new StringBuffer();
        if (dataList.get(position).getTypeName() != null) {
            sb1.append("[" + dataList.get(position).getTypeName() + "]");
        } else if (dataList.get(position).getType() == 1) {
            sb1.append("[线下评估]");
        } else if (dataList.get(position).getType() == 2) {
            sb1.append("[线下教师评估]");
        } else if (dataList.get(position).getType() == 3) {
            sb1.append("[线上培训评估]");
        } else if (dataList.get(position).getType() == 4) {
            sb1.append("[线上教师评估]");
        } else if (dataList.get(position).getType() == 5) {
            sb1.append("[问卷调查]");
        }
        // For anonymous items the span covers characters 0 to 4, which is exactly "[匿名]". In "[匿名]
        // [问卷调查]Name" the bracketed marker turns red and the space and everything after it keep
        // the default colour.
        if (dataList.get(position).getIsname() == 1) {
            String str = "[匿名] " + sb1 + dataList.get(position).getName();
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            style.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.type.setText(style);
        } else {
            holder.type.setText(sb1 + dataList.get(position).getName());
        }
        // The name view is always hidden because the name is appended to the type line instead.
        holder.name.setVisibility(View.GONE);
        holder.joined.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AbToastUtil.showToast(mContext, "该评估已经提交");
            }
        });
        // The position captured at bind time selects the row whose data is sent and later passed
        // to the detail screen.
        holder.unjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAssessSubjectList(position);
            }
        });
        holder.time.setText("开始时间：" + dataList.get(position).getStartTime());
        // Teacher evaluations (kinds 2 and 4) hide the start time; every other kind shows it.
        if (dataList.get(position).getType() == 2 || dataList.get(position).getType() == 4) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
        }
        holder.endtime.setText("结束条件：" + dataList.get(position).getEndTime());
        // Status 1 shows the start action, 2 shows "not started", 3 shows the submitted button,
        // and 4 shows "ended". Any other status leaves the visibility that a recycled row already
        // had.
        if (dataList.get(position).getStatus() == 1) {
            holder.unjoin.setVisibility(View.VISIBLE);
            holder.joined.setVisibility(View.GONE);
            holder.done.setVisibility(View.GONE);
        } else if (dataList.get(position).getStatus() == 2) {
            holder.unjoin.setVisibility(View.GONE);
            holder.joined.setVisibility(View.GONE);
            holder.done.setVisibility(View.VISIBLE);
            holder.done.setText("未开始");
        } else if (dataList.get(position).getStatus() == 3) {
            holder.unjoin.setVisibility(View.GONE);
            holder.joined.setVisibility(View.VISIBLE);
            holder.joined.setText("已提交");
            holder.done.setVisibility(View.GONE);
        } else if (dataList.get(position).getStatus() == 4) {
            holder.unjoin.setVisibility(View.GONE);
            holder.joined.setVisibility(View.GONE);
            holder.done.setVisibility(View.VISIBLE);
            holder.done.setText("已结束");
        }
    }

    /**
     * Loads the questions for the evaluation at position and, once the request completes, opens
     * the detail screen. The position must still index dataList when the callbacks run.
     */
    public void  getAssessSubjectList(final int position){
        if(mAbHttpUtil==null){
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        // The timeout is set on the shared instance on every call, before posting.
        mAbHttpUtil.setTimeout(120000);
        // Clearing these fields first keeps a previous result from opening the screen after a
        // failed or rejected request.
        subjectList = null;
        id = null;
        AbRequestParams params = new AbRequestParams();
        params.put("trainclassId",dataList.get(position).getTrainclassid());
        params.put("assessType",dataList.get(position).getType());
        // teacherId is sent only for the same teacher kinds whose start time is hidden in the row.
        if (dataList.get(position).getType() == 2 || dataList.get(position).getType() == 4) {
            params.put("teacherId",dataList.get(position).getTeacherId());
        }

        mAbHttpUtil.post("https://api.example:10090/gansuTrainApiV2/classAssessInfo/getClassAssess",
                params,new AbStringHttpResponseListener() {
                    //获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // When the shared helper rejects the content, returning early leaves
                        // subjectList null, so onFinish dismisses the dialog and opens nothing.
                        if(!OnSucessParamTool.onSucessResult(mContext, content)){
                            return;
                        }
                        AssessmentBean result = GsonUtils.fromJson(content,AssessmentBean.class);
                        if(result!=null){
                            if(result.isSuccess()){
                                if(result.getData()!=null){
                                    // A successful result with null data leaves both fields null,
                                    // so no screen is opened.
                                    subjectList = result.getData().getClassAssessSubjectList();
                                    id = result.getData().getClassassessid();
                                }
                            }else{
                                // A parsed result that reports failure only shows its error text;
                                // subjectList stays null.
                                AbToastUtil.showToast(mContext, result.getError());
                            }
                        }
                    }
                    //开始执行前
                    @Override
                    public void onStart() {
                        mDialog = ProgressDialog.show(mContext, "温馨提示", "正在加载培训评估问题......");

                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        mDialog.dismiss();
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }

                    //完成后调用，失败，成功
                    @Override
                    public void onFinish() {
                        mDialog.dismiss();
                        // A non-null list means onSuccess stored data during this request, because
                        // the field was cleared before the request was posted.
                        if (subjectList != null) {
                            Intent intent = new Intent(mContext, TrainClassEvaluationInfoActivity.class);
                            // The row's own id is preferred; the id from the response is used only
                            // as a fallback.
                            if (dataList.get(position).getId() != null) {
                                intent.putExtra("assess_train_id", dataList.get(position).getId());
                            } else {
                                intent.putExtra("assess_train_id", id);
                            }
                            intent.putExtra("assess_teacher_id", dataList.get(position).getTeacherId());
                            intent.putExtra("assess_name", dataList.get(position).getName());
                            // Kind and status are passed as strings through string concatenation,
                            // for example kind 3 becomes "3".
                            intent.putExtra("assess_type", dataList.get(position).getType() + "");
                            intent.putExtra("is_finish", dataList.get(position).getStatus() + "");
                            // The cast requires the parsed list to be an ArrayList whose elements
                            // are Parcelable.
                            intent.putParcelableArrayListExtra("subjectList", (ArrayList<? extends Parcelable>) subjectList);
                            mContext.startActivity(intent);
                        }
                    }

                });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up each row's views once, when the holder is created. The time view is resolved from
     * the com.ab library's R class rather than the app's R.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {
        private TextView none;
        private TextView type;
        private TextView name;
        private TextView joined;
        private TextView unjoin;
        private TextView time;
        private TextView endtime;
        private TextView done;
        private View item;

        private RecyclerHolder(View itemView) {
            super(itemView);
            none = (TextView) itemView.findViewById(R.id.tv_none);
            type = (TextView) itemView.findViewById(R.id.tv_type);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(com.ab.R.id.time);
            endtime = (TextView) itemView.findViewById(R.id.endTime);
            unjoin = (TextView) itemView.findViewById(R.id.tv_unjoin);
            joined = (TextView) itemView.findViewById(R.id.tv_joined);
            done = (TextView) itemView.findViewById(R.id.tv_done);
            item = itemView;
        }
    }

    public void setType(int type) {
        this.type = type;
    }
}
