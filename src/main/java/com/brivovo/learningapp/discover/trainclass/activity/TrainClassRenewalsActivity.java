/*
 * Loads one class member's meal record for a training class and draws it as table rows, one per
 * date, with marks for breakfast, lunch and dinner. parseIntent reads the two ids and initData
 * posts them through TrainClassHttpServer with this activity as callback. The callback then drives
 * doStart, doSuccess, doFinish and doFailure. The same successful response also supplies the class
 * start and end dates and a renewal time map. The bottom bar forwards all of these to
 * DinnerRenewalsDateActivity, so they are null if it is tapped before a response arrives.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.common.base.activity.BaseBackActivity;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassRenewalsBean;
import com.brivovo.learningapp.discover.trainclass.bean.UserDinnerDate;
import com.brivovo.learningapp.discover.trainclass.entity.TrainClassRenewalsIndex;
import com.brivovo.learningapp.discover.trainclass.httpserver.IBaseHttpService;
import com.brivovo.learningapp.discover.trainclass.httpserver.TrainClassHttpServer;
import com.brivovo.learningapp.discover.trainclass.utils.TrainClassUtils;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 预约点餐记录
 */
public class TrainClassRenewalsActivity extends BaseBackActivity implements IBaseHttpService {

	private TableLayout mTableLayout;
	private CustomProgressDialog progressDialog;
	private String trainclassid;// 培训班id
	private String class_user_id;// 学员id
	private LinearLayout bottomLayout;

	/**
	 * Class start and end dates from the last successful response. They are passed on as the date
	 * range.
	 */
	private String startdate;
	private String enddate;

	/**
	 * Renewal times from the response, keyed by string with a set of strings each. The whole map
	 * is forwarded in the bundle.
	 */
	private Map<String, Set<String>> dinner_times;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dinner_renewals;
	}

	@Override
	protected void parseIntent(Intent itent) {
		// Both ids come from the launching intent's extras and are sent as the request parameters.
		class_user_id = itent.getExtras().getString("class_user_id");
		trainclassid = itent.getExtras().getString("trainclassid");
	}

	@Override
	protected void initView() {
		// The top bar's next area is hidden, matching the empty onTopNextListener.
		topContainerView.setNextContentVisibility(View.GONE);
		mTableLayout = (TableLayout) findViewById(R.id.recordTable);
		// Stretching every column lets the date cell and the three meal cells share the row width.
		mTableLayout.setStretchAllColumns(true);
		progressDialog = new CustomProgressDialog(this);
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		bottomLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("class_user_id", class_user_id);
				bundle.putString("trainclassid", trainclassid);
				bundle.putString(TrainClassUtils.START_TRAINCLASS_DATE, startdate);
				bundle.putString(TrainClassUtils.STOP_TRAINCLASS_DATE, enddate);
				// A Bundle takes the map only as a Serializable, hence the cast.
				bundle.putSerializable("dinner_times", (Serializable) dinner_times);
				openActivity(DinnerRenewalsDateActivity.class, bundle, false);
			}
		});
	}

	@Override
	protected void initData() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("class_user_id", class_user_id);
		params.put("trainclassid", trainclassid);
		TrainClassHttpServer server = new TrainClassHttpServer(this,
				"/gansuTrainApiV2/trainClassPrice/trainClassPrice_queryXufei", params);
		// Registers this activity to receive the request's start, success, finish and failure
		// callbacks.
		server.setiBaseHttpService(this);
		server.doBusiness();
	}

	@Override
	public void doStart() {
		progressDialog.setMessage("查询用餐记录...");
		progressDialog.show();
	}

	@Override
	public void doSuccess(int statusCode, String content) {
		if (OnSucessParamTool.onSucessResult(this, content)) {
			TrainClassRenewalsBean bean = GsonUtils.fromJson(content, TrainClassRenewalsBean.class);
			// When isSuccess is false, the server's error text is toasted and the table and stored
			// dates stay as they were.
			if (bean.isSuccess()) {
				TrainClassRenewalsIndex indx = bean.getData();
				// The rows are drawn from the eat-time list before the dates and map are stored
				// from the same data.
				initTableLayoutView(indx.getEatTimeList());
				startdate = indx.getStartTime();
				enddate = indx.getEndTime();
				dinner_times = indx.getXufeiTimeMap();
			} else {
				AbToastUtil.showToast(this, bean.getError());
			}
		}
	}

	@Override
	public void doFinish() {
		progressDialog.dismiss();
	}

	@Override
	public void doFailure(int statusCode, String content, Throwable error) {
		progressDialog.dismiss();
		AbToastUtil.showToast(this, error.getMessage());
	}

	private void initTableLayoutView(List<UserDinnerDate> list) {

		// Clearing first means a repeated load replaces the rows instead of adding to them.
		mTableLayout.removeAllViews();

		for (UserDinnerDate info : list) {

			View view = LayoutInflater.from(this).inflate(R.layout.item_record_text, null);
			TextView dateView = (TextView) view.findViewById(R.id.dateCell);
			ImageView breakfastImageView = (ImageView) view.findViewById(R.id.breakfastCell);
			ImageView lunchImageView = (ImageView) view.findViewById(R.id.lunchCell);
			ImageView dinnerImageView = (ImageView) view.findViewById(R.id.dinnerCell);

			dateView.setText(info.getEat_time());

			// Each meal takes a blue mark for 1 and a red mark for 2. Any other value keeps the
			// image from item_record_text. For example, a day with breakfast 1, lunch 2 and dinner
			// 0 shows blue, then red, then the layout default.
			if (info.getIs_breakfast_().intValue() == 1) {
				breakfastImageView.setImageResource(R.drawable.shuidi_blue);
			} else if (info.getIs_breakfast_().intValue() == 2) {
				breakfastImageView.setImageResource(R.drawable.shuidi_red);
			}

			if (info.getIs_lunch_().intValue() == 1) {
				lunchImageView.setImageResource(R.drawable.shuidi_blue);
			} else if ((info.getIs_lunch_().intValue() == 2)) {
				lunchImageView.setImageResource(R.drawable.shuidi_red);
			}

			if (info.getIs_dinner_().intValue() == 1) {
				dinnerImageView.setImageResource(R.drawable.shuidi_blue);
			} else if (info.getIs_dinner_().intValue() == 2) {
				dinnerImageView.setImageResource(R.drawable.shuidi_red);
			}
			// Rows are added in list order, so the table follows the server's date order.
			mTableLayout.addView(view);
		}
	}

	@Override
	public void onTopBackListener() {
		finish();
	}

	@Override
	public void onTopNextListener() {
	}
}
