/*
 * Searches the schedule entries of one train class by name and shows them in a single-column
 * RecyclerView. initView reads the trainclass_id, type and trainstyle extras, builds the adapter
 * on the shared list and registers with RxBus. searchData posts the current field text and, on
 * success, replaces the contents of that list. The search button and an RxBus event with code
 * 20016 both rerun the search, and onDestroy unregisters from RxBus.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassTableAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassTableBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TrainClassSearchCurriculumActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

    TextView cancel;
    ImageView sure;
    /**
     * The adapter receives this list once in initView, and results are copied into it instead of
     * replacing the reference, so the adapter always reads the latest rows.
     */
    List<TrainClassTableBean.TrainTableBean> list = new ArrayList<>();
    private TrainClassTableAdapter tableAdapter;
    private RecyclerView listView;
    private TextView loadView;
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private String name;
    private EditText etname;
    private boolean isLoadMore = false;
    private boolean isNull = true;
    String trainclassId;
    /**
     * Comes from the "type" extra and is 0 when absent; 1 selects the edit schedule endpoint in
     * searchData, and the value is also passed to the adapter.
     */
    int type;
    int trainstyle;

    /**
     * Reads the field on each call, so an RxBus-triggered search repeats whatever is typed at that
     * moment, empty text included.
     */
    public void searchData(){
        name = etname.getText().toString();

        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);

        AbRequestParams params = new AbRequestParams();
        params.put("name",name);
        params.put("trainclassId",trainclassId);

        String url="";
        // Example: type 1 posts to editClassSchduleList; any other value, including 0 from a
        // missing extra, posts to getClassSchduleList.
        if (type==1){
             url= "https://www.training.example:10090/gansuTrainApiV2/classSchdule/editClassSchduleList";
        }else {
             url = "https://www.training.example:10090/gansuTrainApiV2/classSchdule/getClassSchduleList";
        }
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                loadView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String backInfo) {
                // Returned rows are shown. An empty success clears the list and shows "暂无数据".
                // isSuccess false toasts the error and keeps the old rows, and a body that parses
                // to null shows the no-data text without clearing them.
                if (OnSucessParamTool.onSucessResult(mContext, backInfo)) {
                    TrainClassTableBean tableBean = GsonUtils.fromJson(backInfo, TrainClassTableBean.class);
                    if (tableBean != null) {
                        if (tableBean.isSuccess()) {
                            if (tableBean.getData() != null && tableBean.getData().size() > 0) {
                                loadView.setVisibility(View.GONE);
                                initTableAdapter(tableBean.getData());
                            } else {
                                list.clear();
                                if (tableAdapter != null)
                                    tableAdapter.notifyDataSetChanged();
                                loadView.setVisibility(View.VISIBLE);
                                loadView.setText("暂无数据");
                            }
                        } else {
                            AbToastUtil.showToast(mContext, tableBean.getError());
                        }
                    } else {
                        loadView.setVisibility(View.VISIBLE);
                        loadView.setText("暂无数据");
                    }
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failure shows the no-data text but leaves rows from an earlier search on
                // screen.
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("暂无数据");

            }
        });

    }

    /**
     * Replaces the whole result set, since this screen has no paging; type and trainstyle are set
     * again before the adapter is notified.
     */
    protected void initTableAdapter(List<TrainClassTableBean.TrainTableBean> list1) {
        this.list.clear();
        this.list.addAll(list1);
        tableAdapter.setData(list);
        tableAdapter.setType(type);
        tableAdapter.setTrainstyle(trainstyle);
        tableAdapter.notifyDataSetChanged();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_searchcurriculum_index;
    }

    @Override
    public void initView() {
        mContext = this;
        // Registering here pairs with unRegister in onDestroy; without it rxBusEvent would never
        // receive code 20016.
        RxBus.get().register(this);
         trainclassId = getIntent().getStringExtra("trainclass_id");
        type = getIntent().getIntExtra("type",0);
        trainstyle=  getIntent().getIntExtra("trainstyle",0);
        cancel  = (TextView) findViewById(R.id.search_cancel);
        cancel.setOnClickListener(this);
        sure =  (ImageView)findViewById(R.id.search_img_btn) ;
        etname = (EditText)findViewById(R.id.search_index_edit);
        loadView = (TextView) findViewById(R.id.train_timetable_loading);
        loadView.setVisibility(View.GONE);
        listView = (RecyclerView) findViewById(R.id.recyclerview);
        sure.setOnClickListener(this);

        tableAdapter = new TrainClassTableAdapter(this);
        tableAdapter.setData(list);
        listView.setAdapter(tableAdapter);
        tableAdapter.setType(type);
        tableAdapter.setTrainstyle(trainstyle);

        // A staggered grid with one vertical span lays rows out as a plain list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        listView.setLayoutManager(staggeredGridLayoutManager);
        // Looks up the same edit view as etname; this watcher only toggles the buttons.
        final EditText etName = (EditText)findViewById(R.id.search_index_edit);
        etName.addTextChangedListener(this);
    }

    @Override
    public void initData() {

    }
    /**
     * Reruns the search only for a non-null entity.
     */
    @Subscribe(code = 20016)
    public void rxBusEvent(Entity entity) {
        if (null != entity) {
            searchData();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img_btn: {
                searchData();
                break;
            }
            case R.id.search_cancel: {
                finish();
                break;
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing sends no request here. Empty text shows cancel and hides the search button; any
        // other text does the reverse.
        if (StringUtils.isEmpty(s)) {
            cancel.setVisibility(View.VISIBLE);
            sure.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.GONE);
            sure.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
