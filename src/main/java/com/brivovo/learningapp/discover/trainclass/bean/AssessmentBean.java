/*
 * Maps the reply carrying one class assessment: classassessid identifies it, and
 * classAssessSubjectList holds its questions as Train1Assess objects. Both fields stay null until
 * set.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.util.List;

/**
 * Reply of classAssessInfo/getClassAssess: the assessment id and its questions.
 */
public class AssessmentBean extends TrainResponse<AssessmentBean.DataDTO> {
    public static class DataDTO {
        private String classassessid;
        /**
         * Stays null if never set, so iterate it only after a null check.
         */
        private List<Train1Assess> classAssessSubjectList;

        public String getClassassessid() {
            return classassessid;
        }

        public void setClassassessid(String classassessid) {
            this.classassessid = classassessid;
        }

        public List<Train1Assess> getClassAssessSubjectList() {
            return classAssessSubjectList;
        }

        public void setClassAssessSubjectList(List<Train1Assess> classAssessSubjectList) {
            this.classAssessSubjectList = classAssessSubjectList;
        }
    }
}
