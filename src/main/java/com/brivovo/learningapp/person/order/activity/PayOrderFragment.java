/*
 * Shows a paged, pull-to-refresh list of the current user's orders, fetched from the order-list
 * endpoint with pay_flag 2, and lets the user open an order's detail or cancel it after a
 * confirmation dialog. A header pull and every onResume reset to page 1 with a fresh timestamp. A
 * footer pull advances currentPage and reuses the timestamp from the last refresh. Page 1
 * responses build a new adapter, later pages append to orderList, and the pageCount from the last
 * non-empty page decides whether more footer loads are sent. A finished cancel removes the order
 * from the same list.
 */
package com.brivovo.learningapp.person.order.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.person.order.adapter.NoPayOrderAdapter;
import com.brivovo.learningapp.person.order.adapter.PayOrderAdapter;
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.person.order.bean.OrdersPageBean;
import com.brivovo.learningapp.person.order.httpserver.CancelOrderServer;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class PayOrderFragment extends Fragment implements
 AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener,NoPayOrderAdapter.OnAlertLinener,CancelOrderServer.OnCancelListener{

	private Context mContext;
	//加载框
	private TextView loadingView;
	//列表框
	private ListView listView;
	private PayOrderAdapter adapter;
	/**
	 * Backing list shared with the adapter: it is replaced on page 1, appended on later pages and
	 * shrunk on cancel, so the adapter must be notified after each change.
	 */
	private List<Orders> orderList;

	private GlobalApplication application;
	private String user_id;

	private AbPullToRefreshView mAbPullToRefreshView = null;
	//加载页面http链接
	private AbHttpUtil mAbHttpUtil;
	//当前下载页数初始化为第一页
	private int currentPage = 1;
	/**
	 * Total pages reported by the server. It stays 0 until a non-empty page arrives, so before
	 * that the guard in initNoPayOrderData refuses any page above 1.
	 */
	private int pageCount = 0;
	/**
	 * Timestamp sent with every request; it is reset only by refreshTask, never by footer loads.
	 */
	private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	private CustomDialog alertDialog;//提示框Dialog
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page 1 request starts here, and onResume then calls refreshTask as well.
		View rootView = inflater.inflate(R.layout.me_order_list,null);
		initView(rootView);
		initNoPayOrderData(currentPage,currentTime);
		return rootView;
	}
	private void initView(View rootView) {
		mContext = getActivity().getApplicationContext();
		application= (GlobalApplication) mContext.getApplicationContext();
		user_id = application.getUserBean().getId();
		
		loadingView = (TextView) rootView.findViewById(R.id.order_list_loading);
		loadingView.setVisibility(View.GONE);
		
		mAbPullToRefreshView = (AbPullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		
		listView = (ListView) rootView.findViewById(R.id.order_listview);
	}
	/**
	 * 获取订单数据
	 * @param pageNow
	 */
	private void initNoPayOrderData(final int pageNow,String currentTime) {
		// Stops footer loads past the last page. For example, with pageCount 3, loadMoreTask bumps
		// currentPage to 4; it is rolled back to 3, a toast is shown and the footer spinner stops
		// with no request. Page 1 always passes.
		if(currentPage>pageCount&&currentPage!=1){
			currentPage--;
			AbToastUtil.showToast(getActivity(),"\u6ca1\u6709\u66f4\u591a\u4e86");
			mAbPullToRefreshView.onFooterLoadFinish();
			return ;
		}
		mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		//显示第几页
		params.put("pageNow", pageNow+"");
		//当前时间
		params.put("currentTime", currentTime);
		params.put("pay_flag", 2);
		//当前用户id
		params.put("user_id", user_id);
		mAbHttpUtil.post("https://server.example:10060/V2/orders/orders_getOrderList", params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setText("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e");
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				//获取订单json
				OrdersPageBean bean = GsonUtils.fromJson(content, OrdersPageBean.class);
				// A null parse result changes nothing here, so the loading text stays visible.
				if(bean!=null){
					//获取订单信息
					List<Orders> order = bean.getRows();
					if(order!=null&&order.size()>0){
						loadingView.setVisibility(View.GONE);
						// pageCount is taken only from non-empty pages.
						pageCount = bean.getPageCount();
						initOrderAdapter(pageNow,order);
					}else{
						// An empty first page still builds an adapter over an empty list and keeps
						// loadingView visible as the empty-state text. An empty later page just
						// hides it.
						if(pageNow==1){
							initOrderAdapter(pageNow,order);
							loadingView.setText("\u6682\u65e0\u76f8\u5173\u5185\u5bb9");
						}else{
							loadingView.setVisibility(View.GONE);
						}
					}
				}
			}
			@Override
			public void onFinish() {
				// Stops whichever pull indicator matches the page that was requested.
				if (pageNow == 1) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
				} else {
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				loadingView.setVisibility(View.GONE);
				// Rolls currentPage back so the next footer pull retries the same page, but only
				// if no newer request has moved it. For example, if page 3 fails while currentPage
				// is still 3, currentPage becomes 2.
				if(pageNow!=1&&currentPage==pageNow){
					currentPage--;
				}
				AbToastUtil.showToast(getActivity(), error.getMessage());
			}
		});
	}

	//第一页时新建列表，其余页追加数据
	protected void initOrderAdapter(int pageNow, List<Orders> order) {
		// Page 1 replaces the list and binds a new adapter to the five view ids in to. Later pages
		// append to the existing list and adapter, so a page 1 response must already have created
		// them.
		if (pageNow == 1) {
			orderList = order;
			if (orderList == null) {
				orderList = new ArrayList<Orders>();
			}
			
			int[] to = new int[] { R.id.resourceType,R.id.orderBody,R.id.total_amount,R.id.deleteView,R.id.order_list_item_linear};
			adapter = new PayOrderAdapter(mContext, orderList,R.layout.me_order_pay_item ,to);
			adapter.setmOnAlertLinener(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		} else {
			orderList.addAll(order);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	//上拉加载监听
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}
	//下拉刷新监听
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	private void refreshTask(){
		currentPage = 1;
		currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		initNoPayOrderData(currentPage,currentTime); 
	}
	private void loadMoreTask(){//加载
		// Incremented before the request; the guard in initNoPayOrderData or onFailure may roll it
		// back.
		currentPage++;
		initNoPayOrderData(currentPage,currentTime);
	}
	//订单点击详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position is used directly as an index into orderList, the same list the adapter
		// displays.
		Orders order = orderList.get(position);
		if(order!=null){
			Intent intent = new Intent(mContext,OrderDetailActivity.class);
			intent.putExtra("order_id", order.getId());
			startActivity(intent);
		}
	}
	//取消订单
	private void showDialog(final Orders order) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("\u786e\u5b9a\u53d6\u6d88\u8ba2\u5355\u5417");
		builder.setPositiveButton("\u786e\u5b9a",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						alertDialog.dismiss();
						CancelOrderServer cancelordersServer = new CancelOrderServer(getActivity(), order);
						cancelordersServer.setmCancelListener(PayOrderFragment.this);
						cancelordersServer.updateOrderDel();
					}
				});
		builder.setNegativeButton("\u53d6\u6d88",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog.dismiss();
							}
						});
		alertDialog = builder.create();
		alertDialog.show();
	}
	@Override
	public void alertDialog(Orders order) {
		showDialog(order);
	}
	@Override
	public void cancelComplete(Orders order) {
		// List.remove(Object) matches by equals, so the order passed back must match an element of
		// orderList or nothing is removed.
		orderList.remove(order);
		adapter.notifyDataSetChanged();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the list from page 1 with a new timestamp each time the fragment resumes.
		refreshTask();
	}
}
