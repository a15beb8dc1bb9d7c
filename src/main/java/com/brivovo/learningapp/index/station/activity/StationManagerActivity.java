/*
 * Lists every locally stored station with a check box through StationAddAdapter, passing it the
 * user's own station id so that row stays on. Done rebuilds the stored order from the adapter's
 * rows and returns RESULT_OK; the back arrow finishes without storing, so the result stays the
 * default canceled one.
 */
package com.brivovo.learningapp.index.station.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivovo.learningapp.adapter.index.StationAddAdapter;
import com.brivovo.learningapp.bean.station.StationBean;
import com.brivovo.learningapp.index.station.utils.StationDataUtils;
import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the stations shown as tabs on the station page: every stored station with a check box,
 * the user's own station (LOCAL_STATION_ID) locked on. "Done" stores the choice, checked stations
 * first, and returns RESULT_OK so the caller reloads its tabs.
 */
public class StationManagerActivity extends Activity implements View.OnClickListener {

    private String local_stationid;
    private StationAddAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_a_station_manager);
        // Id of the user's own station; toTrim is applied before each use.
        local_stationid = getIntent().getStringExtra(StationDataUtils.LOCAL_STATION_ID);
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.station_manager));
        TextView next = (TextView) findViewById(R.id.next);
        next.setText(getResources().getString(R.string.home_done));
        next.setOnClickListener(this);
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);

        List<StationBean> stations = StationDataUtils.getInstance(this).loadAllLocalStationList();
        adapter = new StationAddAdapter(this, R.layout.activity_index_a_station_manager_item, stations, StringHelper.toTrim(local_stationid));
        ((ListView) findViewById(R.id.station_manager_list)).setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                // Leaving this way drops any changed check marks.
                finish();
                break;
            case R.id.next:
                saveStations();
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void saveStations() {
        List<StationBean> selected = new ArrayList<StationBean>();
        List<StationBean> others = new ArrayList<StationBean>();
        // The own station is forced on even if its flag was cleared, then rows split by flag.
        // Example: A (own, flag off), B (on), C (off) gives selected A, B and others C.
        for (StationBean bean : adapter.getmData()) {
            if (StringHelper.toTrim(bean.getId()).equals(StringHelper.toTrim(local_stationid))) {
                bean.setFlag(true);
            }
            if (bean.isFlag()) {
                selected.add(bean);
            } else {
                others.add(bean);
            }
        }
        // Checked stations come first, so saveStationList gives them the lowest stationorder
        // values and stores them as selected.
        selected.addAll(others);
        StationDataUtils.getInstance(this).saveStationList(selected);
    }
}
