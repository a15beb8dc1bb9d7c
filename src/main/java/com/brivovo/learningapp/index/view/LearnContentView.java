/*
 * A comment panel for one learn item: on construction it inflates a layout, loads page 1 of
 * comments and the comment count, then appends pages on footer pulls and reloads on header pulls.
 * Paging state is shared across calls: currentPage is raised before a footer load and lowered
 * again when the page is past pageCount or the request fails, and pageCount is refreshed from each
 * response. currentTime is set at construction and reset on header refresh, and it is sent with
 * every page request together with learn_id and user_id. The comment count is written into this
 * instance's text view and fetched again after each successful page load.
 */
package com.brivovo.learningapp.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.bean.CollectCommentBean;
import com.brivovo.learningapp.bean.CommentBean;
import com.brivovo.learningapp.bean.CommentListBean;
import com.brivovo.learningapp.index.adapter.LearnCommentNoPayAdapter;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.ldzp.view.RelativeLayoutKeyBorad;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:学习内容视图
 */
public class LearnContentView extends RelativeLayoutKeyBorad implements
		View.OnClickListener,AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	private Context mcontext;
	private AbHttpUtil mAbHttpUtil;
	private View layout ;	
	private ListViewForScrollView listViewForScrollView;
	private RelativeLayout bottomRelative;
	private User userBean;
	private UserService userService;
	// 当前时间
	private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"); 
	//页码标记
	private int currentPage = 1;
	// 页面数量累计
	private int pageCount = 0;
	//学习id
	private String learn_id = null;
	//评论列表
	private LearnCommentNoPayAdapter commentAdapter;
	/**
	 * The list the adapter shows: page 1 replaces it, and later pages append to it.
	 */
	private List<CommentBean> commentlist;
	
	/**
	 * Static, so it holds the text view of the most recently built instance. Each instance's
	 * collect-count response writes into its own view, mViewCollect.
	 */
	public static TextView viewCollect;
	private TextView mViewCollect;
	//下拉列表
	private AbPullToRefreshView mAbPullToRefreshView = null;
	
	//用户id
	private String user_id = null;

	
	/**
	 * learn_id and user_id are set before inflating, because inflateAndSetupView uses them for the
	 * user lookup and the first requests.
	 */
	public LearnContentView(Context context, String learn_id2,String user_id) {
		super(context);
		mcontext = context;
		learn_id = learn_id2;
		this.user_id = user_id;
		userService = new UserService(mcontext);
		this.addView(inflateAndSetupView(R.layout.activity_index_a_learn_content_bbs));
	}

	/**
	 * This constructor leaves learn_id, user_id and userService unset, so the user lookup is
	 * skipped and the first requests go out without those ids.
	 */
	public LearnContentView(Context context, AttributeSet attrs) {
		super(context,attrs);
		mcontext = context;
		this.addView(inflateAndSetupView(R.layout.video_bbs));
	}

	/**
	 * Order matters: initView must find the list and the pull view before initData runs, because
	 * initData's guard and callbacks use them.
	 */
	private View inflateAndSetupView(int layoutResourceId) {
		layout = LayoutInflater.from(getContext())
				.inflate(layoutResourceId, null);
		
		// userBean is loaded only when a user_id was given; otherwise it stays null.
		if(user_id != null){
			userBean = userService.getUser(user_id);
		} 
		
		initView();
		initData(currentPage,currentTime);
		getCollectNums();
		return this.layout;
	}
	
