/*
 * String constants used as keys for locally cached lists and for a first-login flag. Each value
 * must stay distinct and stable, because changing one leaves entries already cached under the old
 * key unreachable.
 */
package com.brivovo.common;

public class CacheKey {

    public final static String trainclassList_local_key = "trainclassList";
    public final static String baikeIndex_local_key = "baikeIndexList";
    public final static String first_login_key = "firstLoginKey"; // 首次登陆
    public final static String train_archives_trainclassList_key = "archivestrainclassList";
    public final static String trainclassManagerList_local_key = "trainclassManagerList";
    public final static String subject_more_index_key = "subjectMoreIndexKey";
    public final static String boutiqueLearn_more_index_key = "boutiqueLearnMoreIndexKey"; // 精品课程、最新课程---->点击更多
    public final static String information_more_index_key = "informationMoreIndexKey";

    public final static String TrainCourseListCacheKey = "trainCourseContentListCacheKey"; // 培训课程--主页
    public final static String TrainClassListCacheMaterial = "trainClassListCacheMaterial"; // 资料--主页
}
