/*
 * Shows the signed-in user's pushed messages in a paged list with pull-down refresh and footer
 * loading, lets the user clear them all, and opens a detail screen for a tapped message. onResume,
 * a header pull and a footer pull all go through initData, which sends the page request and, on
 * success, hands the rows to initListAdapter. currentPage and pageCount, shared by these calls,
 * decide which page is requested and when paging stops. The clear button asks for confirmation in
 * a dialog and then calls delUserMessage. Font scale is pinned to 1.0 when the base context is
 * attached.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.PersonalMessageListAdapter;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.bean.user.UserMessage;
import com.velrovik.ldzp.db.bean.user.UserMessageData;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class PersonalMessageActivity extends Activity implements
		View.OnClickListener, AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AdapterView.OnItemClickListener {
	private ImageView goback;
	private TextView clean_out;
	private AbHttpUtil mAbHttpUtil;
	private ListView pMessagelistvView;
	/**
	 * Page-1 list from the latest reply; footer pages are appended to it, and taps look up rows in
	 * it.
	 */
	private List<UserMessage> userMessageList;
	private TextView loadingTextView;
	private User userBean = new User();
	/**
	 * Stays empty when no user bean exists; it is sent with every list and clear request.
	 */
	private String user_id = "";
	// pull Down To Refresh
	private AbPullToRefreshView mAbPullToRefreshView = null;

	private PersonalMessageListAdapter personalMessageListAdapter;
	private int currentPage = 1;
	/**
	 * Total pages from the last parsed reply; 0 until one arrives.
	 */
	private int pageCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_message);
		userBean = ((GlobalApplication) getApplication()).getUserBean();
		if (userBean != null) {
			user_id = userBean.getId();
		}
		initView();

	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// applyOverrideConfiguration takes effect only when it is called before the activity first
		// reads its resources, which this hook allows.
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}
		// Copies the current configuration so locale and other settings are kept and only
		// fontScale changes; the system font-size setting then no longer scales this screen's
		// text.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = 1.0f;
		applyOverrideConfiguration(configuration);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return, for example from a detail screen, and starts
		// again from page 1 so the reply replaces the list.
		currentPage = 1;
		initData(currentPage, user_id);
	}

	private void initView() {
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		clean_out = (TextView) findViewById(R.id.clean_out);
		clean_out.setOnClickListener(this);
		pMessagelistvView = (ListView) findViewById(R.id.personal_message_list);
		pMessagelistvView.setOnItemClickListener(this);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.message_list_refresh);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		loadingTextView = (TextView) findViewById(R.id.personal_message_loading);
		loadingTextView.setVisibility(View.GONE);
	}

	/**
	 * 获得推送消息列表
	 *
	 * @param user_id
	 */
	private void initData(final int pageNow, String user_id) {
		// Refuses a page beyond pageCount, except page 1. Example: pageCount is 2 and a footer
		// pull raises currentPage to 3; 3 > 2, so it returns to 2, shows a toast that there is no
		// more, and closes the footer. The check reads currentPage, so callers set it before
		// calling.
		if (currentPage>pageCount&&currentPage!=1) {
			currentPage--;
			AbToastUtil.showToast(PersonalMessageActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
		}else{
			// 初始化网络请求
			if (mAbHttpUtil == null) {
				mAbHttpUtil = AbHttpUtil.getInstance(this);
			}
			mAbHttpUtil.setTimeout(20000);
			AbRequestParams params = new AbRequestParams();
			// The user_id parameter shadows the field; every caller passes the field.
			params.put("user_id", user_id);
			params.put("pageNow", "" + pageNow);
			mAbHttpUtil.get("https://www.learning.example:10060/V2/user/user_queryUserMessage",
					params, new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							loadingTextView.setVisibility(View.GONE);
							// A rejected or unparsable reply leaves the list and pageCount as they
							// were; the loading hint is already hidden above.
							if (OnSucessParamTool.onSucessResult(
									PersonalMessageActivity.this, content)) {
								UserMessageData userMessageData = GsonUtils.fromJson(
										content, UserMessageData.class);
								if (userMessageData != null) {
									List<UserMessage> data = userMessageData
											.getUserMessage();
									pageCount = userMessageData.getPageCount();
									// Runs even for an empty page; on page 1 that removes the
									// adapter, so the hint below becomes the only thing shown.
									initListAdapter(pageNow, data);
									if (data != null && data.size() > 0) {
										loadingTextView.setVisibility(View.GONE);
									} else {
										loadingTextView.setText("暂无相关内容");
										loadingTextView.setVisibility(View.VISIBLE);
									}
								}
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							AbToastUtil.showToast(PersonalMessageActivity.this,
									error.getMessage());
							// Undoes the page step of a failed footer load, so the next pull
							// retries it: if page 3 fails, currentPage drops back to 2. This is
							// skipped for page 1 and when currentPage has already moved on.
							if (pageNow != 1 && currentPage == pageNow) {
								currentPage = pageNow - 1;
							}
							// Both indicators are closed because a failure may come from either a
							// header refresh or a footer load.
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
							loadingTextView.setVisibility(View.GONE);
						}

						@Override
						public void onStart() {
							// 开始执行前
							loadingTextView.setVisibility(View.VISIBLE);
							loadingTextView.setText("正在努力加载中，请稍后");
						}

						@Override
						public void onFinish() {
							// Page 1 comes from a header pull or onResume, later pages from the
							// footer, so only the matching indicator is closed.
							if (pageNow == 1) {
								mAbPullToRefreshView.onHeaderRefreshFinish();
							} else {
								mAbPullToRefreshView.onFooterLoadFinish();
							}
						}

					});
		}

	}

	/**
	 * Page 1 replaces the list and binds a new adapter only when it has items; on an empty first
	 * page the ListView's adapter is removed. Later pages are appended into the list object
	 * the adapter already holds.
	 */
	private void initListAdapter(int pageNow, List<UserMessage> data) {
		// 第一页数据显示listView将刷新，后面使用addAll方法添加
		if (pageNow == 1) {
			userMessageList = data;
			if (userMessageList != null && userMessageList.size() > 0) {
				personalMessageListAdapter = new PersonalMessageListAdapter(this,
						R.layout.personal_message_list_item, userMessageList,
						new int[] { R.id.message_img, R.id.message_title,
								R.id.message_content, R.id.message_time });
				pMessagelistvView.setAdapter(personalMessageListAdapter);
			} else {
				pMessagelistvView.setAdapter(null);
			}
		} else {
			if (data != null) {
				userMessageList.addAll(data);
			}
			personalMessageListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback:
				finish();
			break;

			case R.id.clean_out:
				// Nothing is deleted until the positive button is pressed; the negative button
				// only dismisses the dialog.
				CustomDialog.Builder builder = new CustomDialog.Builder(this);
				builder.setMessage("确定要清空吗？ ");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								delUserMessage(user_id);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();

			break;
			default:
			break;
		}
	}

	/**
	 * 清空消息
	 *
	 * @param user_id
	 */
	protected void delUserMessage(String user_id) {
		// 初始化网络请求
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		// Only user_id is sent, so the request concerns all of the user's messages, not only the
		// loaded pages.
		params.put("user_id", user_id);
		mAbHttpUtil.get(
				"https://www.learning.example:10060/V2/user/user_delUserMessage", params,
				new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (OnSucessParamTool.onSucessResult(
								PersonalMessageActivity.this, content)) {
							// The adapter and list exist only after a non-empty page 1; without
							// them, only the hint changes.
							if (personalMessageListAdapter != null
									&& userMessageList != null) {
								personalMessageListAdapter.clear();
								personalMessageListAdapter
										.notifyDataSetChanged();
							}
							// The empty hint is shown whenever the server accepts the clear, even
							// if nothing was loaded.
							loadingTextView.setText("暂无相关内容");
							loadingTextView.setVisibility(View.VISIBLE);

						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(PersonalMessageActivity.this,
								error.getMessage());
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						mAbPullToRefreshView.onFooterLoadFinish();
					}

				});
	}

	/**
	 * header 刷新监听
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/**
	 * 下拉刷新
	 */
	private void refreshTask() {
		// Reset before initData so its page guard sees page 1 and the reply replaces the list.
		currentPage = 1;
		initData(currentPage, user_id);
	}

	/**
	 * footer 加载监听
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	/*
	 * 上拉加载
	 */
	private void loadMoreTask() {
		// 加载下一页
		currentPage++;
		// The raised value is both the requested page and the value initData's guard checks.
		initData(currentPage, user_id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are read from userMessageList, the list the adapter shows.
		UserMessage usermessage = userMessageList.get(position);
		// Type "3" messages open the event screen only when they carry a non-empty xml_url and
		// otherwise do nothing; every other type opens the detail screen.
		if (StringHelper.toTrim(usermessage.getT_type_()).equals("3")) {
			if (!StringHelper.toTrim(usermessage.getT_xml_url_()).equals("")) {
				Intent intent = new Intent(PersonalMessageActivity.this,
						PersonalMessageEventActivity.class);
				intent.putExtra("id", usermessage.getId());
				intent.putExtra("xml_url",
						StringHelper.toTrim(usermessage.getT_xml_url_()));
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(PersonalMessageActivity.this,
					PersonalMessageDetailActivity.class);
			// These extra keys (id, title, content and time) are the ones
			// PersonalMessageDetailActivity reads in getData; all but id are trimmed.
			intent.putExtra("id", usermessage.getId());
			intent.putExtra("title",
					StringHelper.toTrim(usermessage.getT_title_()));
			intent.putExtra("content",
					StringHelper.toTrim(usermessage.getT_content_()));
			intent.putExtra("time",
					StringHelper.toTrim(usermessage.getT_pub_time_()));
			startActivity(intent);
		}
	}
}
