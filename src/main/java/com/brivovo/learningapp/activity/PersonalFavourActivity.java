/*
 * Shows the signed-in user's favourites as a paged list. It supports pull-to-refresh and
 * load-more, an edit mode for deleting selected rows or clearing all of them, a link to the search
 * screen, and item clicks that open the saved lesson or topic. initFavourData fetches one page
 * over HTTP and hands the rows to initFavourAdapter, which builds the adapter for page 1 and
 * appends for later pages. currentPage, pageCount, favourData, ischeck and sFavourListAdapter are
 * shared by the loading, paging and editing code. onCreate must run initView before the first
 * request, because the request callbacks use loadingTextView and mAbPullToRefreshView.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.common.OtherActivityManager;
import com.brivovo.learningapp.adapter.favour.SearchFavourAdapter;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.favour.FavourBean;
import com.brivovo.learningapp.bean.favour.SearchFavourBean;
import com.brivovo.learningapp.index.topic.activity.TopicDetailActivity;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:我的收藏
 */
public class PersonalFavourActivity extends Activity implements View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener,AbPullToRefreshView.OnHeaderRefreshListener{

	private ImageView goback;
	//是否编辑
	boolean ischeck = false;
	/**
	 * Passed to the adapter's setCheck when page 1 builds a new adapter; nothing in this class
	 * sets it to true.
	 */
	boolean check = false;
	private ListView favourList;
	private TextView favour_edit;
	private SearchFavourAdapter sFavourListAdapter;
	private RelativeLayout btn_layout;
	private TextView all_favour;
	private TextView del_favour;

	/**
	 * currentPage is the last page requested, and pageCount is the total from the last successful
	 * response; pageCount stays 0 until a response arrives.
	 */
	private int currentPage = 1;
	private int pageCount = 0;

	private AbPullToRefreshView mAbPullToRefreshView = null;
	
	/**
	 * Replaced by the response list on page 1 and appended to on later pages; onItemClick and the
	 * edit actions read it by position.
	 */
	List<FavourBean> favourData = new ArrayList<FavourBean>();
	private AbHttpUtil mAbHttpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题 
		setContentView(R.layout.personal_favour);

		OtherActivityManager.addActivity(PersonalFavourActivity.this);

		initView();

