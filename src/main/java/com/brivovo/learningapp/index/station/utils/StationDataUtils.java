package com.brivovo.learningapp.index.station.utils;

import android.content.Context;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.bean.station.StationBean;
import com.brivovo.learningapp.support.http.URLHelper;
import com.velrovik.ldzp.db.dao.station.StationInsideDao;
import com.velrovik.ldzp.db.table.StationTable;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The stations (posts) of the station pages, kept in the local station table: the selected ones
 * (isselect "1", in stationorder) make the station tabs, the others come from the server's
 * station list and can be chosen on the station manager. One instance per process, built from
 * the first Context passed in.
 */
public class StationDataUtils {

    /** Argument key of a station page's station id. */
    public static final String STATION_ID = "station_id";
    /** Extra key of the user's own station, which stays selected. */
    public static final String LOCAL_STATION_ID = "local_stationid";

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private static StationDataUtils stationDataUtils;

    public static StationDataUtils getInstance(Context mContext) {
        if (stationDataUtils == null) {
            synchronized (StationDataUtils.class) {
                if (stationDataUtils == null) {
                    stationDataUtils = new StationDataUtils(mContext.getApplicationContext());
                }
            }
        }
        return stationDataUtils;
    }

    public StationDataUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Loads the server's station list and stores the stations that are not selected yet as
     * unselected rows after the selected ones.
     */
    public void getOtherList(String user_id) {
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        mAbHttpUtil.get(URLHelper.BASE_URL + URLHelper.getStationList_URL, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    StationBean[] stations = GsonUtils.fromJson(content, StationBean[].class);
                    if (stations != null) {
                        saveOtherStationList(stations);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void saveOtherStationList(StationBean[] stations) {
        List<StationBean> selected = loadSelectLoaclStationList();
        List<StationBean> all = new ArrayList<StationBean>(selected);
        for (StationBean station : stations) {
            boolean isSelected = false;
            for (StationBean bean : selected) {
                if (StringHelper.toTrim(bean.getId()).equals(StringHelper.toTrim(station.getId()))) {
                    isSelected = true;
                    break;
                }
            }
            if (!isSelected) {
                station.setFlag(false);
                all.add(station);
            }
        }
        saveStationList(all);
    }

    /** The selected stations, in their order. */
    public List<StationBean> loadSelectLoaclStationList() {
        return toBeans(queryStations("select * from stationTable where isselect = ? order by stationorder asc", new String[]{"1"}));
    }

    /** Every stored station, selected ones first; flag tells which are selected. */
    public List<StationBean> loadAllLocalStationList() {
        return toBeans(queryStations("select * from stationTable order by isselect desc, stationorder asc", null));
    }

    /** Replaces the stored stations by these, in this order; flag marks the selected ones. */
    public void saveStationList(List<StationBean> stations) {
        StationInsideDao dao = new StationInsideDao(mContext);
        dao.startReadableDatabase();
        dao.deleteAll();
        for (int i = 0; i < stations.size(); i++) {
            StationBean bean = stations.get(i);
            StationTable table = new StationTable();
            table.setsId(bean.getId());
            table.setName(bean.getName());
            table.setIsselect(bean.isFlag() ? "1" : "0");
            table.setStationorder(i);
            dao.insert(table);
        }
        dao.closeDatabase();
    }

    private List<StationTable> queryStations(String sql, String[] args) {
        StationInsideDao dao = new StationInsideDao(mContext);
        dao.startReadableDatabase();
        List<StationTable> list = dao.rawQuery(sql, args, StationTable.class);
        dao.closeDatabase();
        return list;
    }

    private List<StationBean> toBeans(List<StationTable> tables) {
        List<StationBean> list = new ArrayList<StationBean>();
        if (tables != null) {
            for (StationTable table : tables) {
                StationBean bean = new StationBean();
                bean.setId(table.getsId());
                bean.setName(table.getName());
                bean.setFlag("1".equals(table.getIsselect()));
                list.add(bean);
            }
        }
        return list;
    }
}
