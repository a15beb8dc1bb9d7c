/*
 * Shows the current user's unpaid orders (request flag pay_flag 1) in a pull-to-refresh list,
 * fetched page by page from the order-list service. Header pulls and every resume reset to page 1
 * with a fresh timestamp; footer pulls advance currentPage and reuse the same timestamp. Page 1
 * builds a new adapter, and later pages append to the same list. Cancelling goes from the adapter
 * to a confirmation dialog to CancelOrderServer, whose callback removes the order locally.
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
import com.brivovo.learningapp.person.order.bean.Orders;
import com.brivovo.learningapp.person.order.bean.OrdersPageBean;
import com.brivovo.learningapp.person.order.httpserver.CancelOrderServer;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.view.CustomDialog;

import java.util.ArrayList;
import java.util.List;

public class NoPayOrderFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener,NoPayOrderAdapter.OnAlertLinener,CancelOrderServer.OnCancelListener{
	private Context mContext;
	private ListView listView;
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private TextView loadingView;
	private NoPayOrderAdapter adapter;
	private List<Orders> orderList;
	private String user_id;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * currentPage is the page last requested; pageCount is the server's page total.
	 */
	private int currentPage=1,pageCount=0;
	/**
	 * Sent with every page request and renewed only by refreshTask, so all footer pages of one
	 * listing carry the same value.
	 */
	private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	private GlobalApplication application;
	
	@Override
	public View onCreateView(LayoutInflater inflate, ViewGroup container,
				Bundle savedInstanceState) {
			View view =  inflate.inflate(R.layout.me_order_list, null);
			initView(view);
			// Loads page 1 as soon as the view exists; onResume then triggers refreshTask as well.
			initNoPayOrderData(currentPage, currentTime);
			return view;
		}
	
	private void initView(View view)
	{
		mContext = getActivity().getApplicationContext();
		application = (GlobalApplication) mContext.getApplicationContext();
		user_id = application.getUserBean().getId();
		loadingView = (TextView) view.findViewById(R.id.order_list_loading);
		loadingView.setVisibility(View.GONE);
		mAbPullToRefreshView = (AbPullToRefreshView)view.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		listView = (ListView) view.findViewById(R.id.order_listview);
	}
	
	/**
	 * Callers set currentPage before calling, because the guard below reads that field rather than
	 * pageNow.
	 */
	private void initNoPayOrderData(final int pageNow,String currentTime)
	{
		// pageCount stays 0 until a non-empty page arrives; with pageCount 3, page 4 stops here.
		// currentPage goes back to 3.
		if (currentPage>pageCount && currentPage!=1) 
		{
			// Rolling back makes the next footer pull ask for the same page again, and the footer
			// animation is closed here because this path sends no request and so never reaches
			// onFinish.
			currentPage--;
			AbToastUtil.showToast(getActivity(), "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		this.mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("pageNow", pageNow+"");
		params.put("currentTime", currentTime);
		params.put("pay_flag", 1);
		params.put("user_id", user_id);
		String url = "https://www.orders-service.example:10060/V2/orders/orders_getOrderList";
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			//开始
			@Override
			public void onStart() {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setText("正在努力加载中，请稍后");
			}
			//成功
			@Override
			public void onSuccess(int statusCode, String content) {
				// If parsing yields null, the list and the loading text stay as they are.
				OrdersPageBean ordersPageBean = GsonUtils.fromJson(content, OrdersPageBean.class);
				if(ordersPageBean!=null)
				{
					List<Orders> ordersList = ordersPageBean.getRows();
					if (ordersList!=null && ordersList.size()>0) 
					{
						loadingView.setVisibility(View.GONE);
						// pageCount is taken only from non-empty pages, so an empty later page
						// leaves the previous total in place.
						pageCount = ordersPageBean.getPageCount();
						//加载数据
						initOrderAdapter(pageNow, ordersList);
					}else 
					{
						if(pageNow==1)
						{
							// initOrderAdapter turns a null list into an empty one, so page 1
							// still gets an adapter and any old rows disappear.
							initOrderAdapter(pageNow, ordersList);
							loadingView.setText("暂无相关内容");
						}else
						{
							loadingView.setVisibility(View.GONE);
						}
					}
				}
			}
			//完成
			@Override
			public void onFinish() {
				// Closes whichever animation started the request: the header for page 1, the
				// footer for later pages.
				if(pageNow==1)
				{
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}else
				{
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
			//失败
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				mAbPullToRefreshView.onHeaderRefreshFinish();
				loadingView.setVisibility(View.GONE);
				// Roll back only if no newer request has moved currentPage since; for example, a
				// failed page 3 leaves currentPage at 2, so the next footer pull retries page 3.
				if(pageNow!=1 && currentPage==pageNow)
				{
					currentPage--;
				}
				AbToastUtil.showToast(getActivity(), error.getMessage());
			}
		});
	}
	
	/**
	 * Page 1 replaces orderList and binds a new adapter to the five view ids. Later pages append
	 * to the existing list, so they assume a page-1 call has already set orderList and adapter.
	 */
	protected void initOrderAdapter(int pageNow, List<Orders> orderList)
	{
		if(pageNow==1)
		{
			this.orderList = orderList;
			if (this.orderList==null) 
			{
				this.orderList = new ArrayList<Orders>();
			}
			int[] to = {R.id.resourceType,R.id.orderBody,R.id.total_amount,R.id.cancelView,R.id.order_list_item_linear};
			adapter = new NoPayOrderAdapter(mContext, this.orderList, R.layout.me_order_list_item, to);
			adapter.setmOnAlertLinener(this);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}else
		{
			this.orderList.addAll(orderList);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * Resets to page 1 with a new timestamp; used by header pulls and onResume.
	 */
	private void refreshTask()
	{
		currentPage = 1;
		currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		initNoPayOrderData(currentPage, currentTime);
	}
	
	/**
	 * Advances the page before requesting; the guard in initNoPayOrderData or onFailure undoes the
	 * step when the page is past pageCount or the request fails.
	 */
	private void loadMoreTask()
	{
		currentPage++;
		initNoPayOrderData(currentPage,currentTime);
	}

	//列表项目点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes orderList directly, the same list object the adapter displays.
		Orders order = orderList.get(position);
		if(order!=null)
		{
			//启动跳转
			Intent intent = new Intent(mContext, OrderDetailActivity.class);
			intent.putExtra("order_id", order.getId());
			// Started through the host activity with request code 60004, so the result arrives in
			// the activity's onActivityResult rather than this fragment's.
			getActivity().startActivityForResult(intent, 60004);
		}
	}

	/**
	 * Kept in a field so that the button listeners, built before the dialog exists, can dismiss
	 * it.
	 */
	private CustomDialog alertDialog;

	/**
	 * 显示警告框
	 * @param order
	 */
	private void showDialog(final Orders order) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("确定删除订单吗");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
				{
					alertDialog.dismiss();
					CancelOrderServer cancelOrderServer = new CancelOrderServer(getActivity(), order);
					// This fragment receives cancelComplete once the cancellation finishes.
					cancelOrderServer.setmCancelListener(NoPayOrderFragment.this);
					cancelOrderServer.cancenlOrder();
				}
			});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) 
				{
					alertDialog.dismiss();
				}
			});
		alertDialog = builder.create();
		alertDialog.show();
	}
	
	/**
	 * Callback from NoPayOrderAdapter; opens the confirmation dialog for the given order.
	 */
	@Override
	public void alertDialog(Orders order) 
	{
		//显示弹框
		showDialog(order);
	}

	@Override
	public void cancelComplete(Orders order) {
		// Removes the order by equals match and redraws the list without refetching from the
		// server.
		orderList.remove(order);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// Every resume reloads page 1 with a fresh timestamp, including the first one right after
		// onCreateView and each return from the detail screen.
		refreshTask();
	}
	
	
}
