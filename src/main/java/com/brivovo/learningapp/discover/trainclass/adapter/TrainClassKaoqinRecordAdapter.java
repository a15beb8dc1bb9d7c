/*
 * Lays out attendance records as list rows, each with an optional day and month block, the time
 * slot and either the sign-in time or a red "未考勤" (no attendance) mark. View ids come in a
 * fixed-order array. A record's isShowTime flag decides whether its row shows the date block and
 * gets extra top spacing.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassKaoqinRecord;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class TrainClassKaoqinRecordAdapter extends ArrayAdapter<TrainClassKaoqinRecord> {

    private int mResource;
    /**
     * Read in this order: date block, day, month, sign time, content row, time slot. At least six
     * entries are required.
     */
    private int[] mTo;
    private LayoutInflater mInflater;

    public TrainClassKaoqinRecordAdapter(Context context, List<TrainClassKaoqinRecord> objects,
                                         int resource, int[] to) {
        super(context,resource, objects);
        mResource =resource;
        mTo = to;
        mInflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = mInflater.inflate(mResource,parent, false);
        }

        RelativeLayout timeRelative = (RelativeLayout) AbViewHolder.get(convertView, mTo[0]);
        TextView dayView = (TextView) AbViewHolder.get(convertView, mTo[1]);
        TextView monthView = (TextView) AbViewHolder.get(convertView,mTo[2]);
        TextView signTimeView = (TextView) AbViewHolder.get(convertView,mTo[3]);
        RelativeLayout contentRelativeView = (RelativeLayout) AbViewHolder.get(convertView,mTo[4]);
        TextView timeSlotView = (TextView) AbViewHolder.get(convertView,mTo[5]);
        TrainClassKaoqinRecord kaoqinRecord = getItem(position);
        if (kaoqinRecord != null) {
            // Both parts are cut from k_date in yyyy-MM-dd form: "dd" gives the day and "MM" gives
            // a two-digit month key such as "03".
            String day = DateHelper.formatDateString(kaoqinRecord.getK_date(),"yyyy-MM-dd", "dd");
            String month = DateHelper.formatDateString(kaoqinRecord.getK_date(), "yyyy-MM-dd", "MM");
            // New params are built for each row at 46 dp high. A row without the date block
            // therefore gets no top margin, even when it is recycled from one that had it.
            LinearLayout.LayoutParams contentParam=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    GlobalUtils.dipToPixel(getContext(), 46));
            // When the flag is set, the date block is shown and the content gets a 5 dp top
            // margin; when it is clear, the block is hidden.
            if(kaoqinRecord.isShowTime()){
                contentParam.topMargin=GlobalUtils.dipToPixel(getContext(), 5);
                contentRelativeView.setLayoutParams(contentParam);
                timeRelative.setVisibility(View.VISIBLE);
                dayView.setText(day);
                // The two-digit month is looked up in Constant.MONTH_NUM_TXT and followed by "月".
                monthView.setText(Constant.MONTH_NUM_TXT.get(month) + "月");
            } else {
                contentRelativeView.setLayoutParams(contentParam);
                timeRelative.setVisibility(View.GONE);
            }
            // A null or blank sign time counts as no attendance, shown in red. The colour is set
            // in both branches so that a recycled row does not keep red text.
            if (StringHelper.toTrim(kaoqinRecord.getSign_time()).equals("")) {
                timeSlotView.setText(initSignSlot(kaoqinRecord.getTime_slot()));
                signTimeView.setText("未考勤");
                signTimeView.setTextColor(getContext().getResources().getColor(R.color.red));
            } else {
                signTimeView.setTextColor(getContext().getResources().getColor(R.color.black));
                timeSlotView.setText(initSignSlot(kaoqinRecord.getTime_slot()));
                // The full "yyyy-MM-dd HH:mm:ss" sign time is cut down to "HH:mm".
                signTimeView.setText(DateHelper.formatDateString(StringHelper.toTrim(kaoqinRecord.getSign_time()),"yyyy-MM-dd HH:mm:ss", "HH:mm"));
            }
        }
        return convertView;
    }

    /**
     * Maps the trimmed slot codes "0", "1" and "2" to morning, afternoon and evening prefixes,
     * each ending in "-". Any other code, including null, gives an empty string.
     */
    private String initSignSlot(String time_slot_str) {
        String timeSolotStr = "";
        if (StringHelper.toTrim(time_slot_str).equals("0")) {
            timeSolotStr = "上午-";
        } else if (StringHelper.toTrim(time_slot_str).equals("1")) {
            timeSolotStr = "下午-";
        } else if (StringHelper.toTrim(time_slot_str).equals("2")) {
            timeSolotStr = "晚上-";
        }
        return timeSolotStr;
    }
}
