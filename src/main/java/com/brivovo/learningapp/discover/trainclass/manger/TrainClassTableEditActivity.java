/*
 * Loads one schedule entry by the "schduleTeacherId" extra and shows its name, time, teacher and
 * address. It fills two non-cyclic wheels with the type and class-hour choices and turns each to
 * the entry's current value. Saving posts the schedule ids, the ids picked on the wheels and the
 * typed address. On an accepted answer it toasts, sends 20016 on RxBus and closes. The load must
 * have answered before save does anything, because save takes the schedule id, both lists and the
 * fallback values from the loaded bean.
 */
package com.brivovo.learningapp.discover.trainclass.manger;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.StringTypeAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.Spinitem;
import com.brivovo.learningapp.discover.trainclass.bean.TrainEditBean;
import com.brivovo.learningapp.discover.trainclass.httpserver.TrainDataListener;
import com.contrarywind.view.WheelView;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

import java.util.List;

/**
 * 编辑课表: one schedule entry of a class (extra "schduleTeacherId", from getEditClassSchduleInfo): its
 * type and class hours are picked on wheels (schduleTypeList, classHourList), the place typed;
 * updateClassSchdule saves it and code 20016 on RxBus reloads the schedule lists.
 */
public class TrainClassTableEditActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private String schduleTeacherId;
    /**
     * The loaded edit info. It stays null until getEditClassSchduleInfo answers, and save returns
     * at once while it is null.
     */
    private TrainEditBean editBean;
    private TextView nameView, timeView, teacherView;
    private WheelView typeWheel, hourWheel;
    private EditText addressEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_table_edit;
    }

    @Override
    public void initView() {
        mContext = this;
        // Read once here and sent with both the load request and the save request.
        schduleTeacherId = getIntent().getStringExtra("schduleTeacherId");
        ((TextView) findViewById(R.id.top_center_txt)).setText("编辑课表");
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.table_edit_name);
        timeView = (TextView) findViewById(R.id.table_edit_time);
        teacherView = (TextView) findViewById(R.id.table_edit_teacher);
        typeWheel = (WheelView) findViewById(R.id.table_edit_type);
        hourWheel = (WheelView) findViewById(R.id.table_edit_hour);
        addressEdit = (EditText) findViewById(R.id.table_edit_address);
        // Non-cyclic, so each wheel stops at its first and last item instead of wrapping around.
        typeWheel.setCyclic(false);
        hourWheel.setCyclic(false);
    }

    @Override
    public void initData() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("schduleTeacherId", schduleTeacherId);
        mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/classSchdule/getEditClassSchduleInfo", params, new TrainDataListener<TrainEditBean>(mContext, TrainEditBean.class) {
            @Override
            protected void onData(TrainEditBean bean) {
                showBean(bean);
            }
        });
    }

    private void showBean(TrainEditBean bean) {
        // Kept for save, which reads the schedule id, both option lists and the current type and
        // hour from it.
        editBean = bean;
        nameView.setText(StringHelper.toTrim(bean.getSchduleName()));
        timeView.setText("上课时间：" + StringHelper.toTrim(bean.getClassdate()) + " " + StringHelper.toTrim(bean.getClasstime()));
        teacherView.setText("授课老师：" + StringHelper.toTrim(bean.getTeacherName()));
        addressEdit.setText(StringHelper.toTrim(bean.getAddress()));
        typeWheel.setAdapter(new StringTypeAdapter(bean.getSchduleTypeList()));
        // An unknown or missing type leaves the wheel on the first item, because indexOf falls
        // back to 0.
        typeWheel.setCurrentItem(indexOf(bean.getSchduleTypeList(), bean.getType()));
        hourWheel.setAdapter(new StringTypeAdapter(bean.getClassHourList()));
        // The hour is matched by its string form, so an hour of 2 selects the item whose trimmed
        // id is "2".
        hourWheel.setCurrentItem(indexOf(bean.getClassHourList(), String.valueOf(bean.getHour())));
    }

    /** The position of the item with this id, 0 when there is none. */
    private static int indexOf(List<Spinitem> items, String id) {
        // A null list also gives position 0.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                // Both sides pass through toTrim before the comparison, so surrounding spaces do
                // not prevent a match.
                if (StringHelper.toTrim(items.get(i).getId()).equals(StringHelper.toTrim(id))) {
                    return i;
                }
            }
        }
        return 0;
    }

    /** The id of the picked item, or fallback when the list is empty. */
    private static String picked(List<Spinitem> items, WheelView wheel, String fallback) {
        if (items == null || items.isEmpty()) {
            // With no options there is nothing to pick, so the caller's fallback, the entry's
            // current value, is sent unchanged.
            return fallback;
        }
        // Clamps the wheel position into the list. With 3 items a position of 5 gives 2 and -1
        // gives 0, so the lookup cannot go out of range.
        int index = Math.max(0, Math.min(wheel.getCurrentItem(), items.size() - 1));
        return StringHelper.toTrim(items.get(index).getId());
    }

    private void save() {
        // Pressing save before the load has answered does nothing.
        if (editBean == null) {
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("schduleTeacherId", schduleTeacherId);
        params.put("schduleId", StringHelper.toTrim(editBean.getSchduleid()));
        // When the type list is empty, the bean's own type is sent instead.
        params.put("type", picked(editBean.getSchduleTypeList(), typeWheel, StringHelper.toTrim(editBean.getType())));
        params.put("hour", picked(editBean.getClassHourList(), hourWheel, String.valueOf(editBean.getHour())));
        // The address is sent exactly as typed, without trimming.
        params.put("address", addressEdit.getText().toString());
        mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/classSchdule/updateClassSchdule", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The save counts as done only when onSucessResult accepts the response body;
                // otherwise the screen stays open.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    AbToastUtil.showToast(mContext, "保存成功");
                    Entity entity = new Entity();
                    entity.setMsg("nihao");
                    // Sent before finish, so the entry is already saved when listeners react.
                    RxBus.get().send(20016, entity);
                    finish();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A network failure shows the error message and keeps the screen open for another
                // try.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // goback closes without saving, and next runs save.
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.next:
                save();
                break;
            default:
                break;
        }
    }
}
