/*
 * Shows a read-only table of meal bookings passed in the "dinner_times" extra as a list of
 * UserDinnerDate. initView finds and sets up the table before initData reads the list and adds one
 * row per entry. Each row shows the entry's date and a blue marker in each meal column whose flag
 * equals 1.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.UserDinnerDate;
import com.velrovik.ldzp.R;

import java.util.List;

public class TrainClassDinnerListActivity extends Activity implements View.OnClickListener {

    private TableLayout mTableLayout;
    private List<UserDinnerDate> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dinner_list);
        initView();
        initData();
    }

    protected void initView(){
        ImageView mImageBack = (ImageView)findViewById(R.id.goback);
        TextView mTopContent = (TextView) findViewById(R.id.top_center_txt);
        TextView mNext = (TextView)findViewById(R.id.next);

        mImageBack.setOnClickListener(this);
        mTopContent.setText("查看可用餐情况");
        mNext.setVisibility(View.GONE);

        this.mTableLayout = (TableLayout)findViewById(R.id.recordTable);
        this.mTableLayout.setStretchAllColumns(true);

    }

    protected void initData(){
        // The extra must be present, since the list is iterated without a null check.
        this.dataList = (List<UserDinnerDate>) getIntent().getExtras().getSerializable("dinner_times");

        initTableLayoutView();
    }

    private void initTableLayoutView(){

        // Rows keep their list order; any flag other than 1 leaves that cell with whatever image
        // the row layout defines.
        for(UserDinnerDate userDinnerDate:this.dataList){
            View record = LayoutInflater.from(this).inflate(R.layout.item_record_text, null);
            TextView dateCell = (TextView) record.findViewById(R.id.dateCell);
            ImageView breadFastCell = (ImageView)record.findViewById(R.id.breakfastCell);
            ImageView lunchCell = (ImageView)record.findViewById(R.id.lunchCell);
            ImageView dineerCell = (ImageView)record.findViewById(R.id.dinnerCell);

            dateCell.setText(userDinnerDate.getEat_time());
            if(userDinnerDate.getIs_breakfast_() == 1){
                breadFastCell.setImageResource(R.drawable.shuidi_blue);
            }
            if(userDinnerDate.getIs_lunch_() == 1){
                lunchCell.setImageResource(R.drawable.shuidi_blue);
            }
            if(userDinnerDate.getIs_dinner_() == 1){
                dineerCell.setImageResource(R.drawable.shuidi_blue);
            }

            this.mTableLayout.addView(record);
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.goback){
            finish();
        }
    }

    public static void main(String[] args) {

        String sample = "d182b865917441829c06d64802c14fa2#371fae8bcc044d00bbf9ae6877071360#2#2##1#a";

        String[] tmps = sample.split("#");

    }
}
