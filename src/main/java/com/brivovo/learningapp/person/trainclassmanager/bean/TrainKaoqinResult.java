/*
 * Bundles one page of attendance data: the Attendance records in rows, together with totals, a
 * page count and a late line. Each value sits in a private field behind a plain getter and setter.
 */
package com.brivovo.learningapp.person.trainclassmanager.bean;

import java.util.List;

public class TrainKaoqinResult {
    private int total;

    private List<Attendance> rows;
    /**
     * no_sign and sign_num are Integer, so they read as null until set, whereas total, pageCount
     * and late_people_num are primitive ints that read as 0.
     */
    private Integer no_sign;
    private Integer sign_num;
    private int pageCount;
    private String lateLine;
    private int late_people_num;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Attendance> getRows() {
        return rows;
    }

    public void setRows(List<Attendance> rows) {
        this.rows = rows;
    }

    public Integer getNo_sign() {
        return no_sign;
    }

    public void setNo_sign(Integer no_sign) {
        this.no_sign = no_sign;
    }

    public Integer getSign_num() {
        return sign_num;
    }

    public void setSign_num(Integer sign_num) {
        this.sign_num = sign_num;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public String getLateLine() {
        return lateLine;
    }

    public void setLateLine(String lateLine) {
        this.lateLine = lateLine;
    }

    public int getLate_people_num() {
        return late_people_num;
    }

    public void setLate_people_num(int late_people_num) {
        this.late_people_num = late_people_num;
    }
}
