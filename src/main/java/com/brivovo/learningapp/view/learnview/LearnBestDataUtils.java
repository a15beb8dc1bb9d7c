package com.brivovo.learningapp.view.learnview;

import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.bean.information.ResultInformations;
import com.brivovo.learningapp.table.index.IndexListTable;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.ACache;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.jackjson.JackJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page data kept on the device: turns the rows of the local home lists back into courses,
 * and stores the home news in the cache under "indexInfo" (the key and format
 * LearnDataUtils.initLocalInfo and the home screens read).
 */
public class LearnBestDataUtils {

    private static LearnBestDataUtils instance;

    public static synchronized LearnBestDataUtils getInstance() {
        if (instance == null) {
            instance = new LearnBestDataUtils();
        }
        return instance;
    }

    /**
     * Courses made from the stored home-list rows, in the same order. A null list gives an empty
     * one.
     */
    public List<Learn> indexLearnList(List<IndexListTable> tables) {
        List<Learn> list = new ArrayList<Learn>();
        if (tables == null) {
            return list;
        }
        for (IndexListTable table : tables) {
            if (table == null) {
                continue;
            }
            Learn learn = new Learn();
            learn.setId(table.getLearn_id());
            learn.setName_front(table.getName());
            learn.setImg(table.getLearn_imgpath());
            learn.setView_nums(NumberHelper.stringToInt(StringHelper.toTrim(table.getLearn_playcount()), 0));
            learn.setType(NumberHelper.stringToInt(StringHelper.toTrim(table.getLearn_type()), 0));
            list.add(learn);
        }
        return list;
    }

    /**
     * Stores the news list in the cache; an empty or null list removes the stored one.
     */
    public void saveInfoLocal(List<Information> infoList, ACache cache) {
        if (cache == null) {
            return;
        }
        if (infoList != null && infoList.size() > 0) {
            ResultInformations resultInformations = new ResultInformations();
            resultInformations.setInformationList(infoList);
            String json = JackJson.fromObjectToJson(resultInformations);
            if (!StringHelper.toTrim(json).equals("")) {
                cache.put("indexInfo", json);
            } else {
                cache.remove("indexInfo");
            }
        } else {
            cache.remove("indexInfo");
        }
    }
}
