/*
 * Builds the home "best" tab as a fragment. It shows a grid whose header is a LearnBestLayout with
 * banner, recommend, station, like and information sections, and whose body lists learning items.
 * After the view is created, a posted message makes the handler fill the screen first from the
 * ACache information entry and the local database, then from a server request. Each successful
 * response repaints the sections and replaces the stored rows for data types "0" to "4". Pulling
 * down repeats the full request, and pulling up requests the next page of the all-items list and
 * appends it through the same adapter helper.
 */
package com.brivovo.learningapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnAllDataAdapter;
import com.brivovo.learningapp.bean.IndexBestBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.bean.information.ResultInformations;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.dao.indexBest.IndexBestDao;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.table.index.IndexListTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.brivovo.learningapp.view.GridViewWithHeaderAndFooter;
import com.brivovo.learningapp.view.learnview.LearnBestDataUtils;
import com.brivovo.learningapp.view.learnview.LearnBestLayout;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.ImageLoaderUtil;
import com.velrovik.tools.ACache;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精品
 */
public class IndexBestActivity extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AdapterView.OnItemClickListener,
     View.OnClickListener,AbPullToRefreshView.OnFooterLoadListener{
	
	/**
	 * Header view added to the grid. It also owns the banner gallery, whose auto scroll is started
	 * and stopped as the fragment's visibility changes.
	 */
	private LearnBestLayout learnBestLayout;
	private GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	
	/**
	 * Backing list shared with allDataAdapter. It stays null until the first non-empty list
	 * arrives, and afterwards it is changed in place so the adapter sees every update.
	 */
	private List<Learn> allDataList;
	private LearnAllDataAdapter allDataAdapter;
	private GlobalApplication  application;
	
	private IndexBestDao indexBestDao;
	
	private ACache mCache;
	private AbHttpUtil mAbHttpUtil;
	
	/**
	 * Pull-down resets this to 1. initAllDataListAdapter treats 1 as "replace the grid" and any
	 * other value as "append".
	 */
	private int currentPage = 1; //当前加载页数
	/**
	 * Total pages reported by the server. A value of 0 is treated as unknown, so paging then skips
	 * its end check.
	 */
	private int pageCount = 0; 
	
	/**
	 * Sent as the "local" parameter of the index request, while the paging request sends "1"
	 * instead.
	 */
	public static final int local = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflateAndSetupView(inflater, container, savedInstanceState,
				R.layout.index_best);
	}
	
	private View inflateAndSetupView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, int layoutId) {
		View localView = inflater.inflate(layoutId, container, false);  
		// The image loader is configured before any list can load images. The numeric arguments
		// are passed through unchanged.
		ImageLoaderUtil.initImageLoaderConfig(getActivity(), Constant.IMAGELOADER_IMAGE_CACHE_PATH, 15, 30, 50, 100, 3, 5, 30);
		mCache = ACache.get(getActivity());
		if (application == null) {
			application = (GlobalApplication)getActivity().getApplication();
		}
		// initView must run before the message below, because every handler step uses
		// learnBestLayout and the grid.
		initView(localView);
		// Posting defers all loading until after onCreateView has returned the view, so it runs as
		// a later message on the handler's looper.
		Message.obtain(handler, 1).sendToTarget();
		return localView;
	}
	
	/**
	 * 保存首页推荐数据到本地数据库
	 * @param learnList
	 * @param type
	 */
	public void saveIndexLocalData (final List<Learn> learnList,String type){
		// A blank type returns before the delete, so no stored rows are touched.
		if(StringHelper.toTrim(type).equals("")){
			return;
		}
		if(indexBestDao == null){
			indexBestDao = new IndexBestDao(getActivity());
		}
		indexBestDao.startReadableDatabase();
		//  每次刷新 先删除 本地数据
		indexBestDao.delete("data_type = ?", new String[] { type }); 
		if(learnList != null && learnList.size()>0){
			for (Learn learn : learnList) {
				 IndexListTable indexListTable = new IndexListTable(); 
				 indexListTable.setCreate_time(learn.getPub_time());
				 indexListTable.setData_type(type);
				 indexListTable.setLearn_id(learn.getId());
				 indexListTable.setLearn_imgpath(learn.getImg());
				 // Counts and types are stored as strings, so a view_nums of 12 is saved as "12".
				 indexListTable.setLearn_playcount(""+learn.getView_nums());
				 indexListTable.setLearn_type(""+learn.getType());
				 indexListTable.setName(learn.getName_front());
				 
				 indexBestDao.insert(indexListTable);
			}
		}
		indexBestDao.closeDatabase();
	}
	/**
	 * Created with no looper argument, so it binds to the looper of the thread that constructs the
	 * fragment. Message 1 is the only one it acts on.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The order is cached information, then stored sections, then the network request,
				// whose results overwrite the earlier ones.
				initLocalInfo();
				initLocalData();
				initData();
			}
		};
	};
	
	private void initData(){
		mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		// Timeout is 20000 ms, which is 20 seconds.
		mAbHttpUtil.setTimeout(20000);
		
		 AbRequestParams params = new AbRequestParams();
		 params.put("local", local+"");
		 User user = application.getUserBean();
		 // Without a logged-in user, only "local" is sent.
		 if(user != null){
			 String userid = user.getId();
			 String postid = user.getPost();
			 params.put("user_id", userid);
			 params.put("post_id", postid);
			 
			 PlayHistoryService playservice = new PlayHistoryService(getActivity());
			 // The user's play history supplies a learn name. It labels the like section and is
			 // also sent as a request parameter.
			 PlayLearnHistoryTable playLearnHistoryTable = playservice.getPlayLearnHistoryByUser(userid);
			 if(playLearnHistoryTable != null){
				 String learn_name_ = playLearnHistoryTable.getLearn_name_();
				 learnBestLayout.setLike_Learn_name(learn_name_);
				 params.put("learn_name", learn_name_);
			 }
		 }
		 mAbHttpUtil.get("https://learning.example:10060/V2/knowledge/knowledge_toIndexBest", params,new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// OnSucessParamTool decides whether the content counts as success; only then is it
				// parsed.
				if(OnSucessParamTool.onSucessResult(getActivity(), content)){
					IndexBestBean ibb = GsonUtils.fromJson(content, IndexBestBean.class);
					if(ibb != null){
						List<Learn> bigImgList = ibb.getBigImgList();
						if(bigImgList != null && bigImgList.size()>0){
							learnBestLayout.initBigImgAdapter(bigImgList);
						}
						// Unlike the other lists, this save runs even when bigImgList is null or
						// empty, which clears the stored type "0" rows.
						saveIndexLocalData(bigImgList, ""+0);
						
						List<Learn> recommList = ibb.getRecommList();
						if(recommList != null && recommList.size()>0){
							learnBestLayout.initRecommendAdapter(recommList);
							saveIndexLocalData(recommList, ""+1);
						}
						
						List<Learn> stationList = ibb.getStationList();
						if(stationList != null && stationList.size()>0){
							learnBestLayout.initStationAdapter(stationList);
							saveIndexLocalData(stationList, ""+2);
						}
						
						List<Learn> likeList = ibb.getLikeList();
						if(likeList != null && likeList.size() >0){
							learnBestLayout.initLikeAdapter(likeList);
							saveIndexLocalData(likeList, ""+3);
							// The like list fills the grid first. If learnAllList is also
							// non-empty and currentPage is 1, the next call clears the grid and
							// refills it. For example, 6 like items followed by 20 all items
							// leaves 20 items in the grid.
							initAllDataListAdapter(likeList);
						}
						
						List<Learn> learnAllList = ibb.getLearnAllList();
						if(learnAllList != null && learnAllList.size()>0){
							initAllDataListAdapter(learnAllList);
							saveIndexLocalData(learnAllList, ""+4);
						}
						
						List<Information> infoList = ibb.getInfoList();
						if(infoList != null && infoList.size()>0){
							learnBestLayout.initInformationAdapter(infoList);
							LearnBestDataUtils.getInstance().saveInfoLocal(infoList, mCache);
						}
						
						// Only reached when parsing gave a bean. The value is later overwritten by
						// each paging response.
						pageCount = ibb.getPage_count();
					}
				}
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				// Ends the header refresh animation. onFailure also ends it.
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			
			@Override
			public void onFailure(int arg0, String content, Throwable throwable) {
				AbToastUtil.showToast(getActivity(), throwable.getMessage());
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
		});
	}
	
	private void initLocalInfo(){
		List<Information> list = null;
		if(mCache != null){
			// Reads the information list that is kept in ACache under the "indexInfo" key.
			String indexInfo = mCache.getAsString("indexInfo");
			if (!StringHelper.toTrim(indexInfo).equals("")) {
				ResultInformations resultInformations = GsonUtils.fromJson(indexInfo, ResultInformations.class);
				if(resultInformations != null){
					list = resultInformations.getInformationList();
				}
			}
		}
		
		if(list != null && list.size()>0){
			learnBestLayout.initInformationAdapter(list);
		}
	}
	
	//初始化view
	private void initView(View localView){
		 User user = application.getUserBean();
		 learnBestLayout = new LearnBestLayout(getActivity(),user);
	
		 gridViewWithHeaderAndFooter = (GridViewWithHeaderAndFooter) localView.findViewById(R.id.index_bestList);  
		 gridViewWithHeaderAndFooter.addHeaderView(learnBestLayout);
		 // Image loading is paused while the user drags or flings the grid and resumed once
		 // scrolling stops.
		 gridViewWithHeaderAndFooter.setOnScrollListener(new AbsListView.OnScrollListener() {
				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 拖动
						ImageLoader.getInstance().pause();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING://滚动
						ImageLoader.getInstance().pause();
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //静止时
						ImageLoader.getInstance().resume();
						break;
					default:
						break;
					}
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					
				}
			});
		 
		 mAbPullToRefreshView = (AbPullToRefreshView) localView.findViewById(R.id.best_refresh);
         // The fragment itself serves as both the pull-down and the pull-up listener.
         mAbPullToRefreshView.setOnHeaderRefreshListener(this);
         mAbPullToRefreshView.setOnFooterLoadListener(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops the banner's auto scroll while the fragment is paused. onResume restarts it.
		if(learnBestLayout != null && learnBestLayout.getImages_ga() != null){
			learnBestLayout.getImages_ga().stopAutoScroll();
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		if(learnBestLayout != null && learnBestLayout.getImages_ga() != null){
			learnBestLayout.getImages_ga().startAutoScroll();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if(learnBestLayout != null && learnBestLayout.getImages_ga() != null){
			if (!isVisibleToUser) {
				learnBestLayout.getImages_ga().stopAutoScroll();
			}else{
				learnBestLayout.getImages_ga().startAutoScroll();
			}
		} 
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to page 1 makes the refreshed results replace the grid instead of being
		// appended.
		currentPage = 1;
		refreshTask();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The page is advanced before the request, and the failure callback undoes the increment.
		currentPage++;
		initMoreData();
	}
	
	/**
	 * 下拉刷新
	 */
	private void refreshTask() {
		initData();	
	}
	
	/**
	 * 加载更多
	 */
	public void initMoreData(){
		mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		mAbHttpUtil.setTimeout(20000);
		 AbRequestParams params = new AbRequestParams();
		 params.put("page", currentPage+"");
		 params.put("local", "1");
		 
		 User user = application.getUserBean();
		 // An empty user_id is sent when no user is logged in.
		 String user_id = "";
		 if(user != null){
			 user_id = user.getId();
		 }
		 params.put("user_id", user_id);
		 mAbHttpUtil.get("https://learning.example:10060/V2/knowledge/knowledge_getLearnAllList", params,new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				if(OnSucessParamTool.onSucessResult(getActivity(), content)){
					RelateLearnBean relateLearnBean = GsonUtils.fromJson(content, RelateLearnBean.class);
					if(relateLearnBean != null){
						pageCount = relateLearnBean.getPageCount();
						// Example: with pageCount 3 and currentPage 4, a toast is shown, the
						// footer is finished and nothing is added. When pageCount is 0, the check
						// is skipped.
						if (pageCount != 0) {
							if (currentPage > pageCount) {
								AbToastUtil.showToast(getActivity(), "没有更多了");
								mAbPullToRefreshView.onFooterLoadFinish();
								return;
							}
						}
						List<Learn> learnList = relateLearnBean.getLearnList();
						if(learnList != null && learnList.size() >0){
							initAllDataListAdapter(learnList);
						}
					}
				}
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				mAbPullToRefreshView.onFooterLoadFinish();
			}
			
			@Override
			public void onFailure(int arg0, String content, Throwable throwable) {
				AbToastUtil.showToast(getActivity(), throwable.getMessage());
				// Decrementing the page lets the next pull-up request the same page again.
				currentPage--;
				mAbPullToRefreshView.onFooterLoadFinish();
			}
		});
	}
	
	
	/**
	 * 初始化全部数据
	 * @param learnList
	 */
	private void initAllDataListAdapter(List<Learn> learnList) {
		if(learnList != null && learnList.size() > 0){
			// The first non-empty list becomes the backing list itself, and the adapter is created
			// around it. Later calls reuse that list and adapter.
			if(allDataList == null){
				allDataList = learnList;
				allDataAdapter = new LearnAllDataAdapter(getActivity(),allDataList,R.layout.video_hotplay_list,
						new String[] {"imageView", "name_front","view_nums","rType"},
						new int[] { R.id.index_best_allplay_relative, R.id.hotplay_img, R.id.resourceType,R.id.hotplay_playcount,R.id.hotplay_title,R.id.activity_best_adpter_price_num_txt});
				gridViewWithHeaderAndFooter.setAdapter(allDataAdapter);
				gridViewWithHeaderAndFooter.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
			}else{
				// Example: a refresh that returns 10 items replaces 20 shown items, while page 2
				// appends its items after them.
				if(currentPage == 1){
					allDataList.clear();
				}
				allDataList.addAll(learnList);
				allDataAdapter.notifyDataSetChanged();
			}
			gridViewWithHeaderAndFooter.setFocusableInTouchMode(false);
			gridViewWithHeaderAndFooter.setOnItemClickListener(this);
		}else{
			if(allDataList != null && allDataList.size() >0){
				allDataList.clear();
				allDataList.addAll(new ArrayList<Learn>());
				allDataAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		User user = application.getUserBean();
		String userid = "";
		if(user != null){
			userid = user.getId();
		}
		// The position indexes allDataList directly, because the grid's adapter is built on that
		// same list.
		Learn learn = allDataList.get(position);
		if(learn != null){
			// userid is empty when no user is logged in.
			LearnIntentUtils.getInstance(getActivity()).IsFreeToLearnIntent(learn, userid);
		}
	}
		
	/**
	 * Loads the rows stored for each data type from "0" to "4", converts them to Learn items, and
	 * fills the grid and header sections without any network call.
	 */
	public void initLocalData(){
		// A new dao is created on every call and replaces any dao already held in the field.
		indexBestDao = new IndexBestDao(getActivity());
		indexBestDao.startReadableDatabase();	
		List<IndexListTable> BigImglist = indexBestDao.rawQuery("select * from indexListTable where data_type = '0' ", null, IndexListTable.class);
		
		List<IndexListTable> RecommendList = indexBestDao.rawQuery("select * from indexListTable where data_type = '1'  ", null, IndexListTable.class);
		
		List<IndexListTable> StationList = indexBestDao.rawQuery("select * from indexListTable  where data_type = '2' ", null, IndexListTable.class);
		
		List<IndexListTable> LikeList = indexBestDao.rawQuery("select * from indexListTable  where data_type = '3'   ", null, IndexListTable.class);
		
		List<IndexListTable> AllList = indexBestDao.rawQuery("select * from indexListTable  where data_type = '4'   ", null, IndexListTable.class);
		
		List<Learn> learn_BigImglist = LearnBestDataUtils.getInstance().indexLearnList(BigImglist);
		List<Learn> learn_RecommendList = LearnBestDataUtils.getInstance().indexLearnList(RecommendList);
		List<Learn> learn_StationList = LearnBestDataUtils.getInstance().indexLearnList(StationList);
		List<Learn> learn_LikeList = LearnBestDataUtils.getInstance().indexLearnList(LikeList);
		List<Learn> learn_AllList = LearnBestDataUtils.getInstance().indexLearnList(AllList);
		if(learn_AllList != null && learn_AllList.size()>0){
			// The all list is applied first so the grid exists before the header sections are
			// filled.
			initAllDataListAdapter(learn_AllList);
		}
		if(learn_BigImglist != null && learn_BigImglist.size() >0){
			learnBestLayout.initBigImgAdapter(learn_BigImglist);
		}
		if(learn_StationList != null && learn_StationList.size() >0){
			learnBestLayout.initStationAdapter(learn_StationList);
		}
		if(learn_RecommendList != null && learn_RecommendList.size() >0){
			learnBestLayout.initRecommendAdapter(learn_RecommendList);
		}
		if(learn_LikeList != null && learn_LikeList.size() >0){
			learnBestLayout.initLikeAdapter(learn_LikeList);
		}
		// The database is closed only after all five queries have run.
		indexBestDao.closeDatabase();
		
	}
}
