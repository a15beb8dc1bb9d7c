/*
 * Lists a trainee's meal records, each row showing the meal kind and its time. The record's type
 * code is trimmed and mapped: 1 to breakfast, 2 to lunch and 3 to dinner. Any other value,
 * including an empty one, shows an empty label.
 */
package com.brivovo.learningapp.discover.trainclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.brivovo.learningapp.discover.trainclass.bean.ClassFoodRecordBean;
import com.velrovik.tools.StringHelper;

import java.util.List;

/**
 * 短期培训班 用餐记录推荐ListView Adapter
 */

public class TrainDinnerRecordAdapter extends ArrayAdapter<ClassFoodRecordBean> {
    private int mResource;
    private LayoutInflater mInflater;
    /**
     * Needs two ids: the meal type text, then the time text.
     */
    private int[] mTo;

    public TrainDinnerRecordAdapter(Context context, List<ClassFoodRecordBean> array,
                                int resource, int[] to) {
        super(context, resource, array);

        this.mResource = resource;
        this.mTo = to;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view ;
        if (convertView == null) {
            view = mInflater.inflate(mResource, parent, false);
        } else {
            view = convertView;
        }

        TextView typeText = AbViewHolder.get(view, mTo[0]);
        TextView timeText = AbViewHolder.get(view, mTo[1]);

        final ClassFoodRecordBean user = getItem(position);

        // A null item leaves the recycled row's previous texts unchanged.
        if(user != null){
            String type = StringHelper.toTrim(user.getEat_food_type());//类型：1早餐，2午餐，3晚餐
            String type1 = "";//类型：早餐，午餐，晚餐
            // Compared as strings after trimming, so " 2 " counts as lunch but "02" does not.
            if(type.equals("1")){
                type1 = "早餐";
            }else if(type.equals("2")){
                type1 = "午餐";
            }else if(type.equals("3")){
                type1 = "晚餐";
            }

            typeText.setText(type1);
            timeText.setText(StringHelper.toTrim(user.getEat_food_time()));//日期

        }
        return view;
    }
}