        // If the application holds no user bean, user_id stays "" and is still sent with every
        // request.
        userBean = ((GlobalApplication) this.getApplication()).getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
        }
		initFavourData("",1);
	}

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Pins the font scale so the system font size setting does not resize this screen's text.
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) return;
        // Works on a copy of the configuration, so the incoming context's own configuration is
        // left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0F;  //1为基准值
        applyOverrideConfiguration(configuration);
    }
    private void initFavourAdapter(int pageNow,List<FavourBean> data){
    	// On page 1 a fresh adapter is built only when rows exist. The caller passes only
    	// non-empty lists, and the empty case is handled in onSuccess.
    	if(pageNow==1){
    		favourData = data;
        	if (favourData != null && favourData.size() > 0) {
				//加载数据
				sFavourListAdapter = new SearchFavourAdapter(PersonalFavourActivity.this, R.layout.personal_favour_list_item, favourData,
						new int[] {R.id.hotplay_img,
								R.id.hotplay_title, R.id.resourceType, R.id.hotplay_playcount, R.id.favour_date,
								R.id.favour_check, R.id.favour_layout,
								R.id.other_favour_item_linear,
								R.id.topic_favour_item_linear,
								R.id.topic_hotplay_img,
								R.id.topic_hotplay_title,
								R.id.topic_hotplay_playcount,
								R.id.topic_favour_date,
								R.id.topic_favour_check,
								R.id.topic_favour_layout,
								R.id.activity_favorite_price_num_txt}, del_favour);

				favourList.setAdapter(sFavourListAdapter);
				// Carries the current edit-mode flags into the new adapter, so a refresh during
				// editing keeps the checkbox state.
				sFavourListAdapter.setBoolean(ischeck);
				sFavourListAdapter.setCheck(check);
				favourList.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
			}
    	}else{
    		// Later pages depend on an adapter already built by an earlier non-empty page 1.
    		favourData.addAll(data);
    		sFavourListAdapter.notifyDataSetChanged();
    	}
    	
    }
	private TextView loadingTextView;
	private LinearLayout search_favour;
    private User userBean = new User();
    private String user_id = "";
	/**
	 * Every caller passes "" for title; pageNow is the page to request.
	 */
	private void initFavourData(String title,final int pageNow){
        // Example: pageCount is 3 and page 3 is loaded. A pull-up makes currentPage 4 in
        // loadMoreTask; since 4 > 3, it drops back to 3, shows 没有更多了 and ends the footer spinner
        // without a request. Page 1 is exempt, so the first load works while pageCount is still 0.
        if(currentPage>pageCount&&currentPage!=1){
        	currentPage--;
        	AbToastUtil.showToast(PersonalFavourActivity.this,"没有更多了");
        	mAbPullToRefreshView.onFooterLoadFinish();
        	return;
        }
        if (mAbHttpUtil == null) {
        	mAbHttpUtil = AbHttpUtil.getInstance(PersonalFavourActivity.this);
        }
        mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("pageNow", pageNow+"");
		params.put("title", title);
		params.put("user_id", user_id);
		// GET request with pageNow, title and user_id; the listener methods below update the list
		// and the pull-to-refresh view.
		mAbHttpUtil.get("https://learning.example:10060/V2/user/user_queryCollectList", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {
				loadingTextView.setVisibility(View.VISIBLE);
				loadingTextView.setText("正在努力加载中，请稍后");
			}
			@Override
			public void onSuccess(int statusCode, String response) {
				loadingTextView.setVisibility(View.GONE);
				// The response is parsed only when OnSucessParamTool.onSucessResult accepts it.
				if (OnSucessParamTool.onSucessResult(PersonalFavourActivity.this, response)) {
					SearchFavourBean favourBean = GsonUtils.fromJson(response,SearchFavourBean.class);
					if (favourBean != null) {
						List<FavourBean> list = favourBean.getRows();
						// pageCount is refreshed on every parsed response, so the next load-more
						// check uses the latest total.
						pageCount = favourBean.getPageCount();
						if(list!=null&&list.size()>0){
							initFavourAdapter(pageNow,list);
							loadingTextView.setVisibility(View.GONE);
						}else{
							// An empty page 1 clears both the list and the adapter, so a refresh
							// after everything was removed shows no stale rows. An empty later
							// page keeps the rows already shown but still shows the empty-state
							// text.
							if(pageNow==1){
								favourData.clear();
								if(sFavourListAdapter!=null){
									sFavourListAdapter.clear();
									sFavourListAdapter.notifyDataSetChanged();
								}
							}
							loadingTextView.setText("暂无相关内容");
							loadingTextView.setVisibility(View.VISIBLE);
						}
					}
				}
			}

			@Override
			public void onFinish() {
				// Ends only the indicator that matches the request: the header for page 1, the
				// footer for later pages.
				if(pageNow==1){
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}else{
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

				AbToastUtil.showToast(PersonalFavourActivity.this, error.getMessage());
				// Rolls the counter back only if it still points at the failed page. For example,
				// if page 3 fails, currentPage goes from 3 to 2, so the next pull-up asks for page
				// 3 again. Both indicators are ended because either one may have started the
				// request.
				if(pageNow!=1&&currentPage==pageNow){
					currentPage--;
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				loadingTextView.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * 上拉
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
	private void loadMoreTask(){
		// The pre-increment advances currentPage before the request; initFavourData or onFailure
		// may roll it back.
		initFavourData("",++currentPage);
	}
	/**
	 * 下拉
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
    	// Resets paging so the load-more bound check starts again from the first page.
    	currentPage = 1;
    	initFavourData("",1);
	}
	private void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.favour_list_refresh);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		goback = (ImageView)findViewById(R.id.goback);
		goback.setOnClickListener(this);
		
		favourList = (ListView)findViewById(R.id.favour_list);
		favourList.setOnItemClickListener(this);
		
		favour_edit = (TextView)findViewById(R.id.favour_edit);
		favour_edit.setOnClickListener(this);
		btn_layout = (RelativeLayout)findViewById(R.id.btn_relayout);
		all_favour = (TextView)findViewById(R.id.all_favour);
		all_favour.setOnClickListener(this);
		
		del_favour  = (TextView)findViewById(R.id.del_favour);
		del_favour.setOnClickListener(this);
		
		search_favour = (LinearLayout) findViewById(R.id.search_favour);
		search_favour.setOnClickListener(this);

		loadingTextView = (TextView) findViewById(R.id.personal_favour_loading);
		loadingTextView.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback://返回

			finish();
			break;
		case R.id.favour_edit://编辑  / 取消

			// Toggles edit mode. The adapter is touched only when favourData has rows, because
			// before a non-empty page 1 it may not exist. Entering edit mode also clears any
			// earlier selection with setCheck(false).
			if (ischeck == true) {
				ischeck = false;
				btn_layout.setVisibility(View.GONE);
				favour_edit.setText(getResources().getString(R.string.edit));
				if (favourData != null && favourData.size() > 0) {
					sFavourListAdapter.setBoolean(ischeck);
					sFavourListAdapter.notifyDataSetChanged();
				}
			} else {
				ischeck = true;
				btn_layout.setVisibility(View.VISIBLE);
				favour_edit.setText(getResources().getString(R.string.cancel));
				if (favourData != null && favourData.size() > 0) {
					sFavourListAdapter.setBoolean(ischeck);
					sFavourListAdapter.setCheck(false);
					sFavourListAdapter.notifyDataSetChanged();

				}
			}
			break;
		case R.id.all_favour://清空
			// Clear-all is offered only when rows exist. On confirm, the screen leaves edit mode
			// and empties the adapter first, then sends "all" as the collect id.
			if (favourData != null && favourData.size() > 0) {
				final CustomDialog.Builder builder = new CustomDialog.Builder(PersonalFavourActivity.this);
				builder.setTitle("确定要清空吗？");
				builder.setPositiveButton(getResources().getString(
						R.string.dconfirm), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ischeck = false;
						btn_layout.setVisibility(View.GONE);
						if (sFavourListAdapter != null && sFavourListAdapter.getCount() > 0) {
							sFavourListAdapter.setBoolean(ischeck);
						}
						favour_edit.setText(getResources().getString(R.string.edit));
						sFavourListAdapter.clear();
						sFavourListAdapter.notifyDataSetChanged();
						delCollect("all",user_id);
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.dcancel), new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
            }
			
			break;


		case R.id.search_favour://搜索框

			Intent intent = new Intent(PersonalFavourActivity.this, PersonalFavourSearchActivity.class);
			startActivity(intent);
			break;
		
		case R.id.del_favour://删除

			// The checkMap keys are row positions and the values are collect ids. total is read
			// once, but getCount is read again on each pass. j subtracts the rows already removed,
			// so for example with 5 rows and rows 1 and 3 checked: row 1 is removed at j=1,
			// leaving 4, and row 3 is removed at j=3-(5-4)=2, where it now sits. selectId becomes
			// the two ids joined by a comma.
			if (favourData != null && favourData.size() > 0) {
				//获取checkMap
				Map<Integer,String> checkMap = sFavourListAdapter.getCheckMap();
				//得到总数
				int total = sFavourListAdapter.getCount();
				String selectId = "";
				for (int i = 0; i < total; i++) {

					//减去已删除的项数，得到当前位置
					int j = i - (total - sFavourListAdapter.getCount());
					//如果该item选中
					if (checkMap.get(i) != null) {
						//拼出选中的id
						if(selectId.length()>0)
						selectId = selectId+","+checkMap.get(i);
						else 
							selectId = selectId+checkMap.get(i);
						//删除checkMap及item
						sFavourListAdapter.getCheckMap().remove(i);
						sFavourListAdapter.remove(j);
					}
				}
				// After removal the screen leaves edit mode and clears the selection flags, and
				// only then sends the joined ids to the server.
				ischeck = false;
				btn_layout.setVisibility(View.GONE);
				sFavourListAdapter.setBoolean(ischeck);
				favour_edit.setText(getResources().getString(R.string.edit));
				sFavourListAdapter.setCheck(false);
				sFavourListAdapter.notifyDataSetChanged();
                // del_favour is also handed to the adapter in initFavourAdapter; here its label is
                // set back to 删除 once the selection is gone.
                del_favour.setText("删除");
				delCollect(selectId,user_id);
			}
			break;
			
		default:
			break;
		}
	}

	//删除收藏接口
	private void delCollect(String colid,final String user_id) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(PersonalFavourActivity.this);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("collect_id",colid);
		params.put("user_id",user_id);
		mAbHttpUtil.get("https://learning.example:10060/V2/user/user_delCollect", params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}
			@Override
			public void onSuccess(int statusCode, String response) {

			}

			@Override
			public void onFinish() {
				
					// Ends the footer spinner in case this call finishes while a load-more is
					// still showing it.
					mAbPullToRefreshView.onFooterLoadFinish();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {

				AbToastUtil.showToast(PersonalFavourActivity.this, error.getMessage());
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes favourData directly, so favourData must stay in the same order as the
		// adapter's rows.
		FavourBean favourBean = favourData.get(position);
		Learn learnBean = new Learn();
		if(favourBean!=null){
			// Collect type "1" opens the lesson through LearnIntentUtils, and "2" opens
			// TopicDetailActivity with the id as TOPIC_ID. Any other type does nothing.
			if(StringHelper.toTrim(favourBean.getCollect_type()).equals("1")){
				
				learnBean.setId(favourBean.getLearn_id());
				// The stored img_type string is converted to the lesson's int type.
				learnBean.setType(NumberHelper.stringToInt(favourBean.getImg_type()));
				learnBean.setName_front(favourBean.getLearn_name());
				LearnIntentUtils.getInstance(this).IsFreeToLearnIntent(learnBean,user_id);
			}
			else if(StringHelper.toTrim(favourBean.getCollect_type()).equals("2")){
				Intent intent = new Intent();
				intent.putExtra("TOPIC_ID", StringHelper.toTrim(favourBean.getLearn_id()));
				intent.setClass(this, TopicDetailActivity.class);
				startActivity(intent);
			}
		}
	}

}
