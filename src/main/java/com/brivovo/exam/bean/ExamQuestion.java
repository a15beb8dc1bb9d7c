package com.brivovo.exam.bean;

/**
 * One question of an exam paper as the server's queryExamQuestion reply lists it (rows):
 * sj00501 the question id, sj00502 its type (2 = multiple choice), sj00511 the right answer,
 * imgs its picture as Base64 text (decoded once into pic_). myAnswer, isSure (1 = marked as
 * unsure) and state ("1" right, "2" wrong, "3" not done) are filled on the device.
 */
public class ExamQuestion {

    private String sj00501;
    private Integer sj00502;
    /** The question text. */
    private String sj00503;
    /** The options, separated by "$;$". */
    private String sj00504;
    private String sj00511;
    private String imgs;
    private byte[] pic_;
    private String myAnswer;
    private int isSure;
    private String state;

    public String getSj00501() {
        return sj00501;
    }

    public Integer getSj00502() {
        return sj00502;
    }

    public String getSj00503() {
        return sj00503;
    }

    public String getSj00504() {
        return sj00504;
    }

    public byte[] getPic_() {
        return pic_;
    }

    public String getSj00511() {
        return sj00511;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public void setPic_(byte[] pic_) {
        this.pic_ = pic_;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public int getIsSure() {
        return isSure;
    }

    public void setIsSure(int isSure) {
        this.isSure = isSure;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
