package com.brivovo.learningapp.bean.assess;

import java.util.List;

/**
 * A filled-in assessment as sent to the server: who answered which assessment, and the
 * answers. The getters let the JSON writer read the values.
 */
public class TrainAssessResultBean {
    private String assessId;
    private String assess_name;
    private String assess_type;
    private List<TrainAssessResult> resultList;
    private String userId;

    public String getAssessId() {
        return assessId;
    }

    public void setAssessId(String assessId) {
        this.assessId = assessId;
    }

    public String getAssess_name() {
        return assess_name;
    }

    public void setAssess_name(String assess_name) {
        this.assess_name = assess_name;
    }

    public String getAssess_type() {
        return assess_type;
    }

    public void setAssess_type(String assess_type) {
        this.assess_type = assess_type;
    }

    public List<TrainAssessResult> getResultList() {
        return resultList;
    }

    public void setResultList(List<TrainAssessResult> resultList) {
        this.resultList = resultList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
