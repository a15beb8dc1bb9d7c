/*
 * Shows a training class's question banks as a paged, pull-to-refresh list fetched from the
 * server, and turns a tap on a bank into a practice session. onResume and header refresh load page
 * 1, footer pulls load later pages, and currentPage and pageCount are shared between these paths
 * and the response callbacks to stop or roll back paging. Tapping a paid bank either downloads its
 * questions into the local store through TrainClassQuestionBankService and then opens
 * QuestionIndexActivity, or offers to continue or restart a bank already downloaded. The download
 * shows a progress dialog in onStart, and the handler closes it before starting practice.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.brivovo.exam.activity.QuestionIndexActivity;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.bean.QuestionSubjectBean;
import com.brivovo.learningapp.dao.trainclassquestionbank.service.TrainClassQuestionBankService;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassQuestionBankAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClassQuestionBanks;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassQuestionBank;
import com.brivovo.learningapp.discover.trainclass.itemclick.TrainClassQuestionBankOnItemUtils;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.kobjects.base64.Base64;

public class TrainClassExamPracticeActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private ImageView infoBack;

	private AbPullToRefreshView mAbPullToRefreshView = null;

	private CustomListView listView;
	// 班级id
	private String trainclass_id;
	// 临时的分页页数
	private int currentPage = 1;
	// 分页的总数
	private int pageCount = 0;

	private int[] viewIds;
	/**
	 * Kept fixed between refreshes, so every page of one listing is requested with the same
	 * update_time; only refreshTask renews it.
	 */
	private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");

	// 题库列表
	private List<TrainClassQuestionBank> bankList;
	/**
	 * Holds the questions of the bank most recently downloaded and is replaced on each successful
	 * download.
	 */
	private List<QuestionSubject> questionList;
	private TrainClassQuestionBankService questionService;
	// 题库列表适配器
	private TrainClassQuestionBankAdapter bankAdapter;
	// 用户id
	private String user_id;
	private TextView nextTextView;
	private CustomDialog alertDialog;
	private GlobalApplication application;
	/**
	 * Opened in the download request's onStart and closed on failure, in onFinish when nothing was
	 * loaded, or by the handler.
	 */
	private ProgressDialog dialog;
	private AbHttpUtil mAbHttpUtil;
	// 正在加载
	private TextView loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trainclass_exam_practice);
		initConfig();
		// No data is requested here; onResume, which follows onCreate, loads page 1.
		initView();
	}

	/**
	 * 初始化配置
	 */
	private void initConfig() {
		// 获取班级的id
		trainclass_id = StringHelper.toTrim(getIntent().getStringExtra("trainClassId"));
		application = (GlobalApplication) this.getApplication();
		User userBean = application.getUserBean();
		if (userBean != null) {
			user_id = userBean.getId();
		}
		questionService = new TrainClassQuestionBankService(this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
	}

	private void initView() {
		// 返回
		infoBack = (ImageView) findViewById(R.id.goback);
		infoBack.setOnClickListener(this);
		// 正在加载
		loadView = (TextView) findViewById(R.id.trainclass_list_loading);
		nextTextView = (TextView) findViewById(R.id.next);
		nextTextView.setVisibility(View.GONE);
		TextView top_center_txt = (TextView) findViewById(R.id.top_center_txt);
		top_center_txt.setText(getResources().getString(R.string.pxb_kqlx));
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.question_interest_refresh);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		listView = (CustomListView) findViewById(R.id.exam_praise_list);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 获取岗位题库列表数据
	 */
	private void getStationBankList(final int pageNow, String update_time, String trainClassId) {
		// Page 1 always passes, even while pageCount is still 0 before any response. Example:
		// pageCount 3 and loadMoreTask raised currentPage to 4, so 4 > 3, currentPage drops back
		// to 3 and no request is sent.
		if (currentPage > pageCount && currentPage != 1) {
			currentPage--;
			AbToastUtil.showToast(TrainClassExamPracticeActivity.this, "没有更多了");
			mAbPullToRefreshView.onFooterLoadFinish();
		} else {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			// Timeout in milliseconds, set again on each request.
			mAbHttpUtil.setTimeout(20000);
			AbRequestParams params = new AbRequestParams();
			params.put("pageNow", pageNow + "");
			params.put("update_time", update_time);
			// 班级id
			params.put("trainclassid", trainClassId);
			mAbHttpUtil.get("https://www.server.example:10060/V2/trainClass/trainCalss_queryTrainclassTiku", params, new AbStringHttpResponseListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					if (OnSucessParamTool.onSucessResult(TrainClassExamPracticeActivity.this, content)) {
						// Parsed only when OnSucessParamTool.onSucessResult accepts the response
						// text.
						ResultTrainClassQuestionBanks bank = GsonUtils.fromJson(content, ResultTrainClassQuestionBanks.class);
						if (null != bank) {
							List<TrainClassQuestionBank> banks = bank.getTikuList();
							// 总页数
							pageCount = bank.getPageCount();
							// An empty later page changes nothing; only an empty first page shows
							// the no-data text.
							if (banks.size() > 0) {
								initQuestionBankAdapter(pageNow, banks);
							} else if (pageNow == 1) {
								loadView.setVisibility(View.VISIBLE);
								loadView.setText("暂无数据");
							}
						}
					}
				}

				@Override
				public void onFinish() {
					// Closes whichever spinner started this load: the header one for page 1, the
					// footer one otherwise.
					if (pageNow == 1) {// 返回顶部
						mAbPullToRefreshView.onHeaderRefreshFinish();
					} else {
						mAbPullToRefreshView.onFooterLoadFinish();
					}
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					// Rolls a failed later page back so the next pull retries it: page 3 fails
					// with currentPage 3, and currentPage becomes 2. If a refresh has already
					// reset currentPage, the values differ and nothing changes.
					if (pageNow != 1 && currentPage == pageNow) {
						currentPage = pageNow - 1;
					}
					mAbPullToRefreshView.onHeaderRefreshFinish();
					AbToastUtil.showToast(TrainClassExamPracticeActivity.this, error.getMessage());
				}
			});
		}
	}

	/**
	 * 获取题库的详细信息
	 * 
	 * @param bank
	 * @param msg
	 */
	private void getSubjectData(final TrainClassQuestionBank bank, final String msg) {
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		// 题库id
		params.put("tiku_id", bank.getTikuid());
		mAbHttpUtil.post("https://www.server.example:10060/V2/examtraining/examtraining_queryExamQuestion", params, new AbStringHttpResponseListener() {
			// Set only after the questions have gone to the local store; onFinish uses it to
			// choose between closing the dialog and opening practice.
			private boolean loaded;

			@Override
			public void onStart() {
				// 开始
				dialog = ProgressDialog.show(TrainClassExamPracticeActivity.this, "温馨提示", msg);
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				// Unlike the list request, this response is parsed without the OnSucessParamTool
				// check.
				QuestionSubjectBean subject = GsonUtils.fromJson(content, QuestionSubjectBean.class);
				if (subject != null && subject.getRows() != null) {
					questionList = subject.getRows();
					for (QuestionSubject quest : questionList) {
						String img_stream = quest.getImg_stream();
						if (!StringUtils.isEmpty(img_stream)) {
							// Each image arrives as Base64 text, is decoded to bytes, and the text
							// field is cleared, so the stored question carries the bytes instead.
							byte[] pic = Base64.decode(img_stream);
							quest.setImg_stream("");
							quest.setPic_(pic);
						}
					}
					// Status 2 is an update: the old bank record and its questions are deleted
					// before the new ones are inserted.
					if (bank.get_statuts() == 2) {
						questionService.deleteQuestionBank(bank.getTikuid());
						questionService.deleteQuestionByTikuid(bank.getTikuid());
					}
					// The bank record is added only when at least one question was inserted, but
					// loaded is set either way.
					long insertCount = questionService.addQuestionSubject(questionList);
					loaded = true;
					if (insertCount > 0) {
						questionService.addQuestionBank(bank);
					}
				}
			}

			@Override
			public void onFinish() {
				// This message is posted after the request ends, once question data was received. The handler
				// then closes the progress dialog opened in onStart and opens the practice screen.
				if (!loaded) {
					dialog.dismiss();
					return;
				}
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = bank;
				handler.sendMessage(message);
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				dialog.dismiss();
				AbToastUtil.showToast(TrainClassExamPracticeActivity.this, error.getMessage());

			}
		});
	}

	/**
	 * 初始化题库列表适配器
	 * 
	 * @param pageNow
	 * @param tikuList
	 */
	private void initQuestionBankAdapter(int pageNow, List<TrainClassQuestionBank> tikuList) {
		// The page is passed through questionService.initQuestionBankList before it is shown.
		List<TrainClassQuestionBank> newBankList = questionService.initQuestionBankList(tikuList);
		// Page 1 replaces the list and builds a new adapter; a null result becomes an empty list
		// with the no-data text. Later pages append to the list page 1 built.
		if (pageNow == 1) {
			bankList = newBankList;
			if (bankList == null) {
				bankList = new ArrayList<TrainClassQuestionBank>();
				loadView.setVisibility(View.VISIBLE);
				loadView.setText("暂无数据");
			} else {
				loadView.setVisibility(View.GONE);
			}
			viewIds = new int[] { R.id.exam_praise_item_title, R.id.exam_praise_item_pra_type, R.id.exam_praise_item_praisize, R.id.exam_praise_item_prainums, R.id.exam_praise_item_pernum,
					R.id.exam_praise_item_price };
			bankAdapter = new TrainClassQuestionBankAdapter(this, R.layout.exam_praictice_item, viewIds, bankList);
			listView.setAdapter(bankAdapter);
			listView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
		} else {
			bankList.addAll(newBankList);
			bankAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.goback:
			this.finish();
			break;
		default:
			break;
		}
	}

	/** 上拉加载更多 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		loadMoreTask();
	}

	/** 下拉刷新 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		refreshTask();
	}

	/** 下拉刷新处理 */
	private void refreshTask() {
		// 初始化to 1
		currentPage = 1;
		// A refresh takes a new timestamp, which later footer pages then reuse.
		currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
		getStationBankList(currentPage, currentTime, trainclass_id);
	}

	/** 加载更多处理 */
	private void loadMoreTask() {
		// The page number is raised before the guard runs, and the guard lowers it again when it
		// refuses a pull past the last page.
		currentPage = currentPage + 1;
		getStationBankList(currentPage, currentTime, trainclass_id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes bankList directly, the same list the adapter shows.
		final TrainClassQuestionBank bank = bankList.get(position);
		// 付费状态
		int ispay_ = bank.getIspay_();
		// ispay_ 1 chooses by _statuts: 0 downloads, 1 asks whether to continue or restart, and 2
		// downloads again to update. ispay_ 2 is handed to TrainClassQuestionBankOnItemUtils, and
		// any other value does nothing.
		if (ispay_ == 1) {
			int _statuts = bank.get_statuts();
			switch (_statuts) {
			case 0:
				// 查询题库
				getSubjectData(bank, "正在加载题库......");
				break;
			case 1:
				// 下载完成后。开启弹窗，重新练习继续练习
				showDialog(bank);
				break;
			case 2:
				// 更新
				getSubjectData(bank, "正在更新题库......");
				break;
			default:
				break;
			}
		} else if (ispay_ == 2) {
			// 详细练习
			TrainClassQuestionBankOnItemUtils itemUtils = new TrainClassQuestionBankOnItemUtils(this, listView);
			itemUtils.TikuCustomItem(bank);
		}

	}

	/**
	 * Created during construction on the main thread, so message 1 closes the dialog and starts
	 * practice on the UI thread after the download has been stored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				TrainClassQuestionBank bank = (TrainClassQuestionBank) msg.obj;
				gongQuestionBank(bank);
				break;
			}

		}
	};

	/**
	 * 练习
	 * 
	 * @param bank
	 */
	private void gongQuestionBank(TrainClassQuestionBank bank) {
		Intent intent = new Intent(TrainClassExamPracticeActivity.this, QuestionIndexActivity.class);
		// QuestionIndexActivity receives the trimmed bank name and the bank id.
		intent.putExtra("bankName", StringHelper.toTrim(bank.getTikuname()));
		intent.putExtra("tiku_id", bank.getTikuid());
		startActivity(intent);
	}

	/**
	 * 提示对话框
	 * 
	 * @param bank
	 */
	private void showDialog(final TrainClassQuestionBank bank) {
		// 提示
		CustomDialog.Builder builder = new CustomDialog.Builder(TrainClassExamPracticeActivity.this);
		builder.setTitle("提示");
		builder.setPositiveButton("继续练习", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// Continue opens the bank with its saved progress left as it is.
				gongQuestionBank(bank);
				alertDialog.dismiss();
			}
		});
		builder.setNegativeButton("重新练习", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Restart clears the bank's saved progress through clearQuestionBank before
				// opening it.
				questionService.clearQuestionBank(bank.getTikuid());
				gongQuestionBank(bank);
				alertDialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	protected void onResume() {
		// 获取数据
		super.onResume();
		// Each return to this screen reloads page 1, but unlike refreshTask it reuses the existing
		// currentTime.
		currentPage = 1;
		getStationBankList(1, currentTime, trainclass_id);
	}
}
