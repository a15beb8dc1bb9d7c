/*
 * Loads the user's finished exams one page at a time into list, which ExaminationAdapter shows.
 * Pulling down reloads page 1 and replaces the rows. Pulling up fetches the next page while
 * currentPage is below the pageCount the server last reported. A tap passes the exam's ks00101 and
 * user_id to ExamLookPaperService.
 */
package com.brivovo.exam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.exam.adapter.ExaminationAdapter;
import com.brivovo.exam.bean.Exam;
import com.brivovo.exam.bean.ExamListBean;
import com.brivovo.exam.httpservice.ExamLookPaperService;
import com.brivovo.learningapp.support.http.URLHelper;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 考试记录: the user's finished exams (exam/exam_queryOverExamList), page by page. A tap on an exam
 * whose paper may be viewed (ks00103 "1") opens the paper with the user's answers.
 */
public class ExamExaminationRecordActivity extends Activity implements AdapterView.OnItemClickListener,
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbHttpUtil mAbHttpUtil;
	private String user_id;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView listView;
	private TextView noDataView;
	private ExaminationAdapter adapter;
	private List<Exam> list = new ArrayList<Exam>();
	/**
	 * The last page that loaded. It changes only in onSuccess, so after a failed request the next
	 * footer load asks for the same page again.
	 */
	private int currentPage = 1;
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_examination_record);
		User user = ((GlobalApplication) getApplication()).getUserBean();
		if (user != null) {
			user_id = user.getId();
		}
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		((TextView) findViewById(R.id.top_center_txt)).setText("考试记录");
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.exam_record_refresh);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		listView = (ListView) findViewById(R.id.exam_record_list);
		noDataView = (TextView) findViewById(R.id.exam_record_no_data);
		adapter = new ExaminationAdapter(this, R.layout.exam_examination_item,
				new int[]{R.id.examination_title, R.id.examination_examtype, R.id.examination_examtime,
						R.id.examination_examduration}, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getList(1);
	}

	private void getList(final int pageNow) {
		// Sets a 20-second timeout on the AbHttpUtil instance before each request.
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("pageNow", pageNow + "");
		params.put("user_id", user_id);
		mAbHttpUtil.get(URLHelper.BASE_URL + URLHelper.exam_records, params, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				if (OnSucessParamTool.onSucessResult(ExamExaminationRecordActivity.this, content)) {
					ExamListBean bean = GsonUtils.fromJson(content, ExamListBean.class);
					if (bean != null) {
						pageCount = bean.getPageCount();
						currentPage = pageNow;
						// Page 1 replaces the rows and later pages append, so a refresh does not
						// duplicate exams.
						if (pageNow == 1) {
							list.clear();
						}
						if (bean.getRows() != null) {
							list.addAll(bean.getRows());
						}
						adapter.notifyDataSetChanged();
					}
				}
				// Runs after every success response, even when the content was rejected, so the
				// no-data text follows whatever list holds.
				noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onFinish() {
				// Stops whichever spinner started this request, based on the page that was asked
				// for.
				if (pageNow == 1) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
				} else {
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				AbToastUtil.showToast(ExamExaminationRecordActivity.this, error.getMessage());
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Exam exam = list.get(position);
		// Only a ks00103 value of "1" lets the paper open; any other value gets the toast.
		if ("1".equals(StringHelper.toTrim(exam.getKs00103()))) {
			new ExamLookPaperService(this, exam.getKs00101(), user_id).getUserExamPaper();
		} else {
			AbToastUtil.showToast(this, "该考试不允许查看试卷");
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reset here as well as in onSuccess, so after a failed refresh the next footer load still
		// asks for page 2.
		currentPage = 1;
		getList(currentPage);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// For example, currentPage 3 of pageCount 3 sends no request and just closes the footer.
		if (currentPage < pageCount) {
			getList(currentPage + 1);
		} else {
			mAbPullToRefreshView.onFooterLoadFinish();
		}
	}
}
