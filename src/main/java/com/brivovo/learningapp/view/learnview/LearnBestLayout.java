/*
 * Builds a scrollable home-style panel that shows a looping image carousel plus recommended,
 * station, "like" and information lists, and sends taps on any of them to the matching screen. The
 * constructors inflate the layout and hide the four list sections, and the owner then feeds data
 * through the public init methods, which show a section only when its list is non-empty. The first
 * non-empty list each method receives becomes its adapter's backing list; later calls clear it and
 * copy the new items in. The carousel's dot row and the page-change listener share the
 * selected-dot index. The "change" link on the like section pages through server results whose
 * success path feeds initLikeAdapter again, using the name set through setLike_Learn_name.
 */
package com.brivovo.learningapp.view.learnview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.ResourceH5WebViewActivity;
import com.brivovo.learningapp.activity.SearchActivity;
import com.brivovo.learningapp.index.station.activity.StationAInterestActivity;
import com.brivovo.learningapp.activity.baike.BaikeWebViewActivity;
import com.brivovo.learningapp.index.information.activity.InformationBestActivity;
import com.brivovo.learningapp.adapter.ImagePagerAdapter;
import com.brivovo.learningapp.adapter.ImagerRecyclingAdapter;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnBestAdapter;
import com.brivovo.learningapp.adapter.information.InformationBestAdapter;
import com.brivovo.learningapp.bean.TopImageItem;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.view.AutoScrollViewPager;
import com.brivovo.learningapp.view.ItemGridView;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.ListUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

public class LearnBestLayout extends LinearLayout  {

	private Context mContext;
	
	private LinearLayout recomentLayout;
	private LinearLayout stationLayout;
	private LinearLayout likeLayout;
	private LinearLayout sLinearLayout;
	private LinearLayout pointLinear;
	private LinearLayout informationLayout;
	
	
	private LearnBestAdapter likeAdapter;
	private LearnBestAdapter recommAdapter;
	private LearnBestAdapter stationAdapter;
	private ImagePagerAdapter imageAdapter;
	private ImagerRecyclingAdapter bigImgAdapter;
	private InformationBestAdapter informationBestAdapter;
	
	private ItemGridView intrestGridView;
	private ItemGridView enjoyGridView;
	private ItemGridView recommendGridView;
	private ListViewForScrollView informationListView;
	
	private List<TopImageItem> imageList;
	private List<Learn> likeList;
	private List<Learn> recommList;
	private List<Learn> stationList;
	private List<Learn> bigImgList;
	private List<Information> informations;
	
	private AbHttpUtil mAbHttpUtil;
	
	private User userinfo;
	private String like_Learn_name;
	
	private AutoScrollViewPager images_ga;

	
	/**
	 * Index of the indicator dot currently drawn as selected; initBigImgAdapter resets it to 0 and
	 * onPageSelected moves it.
	 */
	private int positon = 0;
	
	/**
	 * Page to ask for next when paging the like list; starts at 1 and goes up by one on each
	 * "change" tap.
	 */
	private int currentPage = 1;
	/**
	 * Total pages last reported by the server for the like list; 0 until the first response
	 * arrives.
	 */
	private int pageCount = 0;
	
	
	public LearnBestLayout(Context context, AttributeSet attrs,
			int defStyle,User user) {
		super(context, attrs, defStyle);
		initConfig(context,user);
	}

	public LearnBestLayout(Context context, AttributeSet attrs,User user) {
		super(context, attrs);
		initConfig(context,user);
	}

	public LearnBestLayout(Context context,User user) {
		super(context);
		initConfig(context,user);
	}

