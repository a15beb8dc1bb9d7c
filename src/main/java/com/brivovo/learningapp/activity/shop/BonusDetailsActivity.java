/*
 * Shows the logged-in user's bonus-detail records as a paged list, fetched from the shop server by
 * user id and page number. onCreate builds the views and requests page 1. A header pull resets to
 * page 1 and a footer pull moves to the next page, and both go through initData to send the
 * request. The response sets pageCount and passes the records to initListAdapter. currentPage and
 * pageCount are shared between the pull handlers and the response callbacks, so an out-of-range or
 * failed load moves currentPage back by one.
 */
package com.brivovo.learningapp.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.shop.BonusDetailAdapter;
import com.brivovo.learningapp.bean.shop.BonusDetail;
import com.brivovo.learningapp.bean.shop.BonusDetailList;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.List;

public class BonusDetailsActivity extends Activity implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private ImageView details_goback;
	private ListViewForScrollView bonus_detail_listView;

	private AbHttpUtil mAbHttpUtil;

	private User userBean = new User();
	private String user_id = "";
	
	private BonusDetailAdapter bonusDetailAdapter;

	private List<BonusDetail> bonusDetail;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * The page most recently requested; a header pull resets it to 1 and each footer pull raises
	 * it by one.
	 */
	private int currentPage = 1;
	/**
	 * The total number of pages from the last successful response; it stays 0 until the first
	 * response arrives.
	 */
	private int pageCount = 0;

	private TextView loadingTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bonus_detail);
		initView();
		userBean = ((GlobalApplication) getApplication()).getUserBean();
		user_id = userBean.getId();
		initData(this, user_id, 1);
	}

	private void initData(final Context context, final String wxopenid, final int pageNow) {
		// Page 1 is always allowed, because pageCount is still 0 before the first response.
		// loadMoreTask has already incremented currentPage. With pageCount 3, a pull to page 4
		// shows the toast and currentPage goes back to 3.
		if (currentPage > pageCount && currentPage != 1) {
			currentPage--;
			AbToastUtil.showToast(this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}

		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(context);
		}
		// 设置请求超时时间
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", wxopenid);
		// pageNow is captured by the callbacks below, so each one knows which page it answered
		// even if currentPage has changed since.
		params.put("pageNow", pageNow + "");
		mAbHttpUtil.get("https://www.shop-app.example:10060/V2/shop/shop_bonusDetail",
				params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						loadingTextView.setVisibility(View.GONE);
						if (OnSucessParamTool.onSucessResult(context, content)) {
							BonusDetailList detailList = GsonUtils
									.fromJson(content, BonusDetailList.class);
							if (detailList != null) {
								bonusDetail = detailList.getBonusDetailList();
								// pageCount is updated on every successful response, so the next
								// footer pull is checked against the newest total.
								pageCount = detailList.getPageCount();
								if (bonusDetail != null
										&& bonusDetail.size() > 0) {
									// An empty result leaves the current rows in place and shows
									// the no-content text instead.
									initListAdapter(pageNow, bonusDetail);
									loadingTextView.setVisibility(View.GONE);
								}else {
									loadingTextView.setText("暂无相关内容");
									loadingTextView.setVisibility(View.VISIBLE);
								}
							}

						}
					}

					@Override
					public void onStart() {
						loadingTextView.setVisibility(View.VISIBLE);
						loadingTextView.setText("正在努力加载中，请稍后");
					}

					@Override
					public void onFinish() {
						loadingTextView.setVisibility(View.GONE);
						// Only the spinner for the pull that started this request is stopped,
						// chosen by the page it asked for.
						if (pageNow == 1) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
						} else {
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(context, error.getMessage());
						// Undoes the increment from loadMoreTask so the same page is asked for
						// again: if page 3 fails, currentPage goes back to 2 and the next footer
						// pull retries page 3. The equality check leaves currentPage alone if
						// another pull has already changed it.
						if (pageNow != 1 && currentPage == pageNow) {
							currentPage = pageNow - 1;
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						loadingTextView.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Page 1 builds a new adapter and sets it on the list, replacing earlier rows. Later pages are
	 * appended to the adapter that page 1 created, so they depend on page 1 having loaded.
	 */
	protected void initListAdapter(int pageNow, List<BonusDetail> bonusDetail) {
		if (pageNow == 1) {
			if (bonusDetail != null && bonusDetail.size() > 0) {
				bonusDetailAdapter = new BonusDetailAdapter(this, R.layout.bonus_detail_list_item,
						bonusDetail, new int[] { R.id.details_oper, R.id.details_name,
								R.id.details_create_time, R.id.details_scores });
				bonus_detail_listView.setAdapter(bonusDetailAdapter);
				bonus_detail_listView.setSelector(
						getResources().getDrawable(R.drawable.gridview_nobg_selector));
				bonus_detail_listView.setFocusableInTouchMode(false);
			}
		} else {
			bonusDetailAdapter.addAll(bonusDetail);
			bonusDetailAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		details_goback = (ImageView) findViewById(R.id.details_goback);
		details_goback.setOnClickListener(this);
		
		bonus_detail_listView = (ListViewForScrollView)findViewById(R.id.bonus_detail_listview);
		
		mAbPullToRefreshView = (AbPullToRefreshView) this
				.findViewById(R.id.bonus_detail_refresh);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		loadingTextView = (TextView) findViewById(R.id.bonus_detail_loading);
		loadingTextView.setVisibility(View.GONE);
	}

	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.details_goback:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 下拉刷新监听
	 */
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * 刷新操作
	 */
	private void refreshTask() {
		// Resetting first lets the range check in initData pass, and it makes the response rebuild
		// the adapter.
		currentPage = 1;
		initData(this, user_id, currentPage);
	}
	
	/**
	 * 加载操作
	 */
	private void loadMoreTask() {
		currentPage++;
		initData(this, user_id, currentPage);
	}
	public void onFooterLoad(AbPullToRefreshView mAbPullToRefreshView) {
		loadMoreTask();
	}
}
