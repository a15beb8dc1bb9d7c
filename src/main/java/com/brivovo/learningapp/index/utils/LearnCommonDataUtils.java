/*
 * Supplies fixed filter option lists for resource type, sort order and free or paid. Each call
 * builds a new list, and the singleton holds no state.
 */
package com.brivovo.learningapp.index.utils;

import java.util.ArrayList;
import java.util.List;

public class LearnCommonDataUtils {

    private static LearnCommonDataUtils learnCommonDataUtils;

    public static LearnCommonDataUtils getInstance() {
        if (learnCommonDataUtils == null) {
            synchronized(LearnCommonDataUtils.class) {
                if (learnCommonDataUtils == null) {
                    learnCommonDataUtils = new LearnCommonDataUtils();
                }
            }
        }

        return learnCommonDataUtils;
    }

    public LearnCommonDataUtils() {
    }

    /**
     * 初始化资源类型数据
     */
    public List<String> getResourceTypeList() {
        // The order is fixed: index 0 is the "all" entry, followed by video, document and audio.
        List<String> resourceTypeList = new ArrayList<String>();
        resourceTypeList.add("全部");
        resourceTypeList.add("视频");
        resourceTypeList.add("文档");
        resourceTypeList.add("声音");

        return resourceTypeList;
    }
    
    /**
	 * 初始化排序数据
	 */
	public List<String> initSortData() {
		// Two entries, newest and then hottest.
		List<String> data = new ArrayList<String>();
		data.add("最新");
		data.add("最热");
		return data;
	}
	
	/**
	 * 初始化是否免费数据
	 */
	public List<String> initIsFreeList() {
		// The "all" entry comes first, then free and then paid, following the same pattern as the
		// resource type list.
		List<String> data = new ArrayList<String>();
		data.add("全部");
		data.add("免费");
		data.add("付费");
		return data;
	}

}
