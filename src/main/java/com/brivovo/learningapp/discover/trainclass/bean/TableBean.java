package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * One lesson of a class timetable; the same fields as TrainEditBean.
 */
public class TableBean extends TrainEditBean {
}
