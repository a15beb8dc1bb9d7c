/*
 * Lets a user pick a late-line time for one trainee, class, date and time slot, then posts it to
 * the server as a manual sign-in. getCustomSettingLateLineView opens a popup with a 24-hour
 * TimePicker. Its confirm button runs CustomOnClickLisener, which writes the chosen time as HH:mm
 * into the shared lateLine field, checks it against the slot, closes the popup and calls
 * settingLateLine. settingLateLine posts lateLine with the constructor values; on an accepted
 * reply it shows the server message, may refresh the signed list through updateSigned, and sends
 * an RxBus event.
 */
package com.brivovo.learningapp.person.trainclassmanager.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.ResultMsg;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassKaoqinNosignFragment;
import com.brivovo.learningapp.view.ConfirmPopuwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

public class CustomManualSignService {
    private Context mContext;

    /**
     * These constructor values stay fixed for the life of the service and are sent unchanged as
     * trainclass_id, k_date, user_id and time_slot in every post.
     */
    private String trainClassId;
    private String date;
    private String user_id;
    private String time_slot;
    /**
     * Written by CustomOnClickLisener.onClick and read by settingLateLine, so it must be filled
     * before the post is built.
     */
    private String lateLine;
    TrainClassKaoqinNosignFragment.UpdateSigned updateSigned;

    public CustomManualSignService(Context context, String trainClassId, String date
            , String user_id, String time_slot) {
        mContext = context;
        this.trainClassId = trainClassId;
        this.date = date;
        this.user_id = user_id;
        this.time_slot = time_slot;
    }

