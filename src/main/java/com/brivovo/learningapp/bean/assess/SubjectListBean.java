/*
 * Holds a list of AssessSubject items so that a whole subject list moves as a single object.
 */
package com.brivovo.learningapp.bean.assess;

import java.util.List;

public class SubjectListBean {

    private List<AssessSubject> subjectList;

    public List<AssessSubject> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<AssessSubject> subjectList) {
        this.subjectList = subjectList;
    }
}
