/*
 * Shows a trainee's results for one training class. After the screen's views are bound, a single
 * POST with the class id fetches the grade record while a progress dialog covers the request. The
 * parsed response fills the hour, attendance, absence, lateness, attitude and discipline fields,
 * and also a list of per-type grades. initView stores the dialog, the class id from the intent
 * extra "trainclass_id" and every TextView the response callback later writes to, so it has to run
 * before initData. A failed request or an unsuccessful response only produces a toast.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassResultAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassResultBean;
import com.brivovo.learningapp.discover.trainclass.view.ExpansionListView;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.List;

public class TrainClassResultsActivity extends BaseActivity implements View.OnClickListener {
    private Context mContext;

    private AbHttpUtil mAbHttpUtil;
    private CustomDialog dialog;
    TextView fullattendance;
    private ExpansionListView listView;
    TextView actualclass;
    TextView totalclass;
    TrainClassResultAdapter resultAdapter;
    String trainclassId;

    TextView tvabsence;
    TextView tvattitude;
    TextView tvdiscipline;
    TextView tvlate;
    TextView tvtruancy;

    private AbPullToRefreshView mAbPullToRefreshView = null;

    @Override // com.brivovo.base.BaseActivity
    protected int getLayoutId() {
        return R.layout.trainclass_result;
    }

    @Override // com.brivovo.base.BaseActivity
    public void initData() {
        // Uses a 10-second timeout and sends only trainclassId. Both the dialog shown in onStart
        // and the id come from initView, which must therefore already have run.
        this.mAbHttpUtil = AbHttpUtil.getInstance(this);
        this.mAbHttpUtil.setTimeout(10000);
        String url = "https://www.training-portal.example:10090/gansuTrainApiV2/classUserGrade/getClassUserGrade";
        AbRequestParams params = new AbRequestParams();
        params.put("trainclassId", this.trainclassId);
        this.mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override // com.ab.http.AbStringHttpResponseListener
            public void onStart() {
                TrainClassResultsActivity.this.dialog.show();
            }

            @Override // com.ab.http.AbStringHttpResponseListener
            public void onFinish() {
                TrainClassResultsActivity.this.dialog.dismiss();
            }

            @Override // com.ab.http.AbStringHttpResponseListener
            public void onFailure(int statusCode, String content, Throwable error) {
                TrainClassResultsActivity.this.dialog.dismiss();
                AbToastUtil.showToast(TrainClassResultsActivity.this.mContext, error.getMessage());
            }

            @Override // com.ab.http.AbStringHttpResponseListener
            public void onSuccess(int statusCode, String content) {
                TrainClassResultBean resultBean;
                // The body is parsed only when OnSucessParamTool.onSucessResult accepts it and
                // Gson yields a non-null bean; otherwise the callback ends without any message.
                if (OnSucessParamTool.onSucessResult(TrainClassResultsActivity.this.mContext, content) && (resultBean = GsonUtils.fromJson(content, TrainClassResultBean.class)) != null) {
                    if (resultBean.isSuccess()) {
                        if (resultBean.getData() != null) {
                            // The grade list adapter is built only for a non-empty list, so an
                            // empty list leaves the ListView without an adapter while the summary
                            // fields are still filled.
                            if (resultBean.getData().getClassGradeTypeList() != null && resultBean.getData().getClassGradeTypeList().size() > 0) {
                                TrainClassResultsActivity.this.initClassAdapter(resultBean.getData().getClassGradeTypeList());
                            }
                            TrainClassResultsActivity.this.initview(resultBean.getData());
                            return;
                        }
                        // A successful response that carries no data leaves the screen unchanged
                        // and shows no message.
                        return;
                    }
                    // Reached only when the server reports failure in the body; its error text is
                    // shown as a toast.
                    AbToastUtil.showToast(TrainClassResultsActivity.this.mContext, resultBean.getError());
                }
            }
        });
    }

    /**
     * Writes the summary fields from one result record. It is called only from the success
     * callback, after initView has bound every TextView it touches.
     */
    private void initview(TrainClassResultBean.TrainResultBean data) {
        this.totalclass.setText("参培总学时：" + data.getTrainhour());
        this.actualclass.setText("实际参培学时：" + data.getActualhour());
        // Only a status of exactly 1 counts as full attendance; 0 or any other code shows the
        // negative text.
        if (data.getAttendancestauts() == 1) {
            this.fullattendance.setText("是");
        } else {
            this.fullattendance.setText("否");
        }
        // The pull-to-refresh container is looked up here rather than in initView, and both pull
        // gestures are switched off, so the result screen offers no reload.
        this.mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.refreshView);
        this.mAbPullToRefreshView.setPullRefreshEnable(false);
        this.mAbPullToRefreshView.setLoadMoreEnable(false);
        // Absence and leave counts take the day unit as a suffix, while lateness takes the
        // occurrence unit.
        this.tvabsence.setText(data.getNojoinnumber() + "天");
        this.tvtruancy.setText(data.getLeavenumber() + "天");
        this.tvlate.setText(data.getLatenumber() + "次");
        this.tvattitude.setText("学习态度：" + data.getAttitudeName());
        this.tvdiscipline.setText("遵守纪律情况：" + data.getComplyinfo());
    }

    protected void initClassAdapter(List<TrainClassResultBean.ResultBean> list) {
        // The three ids go to the adapter in this order for the name, date and score views of each
        // row in trainclass_result_item.
        this.resultAdapter = new TrainClassResultAdapter(this.mContext, list, R.layout.trainclass_result_item, new int[]{R.id.result_name, R.id.result_date, R.id.tv_score});
        this.listView.setAdapter(this.resultAdapter);
    }

    /**
     * Sizes a ListView to show all rows at once. Each row is measured with unspecified constraints
     * and the heights are summed onto a 40 px base, then one divider is added between each pair of
     * rows. For example, three 100 px rows with a 2 px divider give 40 + 300 + 2 × 2 = 344.
     * Returns with no change when the list has no adapter.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listadapter = listView.getAdapter();
        if (listadapter == null) {
            return;
        }
        int totalHeight = 40;
        for (int i = 0; i < listadapter.getCount(); i++) {
            // Each row is inflated fresh with a null convertView, so measuring costs one new view
            // per item.
            View listItem = listadapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = listView.getDividerHeight() * (listadapter.getCount() - 1);
        params.height += totalHeight;
        listView.setLayoutParams(params);
    }

    @Override // com.brivovo.base.BaseActivity
    public void initView() {
        this.mContext = this;
        this.dialog = new CustomDialog(this, R.style.CustomDialog);
        // The launching intent must carry this id, because initData sends it as the trainclassId
        // parameter.
        this.trainclassId = getIntent().getStringExtra("trainclass_id");
        findViewById(R.id.trainclass_goback).setOnClickListener(this);
        this.listView = (ExpansionListView) findViewById(R.id.trainclass_index_list);
        this.totalclass = (TextView) findViewById(R.id.tv_total);
        this.actualclass = (TextView) findViewById(R.id.tv_num);
        this.fullattendance = (TextView) findViewById(R.id.tv_full);
        this.tvabsence = (TextView) findViewById(R.id.tv_absence);
        this.tvtruancy = (TextView) findViewById(R.id.tv_truancy);
        this.tvlate = (TextView) findViewById(R.id.tv_late);
        this.tvattitude = (TextView) findViewById(R.id.tv_attitude);
        this.tvdiscipline = (TextView) findViewById(R.id.tv_discipline);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The back button is the only view registered here, and it closes the screen.
        switch (v.getId()) {
            case R.id.trainclass_goback:
                finish();
                return;
            default:
                return;
        }
    }
}
