/*
 * Keeps home page data in the app's ACache: news items, the hot play list, the topic list, one
 * recommended item and the boutique learning list. Each kind has a save method and a load method
 * bound to one fixed cache key. Saving wraps a list in its result bean and writes it as JSON with
 * JackJson. Loading reads the string back with GsonUtils and unwraps it. Saving null or empty
 * input deletes the key, so the matching load then returns null.
 */
package com.brivovo.learningapp.index.utils;

import android.content.Context;

import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.index.ResultHotPayList;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.bean.information.ResultInformations;
import com.brivovo.learningapp.index.bean.IndexABestBean;
import com.brivovo.learningapp.index.topic.bean.ResultTopicInfos;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.ACache;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.jackjson.JackJson;

import java.util.List;

public class LearnDataUtils {

    private Context mContext;
    private static LearnDataUtils learnDataUtils;
    /**
     * The cache is opened from the Context given to the first getInstance call. While it is null,
     * every save does nothing and every load returns null.
     */
    private ACache mCache;

    public static LearnDataUtils getInstance(Context mContext) {
        if (learnDataUtils == null) {
            synchronized(LearnDataUtils.class) {
                if (learnDataUtils == null) {
                    learnDataUtils = new LearnDataUtils(mContext);
                }
            }
        }

        return learnDataUtils;
    }

    public LearnDataUtils(Context mContext) {
        this.mContext = mContext;
        this.mCache = ACache.get(this.mContext);
    }

    //保存首页资讯信息到本地
    public void saveInfoLocal(List<Information> infoList) {
        if (this.mCache != null) {
            // An empty list is treated like null: the stored entry is removed rather than
            // replaced, so initLocalInfo later returns null instead of an empty list.
            if (infoList != null && infoList.size() > 0) {
                ResultInformations resultInformations = new ResultInformations();
                resultInformations.setInformationList(infoList);

                // The data is written with JackJson but read back with GsonUtils in initLocalInfo,
                // so ResultInformations must map to the same JSON field names in both libraries.
                String jsonResultIL = JackJson.fromObjectToJson(resultInformations);

                // A blank serializer result also clears the key, so no earlier list survives a
                // failed write.
                if (!StringHelper.toTrim(jsonResultIL).equals("")) {
                    this.mCache.put("indexInfo", jsonResultIL);
                } else {
                    this.mCache.remove("indexInfo");
                }
            } else {
                this.mCache.remove("indexInfo");
            }
        }
    }

    //初始化本地首页资讯信息
    public List<Information> initLocalInfo() {
        if (this.mCache != null) {
            // A missing or blank stored string skips parsing and falls through to return null.
            String infoStr = this.mCache.getAsString("indexInfo");

            if (!StringHelper.toTrim(infoStr).equals("")) {
                ResultInformations resultInformations = GsonUtils.fromJson(infoStr,
                        ResultInformations.class);

                // A null parse result also ends in null. A non-null wrapper returns its list as
                // stored, and that list may itself be null.
                if (resultInformations != null) {
                    return resultInformations.getInformationList();
                }
            }
        }

        return null;
    }

    //保存首页热门播放信息
    public void saveHotListLocal(List<Learn> hotList) {
        if (this.mCache != null) {
            // Follows the same save rule as saveInfoLocal, using key indexHotPay with
            // ResultHotPayList as the wrapper: a null or empty list removes the entry.
            if (hotList != null && hotList.size() > 0) {
                ResultHotPayList resultHotPayList = new ResultHotPayList();
                resultHotPayList.setHotList(hotList);

                String hotPayStr = JackJson.fromObjectToJson(resultHotPayList);

                if (!StringHelper.toTrim(hotPayStr).equals("")) {
                    this.mCache.put("indexHotPay", hotPayStr);
                } else {
                    this.mCache.remove("indexHotPay");
                }
            } else {
                this.mCache.remove("indexHotPay");
            }
        }
    }

    //初始化首页热门播放列表
    public List<Learn> initLocalHotPlay() {
        if (this.mCache != null) {
            // Mirrors saveHotListLocal. Returns null for a missing, blank or unparsed entry.
            String hotPayStr = this.mCache.getAsString("indexHotPay");

            if (!StringHelper.toTrim(hotPayStr).equals("")) {
                ResultHotPayList resultHotPayList = GsonUtils.fromJson(hotPayStr,
                        ResultHotPayList.class);

                if (resultHotPayList != null) {
                    return resultHotPayList.getHotList();
                }
            }
        }

        return null;
    }

