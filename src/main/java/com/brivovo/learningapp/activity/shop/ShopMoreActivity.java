/*
 * Shows one commodity category as a paged grid loaded from the shop server. onCreate reads the
 * title, style and type from the intent, builds the views and requests page 1. A pull-down goes
 * back to page 1 with a fresh timestamp, a pull-up moves currentPage forward, and both go through
 * initData. Each response updates pageCount and either replaces the grid's adapter (page 1) or
 * appends to it (later pages), so currentPage, pageCount and currentTime are shared between these
 * calls and the request callbacks.
 */
package com.brivovo.learningapp.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.shop.ShopNewAdapter;
import com.brivovo.learningapp.bean.shop.Commodity;
import com.brivovo.learningapp.bean.shop.CommodityListBean;
import com.brivovo.learningapp.view.ItemGridView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class ShopMoreActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener,
AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
	private ShopNewAdapter commodityListAdapter;
	
	/**自定义HttpUtil**/
	private AbHttpUtil mAbHttpUtil;
	
	private ImageView shop_more_goback;
	private TextView commodityTypeName;  //标题名称
	private ItemGridView shop_more_view;//商品类型列表
	private TextView loadingTextView; //正在加载	
	
	/** 下拉刷新上拉加载控件 */
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/** 开始页设置 **/
	//当前页
	private int currentPage = 1;
	//最大页数
	private int pageCount = 0;
	/** 当前刷新时间 **/
	private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//收集并管理开启的activity
		ActivityCollector.addActivity(this);
		
		setContentView(R.layout.shop_more);
		
		//获取类型名称
		name =  getIntent().getStringExtra("commodityType");
		//获取分类方式
		style =  StringHelper.toTrim(getIntent().getStringExtra("style"));
		//获取分类id
		type =  StringHelper.toTrim(getIntent().getStringExtra("type"));
		
		initView(); //初始化页面	
		//初始化数据
		initData(currentPage,currentTime);
	}
	
	/**适应字体**/
	@Override
	protected void attachBaseContext(Context baseContext) {
		super.attachBaseContext(baseContext);
		overrideFontScale(baseContext);
	}
	
	/**固定字体缩放比例，不随系统字体大小改变**/
	private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        // Copies the current configuration and pins fontScale to 1.0 so text ignores the system
        // font size setting; applyOverrideConfiguration only works before resources are first
        // used, which is why it runs from attachBaseContext, before onCreate.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

	private void initView() {
		//返回页面
		shop_more_goback = (ImageView) findViewById(R.id.shop_more_goback);
		shop_more_goback.setOnClickListener(this);
		
		commodityTypeName = (TextView) findViewById(R.id.commodity_type_name);
		commodityTypeName.setText(name);
		
		//商品类型列表
		shop_more_view = (ItemGridView)findViewById(R.id.shop_more_view);
		//点击商品查看详情
		shop_more_view.setOnItemClickListener(this);
		
		//下拉刷新实例化
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.shop_more_refresh);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		
		//正在加载
		loadingTextView = (TextView) findViewById(R.id.shop_more_loading);
		//隐藏正在加载
		loadingTextView.setVisibility(View.GONE);
	}
	
	/**分类名**/
	private String name;
	/**分类方式**/
	private String style;
	/**分类id**/
	private String type;
		
	/**数据初始化**/
	private void initData(final int pageNow,String currentTime) {
		//如果已超过最大页数则不能加载
		if (currentPage > pageCount && currentPage != 1) {
			// Reached when a pull-up pushed currentPage past pageCount, e.g. pageCount 3 and
			// currentPage 4: it goes back to 3, a toast says there is no more and the footer
			// stops, with no request; the first load passes although pageCount starts at 0,
			// because currentPage is 1.
			currentPage--;
			AbToastUtil.showToast(ShopMoreActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
			return;
		}
		
		//正式获取商品列表
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		/**设置超时时间20s**/
		mAbHttpUtil.setTimeout(20*1000);
		
		AbRequestParams params = new AbRequestParams();
		params.put("style", style);
		params.put("currentTime", currentTime);
		params.put("type", type);
		params.put("pageNow", ""+pageNow);
				
		mAbHttpUtil.get("https://api.example:10060/V2/shop/shop_commodityList",params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
				loadingTextView.setVisibility(View.VISIBLE);
				loadingTextView.setText("正在努力加载中，请稍后");
			}

			@Override
			public void onFinish() {
				// Only the indicator that started the request is closed: page 1 comes from
				// onCreate or a pull-down, any other page from a pull-up.
				if (pageNow==1) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}else {
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}

			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				loadingTextView.setVisibility(View.GONE);
				// The body is parsed only when OnSucessParamTool.onSucessResult accepts it; if
				// Gson yields null, the empty-content message is shown instead.
				if (OnSucessParamTool.onSucessResult(ShopMoreActivity.this,content)) {
					CommodityListBean commodityBean = GsonUtils.fromJson(content, CommodityListBean.class);
					if (commodityBean!=null) {
						List<Commodity> commodityList = commodityBean.getCommodityList();
						//获取最大页数
						pageCount = commodityBean.getPageCount();
						
						initMoreAdapter(pageNow,commodityList);
						
						loadingTextView.setVisibility(View.GONE);
					}else{
						loadingTextView.setText("暂无相关内容");
						loadingTextView.setVisibility(View.VISIBLE);
					}
				}
			}
			
			// 获取数据失败会调用这里
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				AbToastUtil.showToast(ShopMoreActivity.this, error.getMessage());				
				// Both indicators are closed because a failure does not tell which one started the
				// request.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				loadingTextView.setVisibility(View.GONE);
				// Rolls back a failed load-more so the next pull-up asks for the same page, e.g.
				// page 4 fails and currentPage returns to 3; skipped when currentPage no longer
				// equals pageNow, as after a pull-down reset it to 1.
				if (pageNow != 1 && currentPage == pageNow) currentPage--;
			}

		});		


	}
	
	/**
	 * 初始化商城首页更多Adapter
	 * @param pageNow 当前页码
	 * @param commodityList 商品列表
	 */
	protected void initMoreAdapter(int pageNow, List<Commodity> commodityList) {
		//当前页为1
		if (pageNow ==1) {
				// A page 1 response with a null or empty list leaves the grid and its previous
				// adapter as they were.
				if (commodityList!=null && commodityList.size() > 0) {
					//加载新的商品类型
					commodityListAdapter = new ShopNewAdapter(this, commodityList, R.layout.shop_new_grid_item,
					new int[] { 	
					 R.id.commodity_img,
					 R.id.commodity_name,
					 R.id.commodity_rewards,
					 R.id.commodity_change_nums,
					 R.id.commodity_special_lev,
					 R.id.commodity_special });
					shop_more_view.setAdapter(commodityListAdapter);
					//设置选中时的效果
					shop_more_view.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
					shop_more_view.setFocusableInTouchMode(false);
				}	
		}else {
			//追加数据
			commodityListAdapter.addAll(commodityList);
			// Later pages are appended to the adapter created by the page 1 load, and the grid is
			// redrawn.
			commodityListAdapter.notifyDataSetChanged();
		}
	}		

	//点击商品跳转商品详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//跳转到商品详情页
		Intent intent = new Intent(this,CommodityDetailActivity.class);
		//获取点击商品id
		String commodityId = commodityListAdapter.getItem(position).getId();
		//传递商品id
		intent.putExtra("commodityId", commodityId);
		startActivity(intent);

	}

	//返回键
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.shop_more_goback:
			finish();
		break;
		}
	}

	//下拉刷新
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}
	//上拉加载更多
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();

	}

	//刷新任务
	private void refreshTask(){
		// Page 1 gets past the limit check in initData and makes the response replace the adapter
		// rather than append.
		currentPage = 1;
		//获取最新时间
		currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		//重新获取第一页数据
		initData(currentPage,currentTime);
	}
	//加载更多
	private void loadMoreTask(){
		// Incremented before the request; initData or onFailure undo it when the page is past
		// pageCount or the load fails.
		currentPage++;
		initData(currentPage,currentTime);
	}
}
