/*
 * Lets a user pick a late-line time of day and sends it to the attendance server for one train
 * class, date and time slot. getCustomSettingLateLineView shows a bottom popup with a 24-hour
 * TimePicker. Its confirm button runs CustomOnClickLisener, which formats the picked time into the
 * shared lateLine field, closes the popup and calls settingLateLine to post it. setUpdateSigned
 * must be called before a status 1 to 5 reply arrives, because those replies refresh the signed
 * list through that callback.
 */
package com.brivovo.learningapp.person.trainclassmanager.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.ResultMsg;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassKaoqinSignedFragment;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

/**
 * 设置迟到线业务类
 * 
 */
public class CustomSettingLateLineService {

	private Context mContext;
	private String trainClassId;
	private String time_slot;
	private String date;
	private String lateLine;
	/**
	 * Callback that refreshes the signed list after a successful change; it stays null until
	 * setUpdateSigned is called.
	 */
	TrainClassKaoqinSignedFragment.UpdateSigned updateSigned;

	public CustomSettingLateLineService(Context context, String trainClassId,
			String date, String time_slot) {
		this.mContext = context;
		this.trainClassId = trainClassId;
		this.date = date;
		this.time_slot = time_slot;
	}

	public void getCustomSettingLateLineView(View v, int type) {

		final ConfirmPopuwindow selectPop = new ConfirmPopuwindow(v, mContext, type);
		selectPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);

		View view = selectPop.getContentView();
		view.setBackgroundColor(mContext.getResources().getColor(
				R.color.result_view));

		// 解决点击popuwindow内部view的时候自动关闭popuwindow
		View relativeView = view
				.findViewById(R.id.send_select_type_relative_content);
		// Returning true consumes every touch on the content area, so taps inside the panel are
		// not passed on.
		relativeView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Dismisses on the first touch event of any kind rather than waiting for a full click.
		view.findViewById(R.id.popuwindow_close).setOnTouchListener(
				new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						selectPop.dismiss();
						return true;
					}
				});
		TextView sendSure = (TextView) view
				.findViewById(R.id.train_kaoqin_late_line_sure);
		TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(true);
		// Stops the picker's child fields from taking focus, so the time is changed by scrolling
		// instead of being typed into.
		timePicker.setDescendantFocusability(timePicker.FOCUS_BLOCK_DESCENDANTS);
		sendSure.setOnClickListener(new CustomOnClickLisener(selectPop,
				timePicker));
	}

	/**
	 * 设置迟到线
	 */
	private void settingLateLine() {
		AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
		// 10000 ms, which is a 10-second timeout for this post.
		mAbHttpUtil.setTimeout(10000);
		String url = "https://www.attendance-host.example:10060/V2/attendance/attendance_editDateLine";
		AbRequestParams params = new AbRequestParams();
		params.put("trainclass_id", trainClassId);
		params.put("date", date);
		params.put("time_slot", time_slot);
		// lateLine must already have been built by CustomOnClickLisener.onClick, which sets it
		// just before calling this method.
		params.put("lateline", lateLine);
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onSuccess(int statusCode, String content) {

				// The reply is parsed only if OnSucessParamTool accepts it; if it is rejected or
				// msg is null, no toast is shown here.
				if (OnSucessParamTool.onSucessResult(mContext, content)) {
					ResultMsg msg = GsonUtils
							.fromJson(content, ResultMsg.class);
					if (msg != null) {
						// Statuses 1 to 5 show the server message and refresh the signed list.
						// Statuses -1 to -5 only show the message. Any other status shows a
						// generic "setting failed" toast.
						if (StringHelper.toTrim(msg.getStatus()).equals("1")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
							updateSigned.updateSignedList();
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("2")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
							updateSigned.updateSignedList();
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("3")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
							updateSigned.updateSignedList();
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("4")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
							updateSigned.updateSignedList();
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("5")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
							updateSigned.updateSignedList();
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("-1")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("-2")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("-3")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("-4")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
						} else if (StringHelper.toTrim(msg.getStatus())
								.equals("-5")) {
							AbToastUtil.showToast(mContext, msg.getMsg());
						} else {
							AbToastUtil.showToast(mContext, "设置失败，请重新提交设置");
						}

					}

				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Shows the transport error's message; the server body is not parsed on failure.
				AbToastUtil.showToast(mContext, error.getMessage());
			}
		});

	}

	/**
	 * 确定按钮
	 */
	public class CustomOnClickLisener implements OnClickListener {
		private ConfirmPopuwindow confirmPopuWindow;
		private TimePicker timePicker;

		public CustomOnClickLisener(ConfirmPopuwindow confirmPopuWindow,
				TimePicker timePicker) {
			this.confirmPopuWindow = confirmPopuWindow;
			this.timePicker = timePicker;
		}

		@Override
		public void onClick(View v) {
			// Reset on every click so a new time is not appended to the one sent before. If
			// timePicker is null, an empty string is sent.
			lateLine = "";
			if (timePicker != null) {
				// Zero-pads both parts to an "HH:mm" string. For example, 9 and 5 become "09:05",
				// while 14 and 30 become "14:30".
				if (timePicker.getCurrentHour()<10) {
					lateLine += "0"+timePicker.getCurrentHour();
				}else {
					lateLine += timePicker.getCurrentHour();
				}
				
				if (timePicker.getCurrentMinute()<10) {
					lateLine += ":0"+timePicker.getCurrentMinute();
				}else{
					lateLine += ":"+timePicker.getCurrentMinute();
				}
			}
			// The popup is closed before the request is sent, so a failure is reported only by a
			// toast.
			confirmPopuWindow.dismiss();
			settingLateLine();
		}
	}

	public void setUpdateSigned(
			TrainClassKaoqinSignedFragment.UpdateSigned updateSigned) {
		this.updateSigned = updateSigned;
	}
}