    /**
     * The popup is shown with bottom gravity before its content view is looked up and its
     * listeners are wired.
     */
    public void getCustomSettingLateLineView(View anchor, int popupHeight) {
        final ConfirmPopuwindow pop = new ConfirmPopuwindow(anchor, mContext, popupHeight);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        View popuView = pop.getContentView();
        popuView.setBackgroundColor(mContext.getResources().getColor(R.color.result_view));

        RelativeLayout relativeLayout = (RelativeLayout)
                popuView.findViewById(R.id.send_select_type_relative_content);
        // Returning true consumes every touch on the content area, so those touches are not passed
        // on.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        ImageView close =
                (ImageView) popuView.findViewById(R.id.popuwindow_close);
        // This is a touch listener rather than a click listener, so the popup closes on the first
        // touch event, before the finger lifts.
        close.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                pop.dismiss();
                return true;
            }
        });

        TextView sure = (TextView) popuView.findViewById(R.id.train_kaoqin_late_line_sure);
        TimePicker timePicker = (TimePicker) popuView.findViewById(R.id.timePicker);
        // 24-hour mode keeps the hour in 0 to 23, matching the HH pattern used when the time is
        // parsed.
        timePicker.setIs24HourView(true);

        sure.setOnClickListener(new CustomOnClickLisener(pop, timePicker));

    }

    private class CustomOnClickLisener implements View.OnClickListener {

        private ConfirmPopuwindow confirmPopuwindow;
        private TimePicker timePicker;

        public CustomOnClickLisener(ConfirmPopuwindow confirmPopuwindow,
                                    TimePicker timePicker) {
            this.confirmPopuwindow = confirmPopuwindow;
            this.timePicker = timePicker;
        }

        @Override
        public void onClick(View view) {
            // Reset on every click, so each attempt builds a fresh string instead of appending to
            // the previous one.
            lateLine = "";

            if (timePicker != null) {
                int hour = timePicker.getCurrentHour();
                int min = timePicker.getCurrentMinute();
                // Pads each part to two digits: hour 9 and minute 5 become 09:05, while hour 14
                // and minute 30 become 14:30.
                if (hour < 10) {
                    lateLine = lateLine + "0" + hour;
                } else {
                    lateLine = lateLine + String.valueOf(hour);
                }

                if (min < 10) {
                    lateLine = lateLine + ":0" + min;
                } else {
                    lateLine = lateLine + ":" + min;
                }

                // The chosen time and both bounds are parsed with the same HH:mm pattern so that
                // they can be compared with one another.
                long lateLineTime = DateHelper.formatStringToLong(lateLine, "HH:mm");
                long date1Time = DateHelper.formatStringToLong("12:00", "HH:mm");
                long date2Time = DateHelper.formatStringToLong("18:00", "HH:mm");

                // the chosen time has to lie within the time slot
                switch (time_slot) {
                    // Slot 0 accepts any time up to 12:00 inclusive, so 12:00 passes and 12:01 is
                    // refused.
                    case "0":
                        if (lateLineTime > date1Time) {
                            AbToastUtil.showToast(mContext, "请设置上午时间段0点-12点");
                            // Returning here leaves the popup open and sends nothing, so the user
                            // can pick another time.
                            return;
                        }
                        break;
                    // Slot 1 accepts 12:00 to 18:00 with both ends inclusive, so 11:59 and 18:01
                    // are refused.
                    case "1":
                        if (lateLineTime < date1Time || lateLineTime > date2Time) {
                            AbToastUtil.showToast(mContext, "请设置下午时间段12点-18点");
                            return;
                        }
                        break;
                    // Slot 2 accepts 18:00 and later. Any other time_slot value skips every check,
                    // and time_slot must not be null, because switching on a null String throws a
                    // NullPointerException.
                    case "2":
                        if (lateLineTime < date2Time) {
                            AbToastUtil.showToast(mContext, "请设置下午时间段18点-24点");
                            return;
                        }
                        break;
                }
                confirmPopuwindow.dismiss();
                settingLateLine();
            }
        }
    }

    private void settingLateLine() {
        AbHttpUtil abHttpUtil = AbHttpUtil.getInstance(mContext);
        abHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclass_id", trainClassId);
        params.put("k_date", date);
        params.put("user_id", user_id);
        params.put("time", lateLine);
        params.put("time_slot", time_slot);
        abHttpUtil.post("https://www.lms.example:10060/V2/attendance/attendance_signByManual", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The reply is parsed only when onSucessResult accepts the content;
                        // otherwise nothing further happens, and no RxBus event is sent.
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            ResultMsg resultMsg = GsonUtils.fromJson(content, ResultMsg.class);
                            if (resultMsg != null) {
                                // The status is trimmed before each comparison, so " 1" counts as
                                // 1. Statuses 1 to 5 show the message and refresh the list, -1 to
                                // -5 only show the message, and any other status shows a fixed
                                // failure text.
                                if (StringHelper.toTrim(resultMsg.getStatus()).equals("1")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                    updateSigned.updateSignedList();
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("2")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                    updateSigned.updateSignedList();
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("3")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                    updateSigned.updateSignedList();
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("4")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                    updateSigned.updateSignedList();
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("5")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                    updateSigned.updateSignedList();
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("-1")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("-2")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("-3")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("-4")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                } else if (StringHelper.toTrim(resultMsg.getStatus()).equals("-5")) {
                                    AbToastUtil.showToast(mContext, resultMsg.getMsg());
                                } else {
                                    AbToastUtil.showToast(mContext, "设置失败，请重新提交设置");
                                }

                            }
                            // Sent after every accepted reply, whatever its status, and even when
                            // the content does not parse into a ResultMsg.
                            Entity entity = new Entity();
                            entity.setMsg("nihao");
                            RxBus.get().send(20006, entity);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // Only the error's message is shown and there is no retry, so the user has
                        // to confirm a time again.
                        AbToastUtil.showToast(mContext, error.getMessage());

                    }
                });
    }

    /**
     * Must be called before a status 1 to 5 reply arrives, because the success handler calls
     * updateSigned without a null check.
     */
    public void setUpdateSigned(TrainClassKaoqinNosignFragment.UpdateSigned updateSigned) {
        this.updateSigned = updateSigned;
    }

}
