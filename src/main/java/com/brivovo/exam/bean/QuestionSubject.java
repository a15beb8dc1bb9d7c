package com.brivovo.exam.bean;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * A question of a question bank (subject), as the server sends it and as it is kept locally with the
 * user's answers. type: 1 single choice, 2 multiple choice, 3 true/false. The answers of the four
 * practice modes are kept apart (_typeAnswer by type, _formAnwser by module, _impAnswer important,
 * _errorAnswer errors); isError / isImport are "1" when the question is in the error / important
 * list. The picture arrives as Base64 text in img_stream and is kept as bytes in pic_.
 * isSure (marked as unsure in a mock exam) is not stored.
 */
@Table(name = "subject")
public class QuestionSubject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "_id")
    private int _id;
    /** The question bank. */
    @Column(name = "tikuid")
    private String tikuid;
    @Column(name = "type")
    private Integer type;
    /** Order in the bank. */
    @Column(name = "seq")
    private Integer seq;
    /** The practice module (QuestionModule id). */
    @Column(name = "weidu_id")
    private String weidu_id;
    @Column(name = "question")
    private String question;
    @Column(name = "options")
    private String options;
    /** The right answer. */
    @Column(name = "answer")
    private String answer;
    @Column(name = "analysis")
    private String analysis;
    @Column(name = "img_stream")
    private String img_stream;
    @Column(name = "pic_")
    private byte[] pic_;
    @Column(name = "isAnswer")
    private String isAnswer;
    @Column(name = "isError")
    private String isError;
    @Column(name = "isImport")
    private String isImport;
    /** When the question was last put in the error list. */
    @Column(name = "join_time")
    private String join_time;
    @Column(name = "_typeAnswer")
    private String _typeAnswer;
    @Column(name = "_formAnwser")
    private String _formAnwser;
    @Column(name = "_impAnswer")
    private String _impAnswer;
    @Column(name = "_errorAnswer")
    private String _errorAnswer;
    private int isSure;
    /**
     * Answer given in a mock exam; kept in memory only and handed on with the list.
     */
    private String mnksAnswer;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getTikuid() {
        return tikuid;
    }

    public void setTikuid(String tikuid) {
        this.tikuid = tikuid;
    }

    public Integer getType() {
        return type;
    }

    public String getQuestion() {
        return question;
    }

    public String getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getImg_stream() {
        return img_stream;
    }

    public void setImg_stream(String img_stream) {
        this.img_stream = img_stream;
    }

    public byte[] getPic_() {
        return pic_;
    }

    public void setPic_(byte[] pic_) {
        this.pic_ = pic_;
    }

    public void setIsAnswer(String isAnswer) {
        this.isAnswer = isAnswer;
    }

    public String getIsError() {
        return isError;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    public String getIsImport() {
        return isImport;
    }

    public void setIsImport(String isImport) {
        this.isImport = isImport;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }

    public String get_typeAnswer() {
        return _typeAnswer;
    }

    public void set_typeAnswer(String _typeAnswer) {
        this._typeAnswer = _typeAnswer;
    }

    public String get_formAnwser() {
        return _formAnwser;
    }

    public void set_formAnwser(String _formAnwser) {
        this._formAnwser = _formAnwser;
    }

    public String get_impAnswer() {
        return _impAnswer;
    }

    public void set_impAnswer(String _impAnswer) {
        this._impAnswer = _impAnswer;
    }

    public String get_errorAnswer() {
        return _errorAnswer;
    }

    public void set_errorAnswer(String _errorAnswer) {
        this._errorAnswer = _errorAnswer;
    }

    public int getIsSure() {
        return isSure;
    }

    public void setIsSure(int isSure) {
        this.isSure = isSure;
    }

    public String getMnksAnswer() {
        return mnksAnswer;
    }

    public void setMnksAnswer(String mnksAnswer) {
        this.mnksAnswer = mnksAnswer;
    }
}
