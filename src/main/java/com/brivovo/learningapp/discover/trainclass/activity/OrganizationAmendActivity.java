/*
 * Lets the user walk down an organization tree and pick an organization with no children as the
 * signed-in user's new organization. The horizontal list shows listAll, the path of chosen
 * ancestors, which usually ends in a "请选择" placeholder with id "-1" while deeper levels remain.
 * The vertical list shows listItem, the children of pid that initData fetches. A tap on either
 * list rewrites listAll and pid and reloads listItem, while a tap on an option without children
 * stores its name and id instead. The confirm button needs such a pick, asks for confirmation, and
 * sumit posts the id, then updates the cached and stored user and closes.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.learningapp.discover.trainclass.adapter.OrganizationAmend1Adapter;
import com.brivovo.learningapp.discover.trainclass.adapter.OrganizationAmendAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.AmendBean;
import com.brivovo.learningapp.discover.trainclass.bean.OrganizationAmendBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

public class OrganizationAmendActivity extends BaseActivity {
    private TextView mGoback;
    private TextView mTypeTitle;
    private RelativeLayout mTopBack;

    private RecyclerView mRecyclerAll;
    private RecyclerView mRecyclerItem;


    /**
     * listAll is the path of crumbs and listItem holds the options of the current level; both are
     * handed to the adapters, changed in place and then re-set with setNewData.
     */
    private List<OrganizationAmendBean.DataDTO> listAll;
    private List<OrganizationAmendBean.DataDTO> listItem;

    private OrganizationAmendAdapter youngTalentsSelectAdapter1;
    private OrganizationAmend1Adapter youngTalentsSelectAdapter2;

    private LinearLayoutManager linearLayoutManagerall;
    private LinearLayoutManager linearLayoutManageritem;
    private GlobalApplication application;
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private TextView tv_ok;
    /**
     * pid is the parent id that initData sends, and an empty pid asks for the top level; id and
     * name hold the chosen option without children, and they are cleared at the start of every
     * option tap, so the confirm button refuses until such an option is picked.
     */
    private String pid = "";
    private String id = "";
    private String name = "";
    /**
     * Position of the crumb tapped last; -1 marks the first crumb and makes initData reload the
     * top level.
     */
    private int index = 0;
    /**
     * While true, the next option tap cuts the path at index before appending; it starts true, so
     * the first tap replaces the lone starting placeholder, and every option tap sets it false.
     */
    private boolean flag = true;

    @Override
    public void initView() {
        mContext = this;
        listAll =  new ArrayList<>();
        listItem =  new ArrayList<>();
        // The path starts as just the placeholder, which the first option tap replaces because
        // flag is true and index is 0.
        addList();
        mTopBack = (RelativeLayout) findViewById(R.id.top_back);
        mGoback = (TextView) findViewById(R.id.goback);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        mTypeTitle = (TextView) findViewById(R.id.typeTitle);
        application = (GlobalApplication)getApplication();

        mRecyclerAll = findViewById(R.id.recycler_all);
        mRecyclerItem = findViewById(R.id.recycler_item);

        linearLayoutManagerall = new LinearLayoutManager(this);
        linearLayoutManageritem = new LinearLayoutManager(this);
        // Only the path list scrolls sideways; the option list keeps the default vertical
        // orientation.
        linearLayoutManagerall.setOrientation(LinearLayoutManager.HORIZONTAL);

        youngTalentsSelectAdapter1 = new OrganizationAmendAdapter(R.layout.item_select,listAll);
        youngTalentsSelectAdapter2 = new OrganizationAmend1Adapter(R.layout.item_select1,listItem);

        mRecyclerAll.setLayoutManager(linearLayoutManagerall);
        mRecyclerAll.setAdapter(youngTalentsSelectAdapter1);
        mRecyclerItem.setLayoutManager(linearLayoutManageritem);
        mRecyclerItem.setAdapter(youngTalentsSelectAdapter2);

        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganizationAmendActivity.this.finish();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // name is only filled when the tapped option has no children, so tapping a branch
               // last leaves nothing to save.
               if(TextUtils.isEmpty(name)){
                   AbToastUtil.showToast(mContext, "未修改组织机构");
                   return;
               }
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext );
                builder.setTitle("确定修改组织机构为："+name);
                // Add the buttons
                builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // sumit reads the id field as it stands when the dialog is confirmed.
                        sumit();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.dcancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.dismiss();
                    }
                });
                // Create and show the dialog
                builder.create().show();
            }
        });

        youngTalentsSelectAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps less than 500 ms after the last accepted one are ignored.
                if (isFastDoubleClick()) {
                    return;
                }
                // Clearing the pending choice first means that tapping a branch after picking an
                // option without children undoes that pick.
                name="";
                id="";
                // pid becomes the tapped option, so the initData calls below load its children.
                pid = listItem.get(position).getId();
                if(flag){
                    // When the first crumb was tapped, -1 is treated as 0 so the path is rebuilt
                    // from empty.
                    if(index==-1){
                        index=0;
                    }
                    // Keeps only the crumbs before index; e.g. path [A, B, 请选择] with B tapped
                    // (index 1) keeps [A], and picking C then gives [A, C].
                    List<OrganizationAmendBean.DataDTO> list = new ArrayList<>();
                    for (int i = 0; i < listAll.size(); i++) {
                        if(i<index){
                            list.add(listAll.get(i));
                        }
                    }
                    listAll.clear();
                    listAll.addAll(list);
                    listAll.add(listItem.get(position));
                    // A branch (state 0) gets a placeholder after it, inviting a pick at the next
                    // level.
                    if (listItem.get(position).getState()==0){//还有下级
                        addList();
                    }else {
                        // The option without children is removed from the path again unless it is
                        // the only entry, so [A, C] becomes [A] while [C] stays; the pick shows
                        // through its flag in listItem.
                        if (listAll.size()>1){
                            listAll.remove(listAll.size()-1);
                        }
                        name = listItem.get(position).getName();
                        id = listItem.get(position).getId();
                        for (int i = 0; i < listItem.size(); i++) {
                            listItem.get(i).setFlag(false);
                        }
                        listItem.get(position).setFlag(true);
                        youngTalentsSelectAdapter2.setNewData(listItem);
                    }
                    // Reloads with pid set to the tapped option: for a branch this fills listItem
                    // with its children, and a null data reply strips a trailing placeholder.
                    initData();
                    youngTalentsSelectAdapter1.setNewData(listAll);
                }else {
                    // Extending mode, used after a previous option tap.
                    if (listItem.get(position).getState()==1){//没有下级
                        for (int i = 0; i <listItem.size(); i++) {
                            listItem.get(i).setFlag(false);
                        }
                        listItem.get(position).setFlag(true);
                        // With more than one crumb, a trailing placeholder or a trailing option
                        // without children is dropped, so [A, 请选择] becomes [A]; a path of one such
                        // entry is instead swapped for the tapped option, so the path never
                        // empties.
                        if (listAll.size()>1){
                            if (listAll.get(listAll.size()-1).getState()==1||listAll.get(listAll.size()-1).getId().equals("-1")){
                                listAll.remove(listAll.size()-1);
                            }
                        }else if (listAll.size()==1&&listAll.get(listAll.size()-1).getId().equals("-1")){
                            listAll.remove(listAll.size()-1);
                            listAll.add(listItem.get(position));
                        }else if (listAll.size()==1&&listAll.get(0).getState()==1){
                            listAll.remove(listAll.size()-1);
                            listAll.add(listItem.get(position));
                        }
                        name = listItem.get(position).getName();
                        id = listItem.get(position).getId();
                        youngTalentsSelectAdapter1.setNewData(listAll);
                        youngTalentsSelectAdapter2.setNewData(listItem);
                    }else {//有下级数据
                        // Before appending a branch, a trailing option without children or a
                        // trailing placeholder is dropped; e.g. [A, 请选择] and tapping branch D
                        // gives [A, D, 请选择], and D's children are loaded.
                        if (listAll.size()==1&&listAll.get(0).getState()==1){
                            listAll.remove(listAll.size()-1);
                        }else if (listAll.size()>0&&listAll.get(listAll.size()-1).getId().equals("-1")){
                            listAll.remove(listAll.size()-1);
                        }else if (listAll.size()>0&&listAll.get((listAll.size()-1)).getState()==1){
                            listAll.remove(listAll.size()-1);
                        }
                        listAll.add(listItem.get(position));
                        addList();
                        initData();
                    }
                    youngTalentsSelectAdapter1.setNewData(listAll);
                }
                // From now on option taps extend the path instead of cutting it at index, until a
                // crumb is tapped again.
                flag = false;
                // Keeps the newest crumb in view.
                mRecyclerAll.scrollToPosition(youngTalentsSelectAdapter1.getData().size()-1);
            }
        });

        youngTalentsSelectAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Arms cutting: the next option tap keeps only the crumbs before this position.
                flag = true;
                index = position;
                for (int j = 0; j < listAll.size(); j++) {
                    listAll.get(j).setFlag(false);
                }
                // Only the tapped crumb keeps its highlight flag.
                listAll.get(position).setFlag(true);
                youngTalentsSelectAdapter1.setNewData(listAll);
                // The first crumb reloads the top level through index -1; any other crumb reloads
                // its siblings by querying with the preceding crumb's id as pid; tapping the
                // placeholder only highlights it and leaves listItem as it is.
                if (position == 0){
                    index=-1;
                    initData();
                }else if (!listAll.get(position).getId().equals("-1")){
                    pid = listAll.get(position-1).getId();
                    initData();
                }
            }
        });
    }

    /**
     * Static, so one debounce timestamp is shared by every instance of this activity.
     */
    private static long lastClickTime;
    /**
     * Appends the highlighted placeholder; its id "-1" is what the tap handlers and initData check
     * to recognise it.
     */
    private void addList(){
        OrganizationAmendBean.DataDTO dataDTO = new OrganizationAmendBean.DataDTO();
        dataDTO.setId("-1");
        dataDTO.setName("请选择");
        dataDTO.setFlag(true);
        listAll.add(dataDTO);
    }

    @Override
    public void initData() {
        AbRequestParams params = new AbRequestParams(true);
        // index -1 overrides any pid with the empty string.
        if(index==-1){
            pid="";
        }
        params.put("pid", pid);
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getBaseContext());
        }

        String url = "https://train.example:10090/gansuTrainApiV2//trainclass/getCompanyList";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    OrganizationAmendBean bean = GsonUtils.fromJson(content, OrganizationAmendBean.class);
                    if (bean != null ) {
                        if (bean.isSuccess()) {
                            // Non-empty data replaces the options, while an empty list leaves the
                            // previous options on screen.
                            if(bean.getData()!=null){
                                if(bean.getData().size()>0){
                                    listItem.clear();
                                    listItem.addAll(bean.getData());
                                    youngTalentsSelectAdapter2.setNewData(listItem);
                                }
                            }else {
                                // Null data means the queried parent has nothing below it, so a
                                // trailing placeholder is removed from the path.
                                if (listAll.size()>0&&listAll.get(listAll.size()-1).getId().equals("-1")){
                                    listAll.remove(listAll.size()-1);
                                    youngTalentsSelectAdapter1.setNewData(listAll);
                                }

                            }
                        }
                    } else
                      AbToastUtil.showToast(mContext, "数据解析失败");
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    private void sumit() {
        AbRequestParams params = new AbRequestParams(true);
        params.put("id", id);
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getBaseContext());
        }
        String url = "https://train.example:10090/gansuTrainApiV2//trainclass/saveCompanyOrPost";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    AmendBean bean = GsonUtils.fromJson(content, AmendBean.class);
                    if (bean != null ) {
                        if (bean.isSuccess()) {
                            // Without data or a company name the method returns with no toast and
                            // the screen stays open.
                            if(bean.getData()==null){
                                return;
                            }
                            if (bean.getData().getCompanyName()==null){
                                return;
                            }
                            // The new company name is put into the in-memory user through the
                            // application and also written to the database through UserService.
                            User sessionUser = application.getUserBean();
                            if(sessionUser!=null) {
                                String id = sessionUser.getId();
                                sessionUser.setCompanyname_(bean.getData().getCompanyName());
                                application.updateLoginParams(sessionUser);
                                //存入数据库
                                UserService userService = new UserService(OrganizationAmendActivity.this);
                                userService.updateUser(sessionUser);
                            }
                            AbToastUtil.showToast(mContext, "修改成功");
                            finish();

                        }else {
                            AbToastUtil.showToast(mContext, bean.getError());
                        }
                    } else
                        AbToastUtil.showToast(mContext, "数据解析失败");
                }

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_amend;
    }
    /**
     * Returns true when less than 500 ms passed since the last accepted click; only accepted
     * clicks move the timestamp, so taps at 0, 300 and 600 ms give accepted, rejected, accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
