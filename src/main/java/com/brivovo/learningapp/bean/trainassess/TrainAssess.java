package com.brivovo.learningapp.bean.trainassess;

/**
 * An assessment of a train class: its time window, end count, whether it is anonymous
 * (is_name "1") and its state (is_finish "1" to "5").
 */
public class TrainAssess {
    private String end_num;
    private String end_time;
    private String id;
    private String is_finish;
    private String is_name;
    private String resource_name;
    private String start_time;

    public String getEnd_num() {
        return end_num;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public String getIs_name() {
        return is_name;
    }

    public String getResource_name() {
        return resource_name;
    }

    public String getStart_time() {
        return start_time;
    }
}
