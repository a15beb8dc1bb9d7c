/*
 * Carries the meal renewal data of one member as four fields the server fills; the getters return
 * the very list and map stored, so changes a caller makes show up in this object.
 */
package com.brivovo.learningapp.discover.trainclass.entity;

import com.brivovo.learningapp.discover.trainclass.bean.UserDinnerDate;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Meal renewal data of a class member: the class dates, the meals booked and the renewable meals per day.
 */
public class TrainClassRenewalsIndex {
    private String startTime;
    /**
     * startTime and endTime are kept as text; nothing here checks that the start comes first.
     */
    private String endTime;
    private List<UserDinnerDate> eatTimeList;
    /**
     * Each key maps to a Set, so one key cannot hold the same entry twice; the map itself may be
     * null when the reply lacks it.
     */
    private Map<String, Set<String>> xufeiTimeMap;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public List<UserDinnerDate> getEatTimeList() {
        return eatTimeList;
    }

    public void setEatTimeList(List<UserDinnerDate> eatTimeList) {
        this.eatTimeList = eatTimeList;
    }

    public Map<String, Set<String>> getXufeiTimeMap() {
        return xufeiTimeMap;
    }

    public void setXufeiTimeMap(Map<String, Set<String>> xufeiTimeMap) {
        this.xufeiTimeMap = xufeiTimeMap;
    }
}
