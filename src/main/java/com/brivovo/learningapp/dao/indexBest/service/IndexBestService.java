/*
 * Caches lists of Learn items in the local indexListTable and reads them back, one group for each
 * data_type value. saveIndexLocalData replaces a group by deleting its rows and then inserting the
 * new list. The four init methods each query one fixed data_type, '0' to '3', and convert the rows
 * back into Learn objects through LearnBestDataUtils. Each method works on the shared IndexBestDao
 * and opens the database before its queries and closes it after them.
 */
package com.brivovo.learningapp.dao.indexBest.service;

import android.content.Context;

import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.indexBest.IndexBestDao;
import com.brivovo.learningapp.table.index.IndexListTable;
import com.brivovo.learningapp.view.learnview.LearnBestDataUtils;
import com.velrovik.tools.StringHelper;

import java.util.List;

public class IndexBestService {

    /**
     * Created in the constructor, yet each method recreates it if it is null before it opens the
     * database.
     */
    private IndexBestDao indexBestDao;

    private Context mContext;

    public IndexBestService(Context context) {
        mContext = context;
        indexBestDao = new IndexBestDao(mContext);
    }

    /**
     * Replaces every stored row whose data_type equals tp with rows built from listNew. For
     * example, tp "1" with three items leaves exactly those three rows under "1", and a null or
     * empty list just clears that group.
     */
    public void saveIndexLocalData(List<Learn> listNew, String tp) {

        // If toTrim turns tp into an empty string, the call does nothing and no rows are deleted.
        if (!StringHelper.toTrim(tp).equals("")) {
            if (indexBestDao == null) {
                indexBestDao = new IndexBestDao(mContext);
            }
            indexBestDao.startReadableDatabase();
            // The delete runs before the inserts, so saving the same tp again does not leave
            // duplicate rows for that group.
            indexBestDao.delete("data_type = ?", new String[]{tp});

            if (listNew != null && listNew.size() > 0) {
                for (Learn bean : listNew) {
                    IndexListTable table = new IndexListTable();
                    table.setCreate_time(bean.getPub_time());
                    table.setData_type(tp);
                    table.setLearn_id(bean.getId());
                    table.setLearn_imgpath(bean.getImg());
                    // Play count and type are stored as strings built by concatenation, so a count
                    // of 120 becomes "120".
                    table.setLearn_playcount(bean.getView_nums() + "");
                    table.setLearn_type(bean.getType() + "");
                    table.setName(bean.getName_front());
                    indexBestDao.insert(table);
                }
            }

            indexBestDao.closeDatabase();

        }
    }


    /**
     * Reads the rows saved under data_type '0' and maps them to Learn objects. The literal must
     * match the tp that was passed to saveIndexLocalData when the rows were written.
     */
    public List<Learn> initBigImgList() {
        if (indexBestDao == null) {
            indexBestDao = new IndexBestDao(mContext);
        }
        indexBestDao.startReadableDatabase();
        List<IndexListTable> listAll = indexBestDao.rawQuery("select * from indexListTable where data_type = '0' ", null, IndexListTable.class);

        List<Learn> listSub = LearnBestDataUtils.getInstance().indexLearnList(listAll);
        indexBestDao.closeDatabase();
        return listSub;
    }


    /**
     * Same steps as initBigImgList, but for the rows stored under data_type '1'.
     */
    public List<Learn> initRemmentList() {
        if (indexBestDao == null) {
            indexBestDao = new IndexBestDao(mContext);
        }
        indexBestDao.startReadableDatabase();
        List<IndexListTable> listAll = indexBestDao.rawQuery("select * from indexListTable where data_type = '1'  ", null, IndexListTable.class);

        List<Learn> listSub = LearnBestDataUtils.getInstance().indexLearnList(listAll);
        indexBestDao.closeDatabase();
        return listSub;

    }


    /**
     * Same steps as initBigImgList, but for the rows stored under data_type '2'.
     */
    public List<Learn> initStationList() {
        if (indexBestDao == null) {
            indexBestDao = new IndexBestDao(mContext);
        }
        indexBestDao.startReadableDatabase();
        List<IndexListTable> listAll = indexBestDao.rawQuery("select * from indexListTable  where data_type = '2' ", null, IndexListTable.class);

        List<Learn> listSub = LearnBestDataUtils.getInstance().indexLearnList(listAll);
        indexBestDao.closeDatabase();
        return listSub;

    }


    /**
     * Same steps as initBigImgList, but for the rows stored under data_type '3'.
     */
    public List<Learn> initLiketList() {
        if (indexBestDao == null) {
            indexBestDao = new IndexBestDao(mContext);
        }
        indexBestDao.startReadableDatabase();
        List<IndexListTable> listAll = indexBestDao.rawQuery("select * from indexListTable  where data_type = '3'   ", null, IndexListTable.class);

        List<Learn> listSub = LearnBestDataUtils.getInstance().indexLearnList(listAll);
        indexBestDao.closeDatabase();
        return listSub;
    }
}
