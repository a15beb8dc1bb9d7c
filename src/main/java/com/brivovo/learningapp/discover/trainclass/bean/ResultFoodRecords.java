/*
 * Response holder that pairs the meal records (ClassFoodCountBean) with per-type meal counts
 * (UserDinnerDate) and a page count.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

public class ResultFoodRecords {


    private List<ClassFoodCountBean> classFoodRecordList;

//    class_user_id
//    count — 当前类别 早餐/中餐/晚餐 次数之和
//    day_date — 餐时
//    food_type — 餐的类型： 1 早点， 2 中点， 3 晚点
    private List<UserDinnerDate> classFoodCount;
    /**
     * Only a getter exists, so nothing shown here sets this field; it keeps the int default 0
     * unless code writes the field directly.
     */
    private int pageCount;

    public int getPageCount() {
        return pageCount;
    }

    public List<ClassFoodCountBean> getClassFoodRecordList() {
        return classFoodRecordList;
    }

    public void setClassFoodRecordList(List<ClassFoodCountBean> classFoodRecordList) {
        this.classFoodRecordList = classFoodRecordList;
    }

    public List<UserDinnerDate> getClassFoodCount() {
        return classFoodCount;
    }

    public void setClassFoodCount(List<UserDinnerDate> classFoodCount) {
        this.classFoodCount = classFoodCount;
    }

}
