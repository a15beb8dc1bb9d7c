/*
 * Shows a training project's summary and the list of its classes. initView reads the project id
 * from the intent, binds the views and turns off both pull gestures. initData posts that id, and
 * the IBaseHttpService callbacks show and dismiss a progress dialog. doSuccess parses
 * TrainClassPerjectBean and fills the summary through initperjectView and the list through
 * initAdapter. The list's height is then fixed to the sum of its rows so that all of them show at
 * once.
 */
package com.brivovo.learningapp.person.trainclassplan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.person.trainclassplan.adapter.TrainPerjectAdapter;
import com.brivovo.learningapp.person.trainclassplan.bean.TrainClassPerjectBean;
import com.brivovo.learningapp.person.trainclassplan.bean.TrainPerjectBean;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.CacheActivity;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

public class TrainClassPerjectActivity extends BaseActivity implements IBaseHttpService{
    private TextView tv_perjectname, tv_perjectnum, tv_perjectnums, tv_perjectpersonnum, tv_perjectpersonday;
    private AbPullToRefreshView video_refresh;
    private ListView videoList;
    private AbHttpUtil mAbHttpUtil;
    private String projectid;
    private CustomDialog dialog;
    private List<TrainPerjectBean.TrainPerject> list;
    private TrainPerjectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_class_perject;
    }


    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        // The id read from the "name" extra in initView is sent under the key "projectid".
        params.put("projectid", projectid);
            HttpsUtils httpsUtils = new HttpsUtils(this, "https://train.example:10090/gansuTrainApiV2/trainclassSta/getTrainProject", params);
            httpsUtils.setiBaseHttpService(this);
            httpsUtils.post();

    }

    /**
     * A null list becomes an empty one; the adapter gets the item layout plus four view ids, and
     * the height is computed only after setAdapter because that method reads the adapter back from
     * the list.
     */
    private void initAdapter(List<TrainPerjectBean.TrainPerject> infos) {
        this.list = infos;
        if (list == null) {
            list = new ArrayList<>();
        }
        adapter = new TrainPerjectAdapter(this, R.layout.trainclass_perject_item, list,
                new int[]{R.id.trainclass_title, R.id.tv_name, R.id.iv_pic, R.id.rl_item});
        videoList.setAdapter(adapter);
        setListViewHeightBasedOnChildren(videoList);

    }

    private void initperjectView(TrainPerjectBean.PerjectBean bean) {
        tv_perjectname.setText(StringHelper.toTrim(bean.getName()));
        tv_perjectnum.setText(StringHelper.toTrim(bean.getCode()));
        // For example, 10 total periods with 4 completed display as "10 (已完成4期）".
        tv_perjectnums.setText(bean.getTotal_periods()+" (已完成"+bean.getComplete_periods()+"期）");
        tv_perjectpersonnum.setText(bean.getNum()+"");
        tv_perjectpersonday.setText(bean.getTotal_days()+" (已完成总人天:"+bean.getComplete_days()+"）");
    }

    @Override
    public void initView() {
        projectid = getIntent().getStringExtra("name");
        dialog = new CustomDialog(this, R.style.CustomDialog);
        tv_perjectnum = findViewById(R.id.tv_perjectnum);
        tv_perjectname = findViewById(R.id.tv_perjectname);
        tv_perjectnums = findViewById(R.id.tv_perjectnums);
        tv_perjectpersonnum = findViewById(R.id.tv_perjectpersonnum);
        tv_perjectpersonday  = findViewById(R.id.tv_perjectpersonday);
        videoList = (ListView) findViewById(R.id.videoList);
        video_refresh = findViewById(R.id.video_refresh);
        // With both gestures off the refresh view only wraps the list and never triggers loading.
        video_refresh.setLoadMoreEnable(false);
        video_refresh.setPullRefreshEnable(false);
        findViewById(R.id.trainclass_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        CacheActivity.finishSingleActivity(this);
        super.onDestroy();
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the height is left as it is.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // A null convertView makes the adapter build a fresh row view, used here only for
            // measuring.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px; callers
        // pass only non-empty lists.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }



    @Override
    public void doStart() {
        dialog.show();
    }

    @Override
    public void doSuccess(int requestCode, Object result) {
        String json = GsonUtils.toJson(result, "yyyy-mm-dd");
        TrainClassPerjectBean bean = GsonUtils.fromJson(json, TrainClassPerjectBean.class);
      // A missing bean or missing data leaves the screen as it is, with no message to the user.
      if(bean != null && bean.getData() != null) {
          if(bean.getData().getProject() != null) {
              initperjectView(bean.getData().getProject());
          }

          // An empty class list does not replace the adapter, so the list keeps whatever it showed
          // before.
          if(bean.getData().getTrainclassList() != null && bean.getData().getTrainclassList().size()> 0) {
              initAdapter(bean.getData().getTrainclassList());
          }

      }

    }

    @Override
    public void doFinish() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void doFailure(int requestCode, Throwable error) {
        // On failure only the dialog is dismissed; the screen stays open with its fields empty.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
