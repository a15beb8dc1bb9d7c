/*
 * Stores and reads channel lists in the local channelItem table, where the selected column
 * separates chosen channels (1) from unchosen ones (0) and type 2 marks rows written by the
 * selected and unselected inserters. Each method opens the database through ChannelDao, does its
 * work and closes it again, so no connection is held between calls. The replace-style inserters
 * first delete the rows of one selected value and then insert the new list, so calling them in
 * turn for 1 and 0 rebuilds each half without touching the other.
 */
package com.brivovo.learningapp.dao.channel.service;

import android.content.Context;

import com.brivovo.learningapp.dao.channel.ChannelDao;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道数据操作类
 */
public class ChannelService {

    private ChannelDao channelDao;

    private Context mContext;

    public ChannelService(Context ct) {
        mContext = ct;
        channelDao = new ChannelDao(mContext);
    }

    /**
     * 批量插入
     *
     * @param list
     */
    public void insertChannelList(List<ChannelItem> list) {
        // A null or empty list returns without opening the database, so the existing channels are
        // kept rather than wiped.
        if (list != null && list.size() > 0) {
            channelDao.startReadableDatabase();
            // Clears the whole table, selected and unselected rows alike, so the stored list
            // matches the given one; items keep whatever selected and type values they already
            // carry.
            channelDao.deleteAll();
            for (ChannelItem item : list) {
                channelDao.insert(item);
            }
            channelDao.closeDatabase();
        }
    }

    /**
     * 插入已选择频道
     *
     * @param list
     */
    public void insertSelectedChannelList(List<ChannelItem> list) {
        channelDao.startReadableDatabase();
        // Unlike insertChannelList, this delete runs even for a null or empty list, so passing an
        // empty list clears all selected channels.
        channelDao.delete(" selected = ?", new String[]{"1"});
        if (list != null && list.size() > 0) {
            for (ChannelItem item : list) {
                // Overwrites the caller's items in place: each becomes selected 1 and type 2, the
                // values getChannelListBySelectedKownLege filters on.
                item.setSelected(1);
                item.setType(2);
                channelDao.insert(item);
            }
        }
        channelDao.closeDatabase();
    }

    /**
     * 插入未选择频道
     *
     * @param list
     */
    public void insertNoselectChannelList(List<ChannelItem> list) {
        channelDao.startReadableDatabase();
        channelDao.delete(" selected = ?", new String[]{"0"});
        if (list != null && list.size() > 0) {
            for (ChannelItem item : list) {
                item.setSelected(0);
                item.setType(2);
                channelDao.insert(item);
            }
        }
        channelDao.closeDatabase();
    }

    /**
     * Returns the channels with the given selected value and type 2, sorted by orderId ascending;
     * for example, selected 1 gives back the rows written by insertSelectedChannelList.
     */
    public List<ChannelItem> getChannelListBySelectedKownLege(int selected) {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        channelDao.startReadableDatabase();
        String sql = "select * from channelItem where selected = " + selected + " and type = 2 order by orderId asc ";
        list = channelDao.rawQuery(sql, null, ChannelItem.class);
        channelDao.closeDatabase();
        return list;
    }

    /**
     * 根据selected查询频道数据
     *
     * @param selected
     * @return
     */
    public List<ChannelItem> getChannelListByType(int selected) {
        List<ChannelItem> list = new ArrayList<ChannelItem>();
        channelDao.startReadableDatabase();
        // Same query without the type filter, so rows stored by insertChannelList with any type
        // are included.
        String sql = "select * from channelItem where selected = " + selected + " order by orderId asc ";
        list = channelDao.rawQuery(sql, null, ChannelItem.class);
        channelDao.closeDatabase();
        return list;
    }

    /**
     * 插入未选择频道
     *
     * @param list
     */
    public void insetNotSelectKownlegeList(List<ChannelItem> list) {
        channelDao.startReadableDatabase();
        channelDao.delete(" selected = ?", new String[]{"0"});
        if (list != null && list.size() > 0) {
            for (ChannelItem item : list) {
                // Items whose selected is not 0 are skipped, so only the unselected entries of a
                // mixed list are stored, each with type 2.
                if (item.getSelected() == 0) {
                    item.setSelected(0);
                    item.setType(2);
                    channelDao.insert(item);
                }
            }
        }
        channelDao.closeDatabase();
    }
}
