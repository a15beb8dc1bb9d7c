package com.brivovo.exam.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * An exam answer kept on the device (answerCache), so an interrupted exam can be resumed: the
 * exam result id (egid), the question (topicid), the answer given and whether the user marked it
 * as unsure. Also read from the server's startExam reply.
 * The column order matters: DBInsideHelper's upgrade copies rows into answerCache by position.
 */
@Table(name = "answerCache")
public class ExamAnswerCache {

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "egid")
    private String egid;
    @Column(name = "topicid")
    private String topicid;
    @Column(name = "answer")
    private String answer;
    @Column(name = "isSure")
    private int isSure;

    public String getTopicid() {
        return topicid;
    }

    public String getAnswer() {
        return answer;
    }

    public int getIsSure() {
        return isSure;
    }

    public void setEgid(String egid) {
        this.egid = egid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setIsSure(int isSure) {
        this.isSure = isSure;
    }

}
