package com.brivovo.learningapp.bean.assess;

import java.io.Serializable;
import java.util.List;

/**
 * One assessment question with its options, the answer given and, for type "5", its
 * sub-questions. Lists of these are passed in an Intent, so it is Serializable.
 */
public class AssessSubject implements Serializable {
    private String answer_;
    private String id;
    private List<AssessItem> items_;
    private String name;
    private String score_;
    private List<AssessSubject> subList;
    private String type;
    private String weight;

    public String getAnswer_() {
        return answer_;
    }

    public void setAnswer_(String answer_) {
        this.answer_ = answer_;
    }

    public String getId() {
        return id;
    }

    public List<AssessItem> getItems_() {
        return items_;
    }

    public String getName() {
        return name;
    }

    public String getScore_() {
        return score_;
    }

    public List<AssessSubject> getSubList() {
        return subList;
    }

    public String getType() {
        return type;
    }

    public String getWeight() {
        return weight;
    }
}
