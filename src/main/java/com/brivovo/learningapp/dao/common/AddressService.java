/*
 * Keeps the training address tree in the trainaddressitem table: rows with pid -1 form the first
 * level and other rows point at their parent through pid. Callers can read the newest updatetime,
 * clear the table, bulk insert a fresh list and then read one level at a time. Every method opens
 * and closes the database itself.
 */
package com.brivovo.learningapp.dao.common;

import android.content.Context;

import com.brivovo.learningapp.dao.AddressDao;
import com.brivovo.learningapp.discover.trainclass.bean.TrainAddressItem;

import java.util.List;

/**
 * 人力资源培训地址接口数据操作类
 */
public class AddressService {

    private AddressDao addressDao;

    private Context mContext;

    public AddressService(Context ct) {
        mContext = ct;
        addressDao = new AddressDao(mContext);
    }

    /**
     * 查询更新时间
     */
    public String getUpdateTime() {
        addressDao.startReadableDatabase();
        String time = "";
        List<TrainAddressItem> list;
        // Sorts by updatetime descending with a limit of "1", so only the newest row comes back;
        // an empty table leaves the empty string as the result.
        list = addressDao.queryList(null, null, null, null, null, "updatetime desc", "1");
        addressDao.closeDatabase();
        if (list != null && list.size() > 0) {
            time = list.get(0).getUpdatetime();
        }
        return time;
    }

    /**
     * 插入培训地址
     *
     * @param list
     */
    public long addTrainAddress(List<TrainAddressItem> list) {
        addressDao.startReadableDatabase();
        long[] id;
        long l = 0;
        id = addressDao.insertList(list);
        if (id != null) {
            // The result is the length of the id array that insertList returns; a null array gives
            // 0.
            l = id.length;
        }
        addressDao.closeDatabase();
        return l;
    }

    /**
     * 清空数据
     */
    public void deleteTrainAddress() {
        addressDao.startReadableDatabase();
        addressDao.deleteAll();
        addressDao.closeDatabase();
    }

    /**
     * 获取一级地址
     */
    public List<TrainAddressItem> getFirstTrainAddress() {
        addressDao.startReadableDatabase();
        String sql = "select id,name,pid,pidnames from trainaddressitem where pid = -1 order by sort asc";
        List<TrainAddressItem> list = addressDao.rawQuery(sql, null, TrainAddressItem.class);
        addressDao.closeDatabase();
        return list;
    }

    /**
     * 获取二级地址
     */
    public List<TrainAddressItem> getSecondTrainAddress(String pid) {
        addressDao.startReadableDatabase();
        // The second level lists the children of the given parent id in sort order, and unlike the
        // first level it selects sort instead of pid.
        String sql = "select id,name,sort,pidnames from trainaddressitem where pid = ? order by sort asc";
        List<TrainAddressItem> list = addressDao.rawQuery(sql, new String[]{pid}, TrainAddressItem.class);
        addressDao.closeDatabase();
        return list;
    }
}