    //保存本地专题列表
    public void saveSubjectListLocal(List<TopicInfo> topicList) {
        if (this.mCache != null) {
            // Follows the same rule for topics, using key indexSubject and the ResultTopicInfos
            // wrapper.
            if (topicList != null && topicList.size() > 0) {
                ResultTopicInfos resultTopicInfos = new ResultTopicInfos();
                resultTopicInfos.setTopicList(topicList);

                String subjectStr = JackJson.fromObjectToJson(resultTopicInfos);

                if (!StringHelper.toTrim(subjectStr).equals("")) {
                    this.mCache.put("indexSubject", subjectStr);
                } else {
                    this.mCache.remove("indexSubject");
                }
            } else {
                this.mCache.remove("indexSubject");
            }
        }
    }

    //初始化本地专题列表
    public List<TopicInfo> initLocalSubjectList() {
        if (this.mCache != null) {
            // Returns null when the entry is missing, blank or parses to null.
            String subjectStr = this.mCache.getAsString("indexSubject");

            if (!StringHelper.toTrim(subjectStr).equals("")) {
                ResultTopicInfos resultTopicInfos = GsonUtils.fromJson(subjectStr,
                        ResultTopicInfos.class);

                if (resultTopicInfos != null) {
                    return resultTopicInfos.getTopicList();
                }
            }
        }

        return null;
    }

    //保存推荐数据
    public void saveRecomentTopData(Learn recomentTopData) {
        if (this.mCache != null) {
            // Unlike the list savers, this writes a single Learn without a wrapper, so only null
            // input removes indexRecomentTopData.
            if (recomentTopData != null) {
                String recomentTopStr = JackJson.fromObjectToJson(recomentTopData);

                if (!StringHelper.toTrim(recomentTopStr).equals("")) {
                    this.mCache.put("indexRecomentTopData", recomentTopStr);
                } else {
                    this.mCache.remove("indexRecomentTopData");
                }
            } else {
                this.mCache.remove("indexRecomentTopData");
            }
        }
    }

    //初始化推荐数据
    public Learn initLocalRecomentTopData() {
        if (this.mCache != null) {
            String recomentTopStr = this.mCache.getAsString("indexRecomentTopData");

            if (!StringHelper.toTrim(recomentTopStr).equals("")) {
                // Parses straight into Learn with no wrapper, matching saveRecomentTopData.
                return GsonUtils.fromJson(recomentTopStr, Learn.class);
            }
        }

        return null;
    }

    //保存精品学堂数据
    public void saveBoutiqueLearnData(List<Learn> boutiqueLearnList) {
        if (this.mCache != null) {
            // The key BoutiqueLearn is read back by initBoutiqueLearnData. Changing the key on
            // either side alone makes saved data unreachable.
            if (boutiqueLearnList != null && boutiqueLearnList.size() > 0) {
                IndexABestBean indexABestBean = new IndexABestBean();
                indexABestBean.setBoutiqueLearnList(boutiqueLearnList);

                String boutiqueLearnStr = JackJson.fromObjectToJson(indexABestBean);

                if (!StringHelper.toTrim(boutiqueLearnStr).equals("")) {
                    this.mCache.put("BoutiqueLearn", boutiqueLearnStr);
                } else {
                    this.mCache.remove("BoutiqueLearn");
                }
            } else {
                this.mCache.remove("BoutiqueLearn");
            }
        }
    }

    //初始化精品学堂本地数据
    public List<Learn> initBoutiqueLearnData() {
        if (this.mCache != null) {
            // Returns the stored boutique list, or null when nothing usable is cached.
            String boutiqueLearnStr = this.mCache.getAsString("BoutiqueLearn");

            if (!StringHelper.toTrim(boutiqueLearnStr).equals("")) {
                IndexABestBean indexABestBean = GsonUtils.fromJson(boutiqueLearnStr,
                        IndexABestBean.class);

                if (indexABestBean != null) {
                    return indexABestBean.getBoutiqueLearnList();
                }
            }
        }

        return null;
    }

}
