/*
 * Shows learn items related to learn_id in a grid, loading one page at a time as the user pulls at
 * the footer; pull-down refresh is turned off. Construction inflates the layout and requests page
 * 1. Each response sets pageCount, and footer loads raise currentPage before the request and lower
 * it again when the guard refuses the page or the request fails. Requests send the logged-in
 * user's id from GlobalApplication, or an empty string, and tapping an item passes it with the
 * same id to LearnIntentUtils. A loading text shows progress and an empty-result message.
 */
package com.brivovo.learningapp.index.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnBestAdapter;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:相关学习内容视图
 */
public class LearnRelateView extends LinearLayout implements
		AdapterView.OnItemClickListener,AbPullToRefreshView.OnFooterLoadListener{

	private Context mContext;
	private AbHttpUtil mAbHttpUtil;
	private ItemGridView relateGridView;
	private List<Learn> relateList;
	private LearnBestAdapter relateAdapter;
	private Activity activity;
	private GlobalApplication application;
	// 页面数量累计
	private int pageCount = 0;
	private TextView loadingTextView;	
	private String learn_id = null;
	//页码标记
	private int currentPage = 1;
	// 下拉列表
	private AbPullToRefreshView mAbPullToRefreshView = null;
	
	
	/**
	 * This constructor leaves mContext, activity and learn_id unset. learn_id can be set later
	 * with setLearn_id, but page 1 has already been requested by then.
	 */
	public LearnRelateView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.addView(inflateAndSetupView(R.layout.video_relate_fragment));
	}

	/**
	 * learn_id and mContext are set before inflating, because the page-1 request made during
	 * inflation uses them. The context must be an Activity, or the cast throws.
	 */
	public LearnRelateView(Context context,String learn_id) {
		super(context);
		this.learn_id = learn_id;
		mContext = context;
		activity = (Activity)context;
		this.addView(inflateAndSetupView(R.layout.video_relate_fragment));
	}

	public View inflateAndSetupView(int layoutResourceId) {
		View layout = LayoutInflater.from(getContext())
				.inflate(layoutResourceId, null);
		initView(layout);
		initRelateLearn(currentPage);
		return layout;
	}
	
	/**
	 * 初始化适配器
	 * @param pageNow
	 * @param list
	 */
	private void initAdapter(int pageNow,List<Learn> list) {
		// Page 1 builds a new adapter, selector and click listener; later pages are added to the
		// existing adapter, which page 1 must have created.
		if(pageNow == 1){
			relateList = list;
			if(relateList == null){
				relateList = new ArrayList<Learn>();
			}
			relateAdapter = new LearnBestAdapter(getContext(), relateList,
					R.layout.video_hotplay_list, new String[0],new int[]{R.id.hotplay_img,
					R.id.hotplay_title,R.id.hotplay_playcount,R.id.resourceType,R.id.activity_best_adpter_price_num_txt});
			relateGridView.setAdapter(relateAdapter);
			relateGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
			relateGridView.setOnItemClickListener(this);
		}else{
			relateAdapter.addAll(list);
			relateAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 初始化控件
	 * @param v
	 */
	private void initView(View v) {
		mAbPullToRefreshView = 
				(AbPullToRefreshView)v.findViewById(R.id.video_relate_refresh);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Only footer loading is active here.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		
		relateGridView =
				(ItemGridView)v.findViewById(R.id.video_relate);
		
		loadingTextView = (TextView)v.findViewById(R.id.video_relate_loading);
		loadingTextView.setVisibility(View.GONE);
	}
	
	private void initRelateLearn(final int pageNow) {
		// The same guard as the comment panel: with pageCount 2 and currentPage raised to 3, it
		// goes back to 2, a toast shows and no request is sent. Page 1 always passes.
		if(currentPage > pageCount && currentPage != 1){
			currentPage--;
			AbToastUtil.showToast(getContext(), "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		mAbHttpUtil = AbHttpUtil.getInstance(getContext());
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		
		String json = "https://www.learnapp.example:10060/V2/knowledge/knowledge_getRelateLearn";
		//参数
		params.put("pageNow", pageNow+"");
		params.put("learn_id",learn_id);
		
		// The application is taken from the context once and then cached. With no user logged in,
		// user_id is sent as an empty string.
		if(application == null)
			application = (GlobalApplication)(getContext().getApplicationContext());
		User user = application.getUserBean();
		params.put("user_id", user != null ? user.getId() : "");
		mAbHttpUtil.get(json, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				loadingTextView.setVisibility(View.VISIBLE);
				loadingTextView.setText("正在努力加载中，请稍后");
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, String content) {
				loadingTextView.setVisibility(View.GONE);
				boolean onSucess = OnSucessParamTool.onSucessResult(mContext, content);
				if(onSucess){
					RelateLearnBean relateLearnBean= GsonUtils.fromJson(content,RelateLearnBean.class);
					if(relateLearnBean != null){
						List<Learn> list = relateLearnBean.getLearnList();
						pageCount = relateLearnBean.getPageCount();
						initAdapter(pageNow,list);
						// Checks only the page just returned, so an empty later page also shows
						// the empty-result text.
						if(list==null || list.size()<=0){
							loadingTextView.setText("暂无相关内容");
							loadingTextView.setVisibility(View.VISIBLE);
						}else{
							loadingTextView.setVisibility(View.GONE);
						}
						
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(getContext(), error.getMessage());
				loadingTextView.setVisibility(View.GONE);
				// Rolls back only when no newer load has moved currentPage since this request
				// began.
				if(pageNow > 1 && currentPage == pageNow){
					currentPage = pageNow - 1;
				}
			}
			
			@Override
			public void onFinish() {
				// Ends the footer spinner on every load, page 1 included.
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
		
	}


	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
	private void loadMoreTask(){
		// currentPage is incremented before the guard in initRelateLearn checks it, and it is
		// decremented again when the guard refuses the page or the request fails.
		initRelateLearn(++currentPage);
	}
	
	/*
	 * 对相关内容的点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// application is set by the first page request, so onItemClick relies on that request
		// having run.
		Learn lear = relateList.get(position);
		if(lear != null){
			String user_id = "";
			User user = application.getUserBean();
			if(user != null)
				user_id = user.getId();
			LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(lear, user_id);
		}
	}

	/**
	 * Only affects later requests; it does not reload what is already shown.
	 */
	public void setLearn_id(String learn_id) {
		this.learn_id = learn_id;
	}

}