	/**
	 * All three constructors end here, so the views are inflated and looked up before any init
	 * method can be called.
	 */
	private void initConfig(Context context,User user) {
		mContext = context;
		userinfo = user;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.activity_index_best_top, null);
		addView(view);
		initView(view);
	}

	/**
	 * The four list sections start hidden; each becomes visible only when its init method gets a
	 * non-empty list.
	 */
	private void initView(View view) {
		recomentLayout = (LinearLayout) view.findViewById(R.id.index_recomment_id);
		recomentLayout.setVisibility(View.GONE);
		
		stationLayout = (LinearLayout) view.findViewById(R.id.index_station_id);
		stationLayout.setVisibility(View.GONE);
		
		likeLayout = (LinearLayout) view.findViewById(R.id.index_like_id);
		likeLayout.setVisibility(View.GONE);
		
		informationLayout = (LinearLayout) view.findViewById(R.id.index_information_id);
		informationLayout.setVisibility(View.GONE);
		
		
		informationListView = (ListViewForScrollView)view.findViewById(R.id.best_information_gridview);
		recommendGridView = (ItemGridView)view.findViewById(R.id.manage_recommend);
		intrestGridView = (ItemGridView)view.findViewById(R.id.index_intrest);
		enjoyGridView = (ItemGridView)view.findViewById(R.id.index_enjoy);
		
		pointLinear = (LinearLayout)view.findViewById(R.id.gallery_point_linear);
		images_ga = (AutoScrollViewPager) view.findViewById(R.id.image_wall_gallery);
		sLinearLayout = (LinearLayout)view.findViewById(R.id.search_best);
		sLinearLayout.setOnClickListener(new ViewOnclickListener());
		
		TextView stationChange = (TextView) view.findViewById(R.id.station_interest_text);
		stationChange.setOnClickListener(new ViewOnclickListener());
		TextView information_interest_text = (TextView) view.findViewById(R.id.information_interest_text);
		information_interest_text.setOnClickListener(new ViewOnclickListener());
		
		TextView likeChange = (TextView) view.findViewById(R.id.like_change);
		likeChange.setOnClickListener(new ViewOnclickListener());
	}

	
	
	/**
	 * The first non-empty list is kept by reference, not copied, and becomes the adapter's data;
	 * later non-empty lists are copied into it. A null or empty list empties the shown items and
	 * hides the section.
	 */
	public void initLikeAdapter(List<Learn> list) {
		if(list != null && list.size() > 0) {
			likeLayout.setVisibility(View.VISIBLE);
			if(likeList == null) {
				likeList = list;
				likeAdapter = new LearnBestAdapter(mContext, likeList,
						R.layout.video_hotplay_list, new String[] { "imageView",
								"name_front", "view_nums","rType" }, new int[] {
								R.id.hotplay_img, R.id.hotplay_title,
								R.id.hotplay_playcount,R.id.resourceType,R.id.activity_best_adpter_price_num_txt });
				
				enjoyGridView.setAdapter(likeAdapter);
				enjoyGridView.setSelector(getResources().getDrawable(
						R.drawable.gridview_nobg_selector));
			} else {
				likeList.clear();
				likeList.addAll(list);
				// The like adapter gets mPosition 0 here, the same value it gets in the empty
				// branch below.
				likeAdapter.mPosition = 0;
				likeAdapter.notifyDataSetChanged();
			}
			enjoyGridView.setFocusableInTouchMode(false);
			enjoyGridView.setOnItemClickListener(new ViewOnItemClickListener());
		} else {
			if(likeList != null && likeList.size() > 0) {
				likeList.clear();
				// Adding an empty list adds nothing, so the list is left empty before the adapter
				// is told to redraw.
				likeList.addAll(new ArrayList<Learn>());
				likeAdapter.mPosition = 0;
				likeAdapter.notifyDataSetChanged();
			}
			likeLayout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Follows the same first-call/reuse/hide rules as initLikeAdapter, but sets the adapter's
	 * mPosition to 1 instead of 0.
	 */
	public void initRecommendAdapter(List<Learn> list) {
		if(list != null && list.size() > 0) {
			recomentLayout.setVisibility(View.VISIBLE);
			if(recommList == null) {
				recommList = list;
				recommAdapter = new LearnBestAdapter(mContext, recommList,
						R.layout.video_hotplay_list, new String[] { "imageView",
								"name_front", "view_nums","rType"}, new int[] {
								R.id.hotplay_img, R.id.hotplay_title,
								R.id.hotplay_playcount,R.id.resourceType,R.id.activity_best_adpter_price_num_txt });
				
				recommendGridView.setAdapter(recommAdapter);
				recommendGridView.setSelector(getResources().getDrawable(
						R.drawable.gridview_nobg_selector));
			} else {
				recommList.clear();
				recommList.addAll(list);
				recommAdapter.mPosition = 1;
				recommAdapter.notifyDataSetChanged();
			}
			recommendGridView.setFocusableInTouchMode(false);
			recommendGridView.setOnItemClickListener(new ViewOnItemClickListener());
		} else {
			if(recommList != null && recommList.size() > 0) {
				recommList.clear();
				recommList.addAll(new ArrayList<Learn>());
				recommAdapter.mPosition = 1;
				recommAdapter.notifyDataSetChanged();
			}
			recomentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same show, reuse and hide rules as the Learn sections, for the information list; this
	 * adapter has no mPosition to reset.
	 */
	public void initInformationAdapter(List<Information> list) {
		if(list != null && list.size() > 0) {
			informationLayout.setVisibility(View.VISIBLE);
			if(informations == null) {
				informations = list;
				informationBestAdapter = new InformationBestAdapter(mContext, informations, 
						R.layout.information_best_item, new int[] {R.id.index_information_best_top,
																	R.id.index_information_best_top_img,
																	R.id.index_information_best_top_title,
																	R.id.index_information_best_item,
																	R.id.index_information_best_item_img,
																	R.id.index_information_best_item_title});
				
				informationListView.setAdapter(informationBestAdapter);
				informationListView.setSelector(getResources().getDrawable(
						R.drawable.gridview_nobg_selector));
			} else {
				informations.clear();
				informations.addAll(list);
				informationBestAdapter.notifyDataSetChanged();
			}
			informationListView.setFocusableInTouchMode(false);
			informationListView.setOnItemClickListener(new ViewOnItemClickListener());
		} else {
			if(informations != null && informations.size() > 0) {
				informations.clear();
				informations.addAll(new ArrayList<Information>());
				informationBestAdapter.notifyDataSetChanged();
			}
			informationLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same show, reuse and hide rules as initLikeAdapter, for the station grid, with mPosition 0.
	 */
	public void initStationAdapter(List<Learn> list) {
		if(list != null && list.size() > 0) {
			stationLayout.setVisibility(View.VISIBLE);
			if(stationList == null) {
				stationList = list;
				stationAdapter = new LearnBestAdapter(mContext, stationList,
						R.layout.video_hotplay_list, new String[] { "imageView",
								"name_front", "view_nums","rType"}, new int[] {
								R.id.hotplay_img, R.id.hotplay_title,
								R.id.hotplay_playcount,R.id.resourceType,R.id.activity_best_adpter_price_num_txt });
				intrestGridView.setAdapter(stationAdapter);
				intrestGridView.setSelector(getResources().getDrawable(
						R.drawable.gridview_nobg_selector));
			} else {
				stationList.clear();
				stationList.addAll(list);
				stationAdapter.mPosition = 0;
				stationAdapter.notifyDataSetChanged();
			}
			intrestGridView.setFocusableInTouchMode(false);
			intrestGridView.setOnItemClickListener(new ViewOnItemClickListener());
		} else {
			if(stationList != null && stationList.size() > 0) {
				stationList.clear();
				stationList.addAll(new ArrayList<Learn>());
				stationAdapter.mPosition = 0;
				stationAdapter.notifyDataSetChanged();
			}
			stationLayout.setVisibility(View.GONE);
		}
	}
	
	
	
	/**
	 * A null or empty list does nothing here: the carousel, its listeners and the dots keep
	 * whatever they showed before.
	 */
	public void initBigImgAdapter(List<Learn> list) {
		if(list != null && list.size() > 0) {
			// The click listener must be on the pager before the adapter is built, because the
			// adapter is handed images_ga.getOnPageItemClickListener().
			images_ga.setOnPageItemClickListener(new MyOnpageItemClickListener());
			
			if(bigImgList == null) {
				bigImgList = list;
		        bigImgAdapter = new ImagerRecyclingAdapter(mContext, bigImgList,R.layout.image_focus_item,
		        		  new String[] { "imageView", "name_front" }, new int[] {
		        					R.id.gallery_image, R.id.gallery_text }, images_ga.getOnPageItemClickListener());
		        
		        bigImgAdapter.setInfiniteLoop(true);
		        images_ga.setAdapter(bigImgAdapter);
			} else {
				bigImgList.clear();
				bigImgList.addAll(list);
				// The reused adapter's size field is set to the new count and the adapter is set
				// on the pager again after notifying it.
				bigImgAdapter.size = list.size();
				bigImgAdapter.notifyDataSetChanged();
				images_ga.setAdapter(bigImgAdapter);
			}
			
			// Carousel advances every 5000 ms, and the page-change listener moves the selected dot
			// as it does.
			if(bigImgList != null && bigImgList.size() > 0) {
				images_ga.setOnPageChangeListener(new MyOnPageChangeListener());
				images_ga.setInterval(5000L);
				images_ga.setAutoScrollDurationFactor(5.0);
				images_ga.startAutoScroll();
			}
			// one indicator dot per image, the first one selected
			pointLinear.removeAllViews();
			// Dots are rebuilt from scratch, so the saved index must go back to 0 to match the
			// newly selected first dot.
			positon = 0;
			for (int i = 0; i < bigImgList.size(); i++) {
				ImageView textView = new ImageView(mContext);
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.image_focus_select);
				} else {
					textView.setBackgroundResource(R.drawable.image_focus_point);
				}
				pointLinear.addView(textView);
			}
		}
	}
	
	/**
	 * Builds the carousel from imageList with an ImagePagerAdapter, using the same listeners and
	 * timing as initBigImgAdapter; it appends dots without clearing pointLinear or resetting
	 * positon.
	 */
	public void initPointer() {
		images_ga.setOnPageItemClickListener(new MyOnpageItemClickListener());
		imageAdapter = new ImagePagerAdapter(mContext, imageList,images_ga.getOnPageItemClickListener());
		imageAdapter.setInfiniteLoop(true);
		images_ga.setAdapter(imageAdapter);
		images_ga.setOnPageChangeListener(new MyOnPageChangeListener());
		images_ga.setInterval(5000L);
		images_ga.setAutoScrollDurationFactor(5.0);
		images_ga.startAutoScroll();
		for (int i = 0; i < imageList.size(); i++) {
			ImageView textView = new ImageView(mContext);
			if (i == 0) {
				textView.setBackgroundResource(R.drawable.image_focus_select);
			} else {
				textView.setBackgroundResource(R.drawable.image_focus_point);
			}
			pointLinear.addView(textView);
		}
	}
	
	/**
	 * Opens the tapped carousel item through LearnIntentUtils; a null item or one whose id is
	 * empty is ignored.
	 */
	public class MyOnpageItemClickListener implements AutoScrollViewPager.OnPageItemClickListener {

		@Override
		public void onPageItemClickListener(TopImageItem item) {
			if(item != null && !item.getId().equals("")) {
				int type = item.getResourceType();
				String topId = item.getId();
				String topTitle = item.getTitle();
				Intent intent = new Intent();
				// Without a user the id passed on is the empty string.
				String userID = "";
				if(userinfo != null) {
					userID = userinfo.getId();
				}
				// The resource type is passed as its decimal string, e.g. type 3 becomes "3".
				LearnIntentUtils.getInstance(mContext).IsFreeToTopLearnIntent(""+type, topId, item, userID);
			}
		}

	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Moves the highlight from the previous dot to the new one; positon changes only when both
		 * dot views exist, so it never points at a missing child.
		 */
		@Override
		public void onPageSelected(int arg0) {
			// the pager loops infinitely, so map the page back to an image index
			int currentPosition = arg0 % ListUtils.getSize(bigImgList);
			
			// Example: with 4 images, page 9 gives 9 % 4 = 1, so the dot at positon goes back to
			// the plain drawable and the dot at 1 becomes selected.
			View preView_favorite = pointLinear.getChildAt(positon);
			View nextView_favorite = pointLinear.getChildAt(currentPosition);
			if(preView_favorite != null && nextView_favorite != null) {
				ImageView preImageView = (ImageView) preView_favorite;
				ImageView nextImageView = (ImageView) nextView_favorite;
				preImageView.setBackgroundResource(R.drawable.image_focus_point);
				nextImageView.setBackgroundResource(R.drawable.image_focus_select);
				positon = currentPosition;
			}
		}

	}
	
	/**
	 * One shared handler for the search bar, the two "more" links and the like "change" link,
	 * chosen by view id.
	 */
	private class ViewOnclickListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
		    switch (arg0.getId()) {
			case R.id.search_best:
				Intent intent = new Intent(mContext,
						SearchActivity.class);
				mContext.startActivity(intent);
				break;
			case R.id.station_interest_text:
				Intent intent2 = new Intent(mContext,
						StationAInterestActivity.class);
				mContext.startActivity(intent2);
				break;
			case R.id.information_interest_text:
				Intent intent3 = new Intent(mContext, InformationBestActivity.class);
				mContext.startActivity(intent3);
				break;
			case R.id.like_change:
				// The page counter is bumped before the request; initLikeData wraps it back to 1
				// once it passes pageCount.
				currentPage++;
				initLikeData(currentPage,like_Learn_name);
				break;
			default:
				break;
			}
		}

	}
	
	
	
	/**
	 * Handles taps in all four lists; the parent is compared by identity with each list view, and
	 * position indexes the list backing that view.
	 */
	private class ViewOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String userID = "";
			if(userinfo != null) {
				userID = userinfo.getId();
			}
			if(parent == recommendGridView) {
				Learn learn = recommList.get(position);
				if(learn != null) {
					LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(
							learn, userID);
				}
			}
			else if(parent == intrestGridView) {
				Learn learn = stationList.get(position);
				if(learn != null) {
					LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(
							learn, userID);
				}
			}
			else if(parent == enjoyGridView) {
				Learn learn = likeList.get(position);
				if(learn != null) {
					LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(
							learn, userID);
				}
			}
			else if(parent == informationListView) {
				// The activity chosen depends on the item type: type 1 opens BaikeWebViewActivity,
				// type 2 opens ResourceH5WebViewActivity, and any other type starts nothing. Both
				// pass the item id and a "type" extra of 1.
				Intent intent = new Intent();
				intent.setClass(mContext, BaikeWebViewActivity.class);
				if(informations != null && informations.size() > 0) {
					Information information = informations.get(position);
					if(information != null) {
						if(information.getType()==1){
							intent.setClass(mContext, BaikeWebViewActivity.class);
							intent.putExtra("resource_id", information.getId());
							intent.putExtra("type", 1);
							mContext.startActivity(intent);
						}else if(information.getType()==2){
							intent.setClass(mContext, ResourceH5WebViewActivity.class);
							intent.putExtra("resource_id", information.getId());
							intent.putExtra("type", 1);
							mContext.startActivity(intent);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Asks the server for one page of the like list and shows it through initLikeAdapter. When the
	 * last reply said there is only one page, it shows a toast and sends no request.
	 */
	private void initLikeData(int page,final String likeName){
		
		if(pageCount == 1){
			AbToastUtil.showToast(mContext, "没有更多了");
			return;
		}
		// past the last page, start again from the first one
		if(currentPage > pageCount){
			currentPage = 1;
			page = 1;
		}
		mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		// Request timeout of 20000 ms.
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		// The query carries the page number, the like name set by setLike_Learn_name and the user
		// id, which is empty when there is no user.
		params.put("pageNow", page + "");
		
		String userId = "";
		if(userinfo!=null)
		userId = userinfo.getId();
		
		params.put("like_id", likeName);
		params.put("user_id", userId);
		
		mAbHttpUtil.get("https://learning.example:10060/V2/knowledge/knowledge_likeLearn", params,
				new AbStringHttpResponseListener(){
					@Override
					public void onStart() {
						
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						// The reply is parsed only after OnSucessParamTool accepts it.
						boolean isSuccess = OnSucessParamTool.onSucessResult(mContext, content);
						if(isSuccess){
							RelateLearnBean result = GsonUtils.fromJson(content, RelateLearnBean.class);
							
							if(result!=null){
								List<Learn> likeList = result.getLearnList();
								// pageCount is updated even when the page has no items, and an
								// empty page leaves the items already shown unchanged.
								pageCount = result.getPageCount();
								if(likeList != null && likeList.size() > 0) {
									initLikeAdapter(likeList);
								} 
							}
						}
					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// A failed request shows the error's message as a toast and leaves the
						// list and page counter as they are.
						AbToastUtil.showToast(mContext, error.getMessage());
					}

					@Override
					public void onFinish() {
					
					}
					
				});
	}

	/**
	 * Gives the owner direct access to the carousel pager.
	 */
	public AutoScrollViewPager getImages_ga() {
		return images_ga;
	}

	/**
	 * Sets the like name sent as like_id on each "change" request; while it is unset the request
	 * carries null.
	 */
	public void setLike_Learn_name(String like_Learn_name) {
		this.like_Learn_name = like_Learn_name;
	}
	
	
}