/**************************************初始化数据************************************************/
	/**
	 * 初始化控件
	 */
	private void initView() {
		listViewForScrollView = (ListViewForScrollView)layout.findViewById(R.id.bbs_video_list);
		bottomRelative = (RelativeLayout)layout.findViewById(R.id.bbs_video_comment_bottom1);
		// The bottom comment bar is hidden in this panel.
		bottomRelative.setVisibility(View.GONE);
		
		mAbPullToRefreshView = 
				(AbPullToRefreshView)layout.findViewById(R.id.video_bbs_scroll_refresh);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);	
		
		mViewCollect = (TextView)layout.findViewById(R.id.video_collectnum_text);
		viewCollect = mViewCollect;
		
		getCollectNums();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:break;
		}
	}
	
	/***************************************评论内容************************************************/
	/**
	 * 初始化评论列表数据
	 * @param pageNow 
	 * @param currentTime 
	 */
	private void initData(final int pageNow,String currentTime) {
		
		// Guard for footer loads, which have already raised currentPage. For example, with
		// pageCount 3 and currentPage raised to 4, 4 > 3 and it is not 1, so currentPage goes back
		// to 3, a toast shows and no request is sent. Page 1 always passes, even while pageCount
		// is still 0.
		if(currentPage > pageCount && currentPage != 1){
			currentPage--;
			AbToastUtil.showToast(mcontext, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		// The same shared HTTP helper and 20-second timeout are used by the count request.
		mAbHttpUtil = AbHttpUtil.getInstance(mcontext);
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		
		String json = "https://www.learnapp.example:10060/V2/comment/comment_queryCommentList";
		//参数
		params.put("user_id",user_id);
		params.put("learn_id",learn_id);
		params.put("pageNow", pageNow+"");
		params.put("currentTime", currentTime);
		mAbHttpUtil.get(json, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, String content) {
				
				// If parsing gives null, the list, pageCount and the count text all stay as they
				// were.
				CommentListBean commentListBean = GsonUtils.fromJson(content,CommentListBean.class);
				if(commentListBean != null){
					List<CommentBean> list = commentListBean.getRows();
					// The server's page total; the guard above checks the next footer load against
					// it.
					pageCount = commentListBean.getPageCount();
					initAdapter(pageNow,list);
					getCollectNums();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Rolls back only if currentPage still equals this request's page, so a newer load
				// that has already moved it is not undone. For example, if page 3 fails while
				// currentPage is 3, it becomes 2 and the next footer pull tries page 3 again.
				if(pageNow > 1 && currentPage == pageNow){
					currentPage = pageNow - 1;
				}
				AbToastUtil.showToast(mcontext, error.getMessage());
			}
			
			@Override
			public void onFinish() {
				// Page 1 comes from the first load or a header refresh, so it ends the header
				// spinner; any other page ends the footer spinner.
				if(pageNow == 1){
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}else{
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
		});
		
		
	}
	
	/**
	 * 初始化适配器
	 * @param pageNow
	 * @param list
	 */
	private void initAdapter(int pageNow, List<CommentBean> list) {
		// Page 1 builds a new adapter over the returned list (or an empty list when it is null)
		// and attaches it. Later pages append and refresh, which relies on an earlier page 1
		// having created commentAdapter and commentlist.
		if(pageNow == 1){
			commentlist = list;
			if(commentlist == null){
				commentlist = new ArrayList<CommentBean>();
			}
			commentAdapter = new LearnCommentNoPayAdapter(mcontext, commentlist,
					R.layout.activity_bbs_item, new int[]{R.id.img_list,R.id.name_list,R.id.level_list,R.id.content_list,R.id.time_list,R.id.reply_liner_layout,R.id.praise_btn_list,R.id.reply_btn_list,R.id.reply_list,R.id.bbs_del},user_id);
			listViewForScrollView.setAdapter(commentAdapter);
		}else{
			if(list != null){
				commentlist.addAll(list);
			}
			commentAdapter.notifyDataSetChanged();
		}
	}
	
/****************************************************************************/	
	
	/**
	 * 头部刷新
	 * @param view
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// The task item's get() resets currentPage to 1, and update() then requests page 1.
		AbTask task = AbTask.newInstance();
		AbTaskItem item = new AbTaskItem();
		// A new timestamp is taken so that page 1 and the footer pages after it all send the same
		// currentTime.
		currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"); 
		item.setListener(new AbTaskListener() {
			@Override
			public void update() {
				initData(1,currentTime);
			}
			@Override
			public void get() {
				currentPage = 1;
			}
		});
		task.execute(item);
	}
	
	/**
	 * 尾部加载跟多
	 * @param view
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		AbTask task = AbTask.newInstance();
		AbTaskItem item = new AbTaskItem();
		item.setListener(new AbTaskListener() {
			@Override
			public void update() {
				initData(currentPage,currentTime);
			}
			@Override
			public void get() {
				// Raises the page before update() requests it; initData's guard or onFailure may
				// lower it again.
				currentPage = currentPage + 1;
			}
		});
		task.execute(item);
	}
	
/*************************************获取收藏数量**********************************************/	
	private void getCollectNums(){
			mAbHttpUtil = AbHttpUtil.getInstance(mcontext);
			mAbHttpUtil.setTimeout(20000);
			AbRequestParams params = new AbRequestParams();
			
			String json = "https://www.learnapp.example:10060/V2/knowledge/knowledge_getCommentCollect";
			//参数
			params.put("learn_id", learn_id);
			params.put("user_id", user_id);
			mAbHttpUtil.get(json, params, new AbStringHttpResponseListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onSuccess(int statusCode, String content) {
					boolean onSucess = OnSucessParamTool.onSucessResult(mcontext,content);
					if(onSucess){
						CollectCommentBean list = GsonUtils.fromJson(content,CollectCommentBean.class);
						if(list != null){
							// The trimmed commentnums text is converted with NumberHelper and
							// written into this instance's own view, not the static viewCollect.
							int commentNum = NumberHelper.stringToInt(StringHelper.toTrim(list.getCommentnums()));
							mViewCollect.setText(commentNum+"条评论");
						}
					} 
				}
				
				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					AbToastUtil.showToast(mcontext, error.getMessage());
				}
				
				@Override
				public void onFinish() {
					
				}
			});
	}

}
