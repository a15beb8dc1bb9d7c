/*
 * Maps one row of the LearnTable database table through the com.ab ORM annotations, with each
 * field bound to the column named in its @Column. The int _id is the @Id key, while id and the
 * other String and Integer fields are plain columns. The getters and setters only read and write
 * fields, with no checks or conversion. Among the boxed fields, only position_ and sortnum_ have
 * initial values, 1 and 0. Every other boxed or String field starts as null.
 */
package com.brivovo.learningapp.table;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "LearnTable")
public class LearnTable {
    /**
     * Primitive int key. It is 0 on a new object until it is set or filled from a row.
     */
    @Id
    @Column(name = "_id")
    private int _id;
    /**
     * A String id column, separate from the numeric _id key.
     */
    @Column(name = "id")
    private String id;
    /**
     * Boxed Integer, so a missing value stays null. Unboxing a null into an int throws
     * NullPointerException.
     */
    @Column(name = "type")
    private Integer type;
    @Column(name = "name")
    private String name;
    @Column(name = "name_front")
    private String name_front;
    @Column(name = "teacher")
    private String teacher;
    @Column(name = "content")
    private String content;
    @Column(name = "keyword")
    private String keyword;
    @Column(name = "img")
    private String img;
    @Column(name = "img_sec")
    private String img_sec;
    @Column(name = "knowledge_id")
    private String knowledge_id;
    @Column(name = "knowledge_name")
    private String knowledge_name;
    @Column(name = "contri")
    private String contri;
    /**
     * The count columns are boxed Integers, so callers doing arithmetic on them must handle null.
     */
    @Column(name = "rewards")
    private Integer rewards;
    @Column(name = "res_nums")
    private Integer res_nums;
    @Column(name = "view_nums")
    private Integer view_nums;
    @Column(name = "is_top")
    private Integer is_top;
    @Column(name = "pub_status")
    private Integer pub_status;
    /**
     * Times are kept as Strings, so no date parsing or validation happens in this class.
     */
    @Column(name = "pub_time")
    private String pub_time;
    @Column(name = "deltag")
    private Integer deltag;
    @Column(name = "creator")
    private String creator;
    @Column(name = "create_time")
    private String create_time;
    @Column(name = "is_recomm")
    private Integer is_recomm;
    @Column(name = "recomm_time")
    private String recomm_time;
    @Column(name = "recomm_user")
    private String recomm_user;
    @Column(name = "top_num")
    private Integer top_num;
    @Column(name = "doc_type")
    private String doc_type;
    /**
     * Starts at 1L on every new object. A value set later or loaded from a row replaces it.
     */
    @Column(name = "position_")
    private Long position_ = 1L;

    @Column(name = "res_url_")
    private String res_url_;

    @Column(name = "res_name_")
    private String res_name_;

    /**
     * Starts at 0 on a new object. Its Integer type still lets setSortnum_ store null.
     */
    @Column(name = "sortnum_")
    private Integer sortnum_ = 0;

    public int get_id() {
        return this._id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the boxed value, which is null until set. Assigning it to an int throws if it is
     * null.
     */
    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_front() {
        return this.name_front;
    }

    public void setName_front(String name_front) {
        this.name_front = name_front;
    }

    public String getTeacher() {
        return this.teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getImg() {
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg_sec() {
        return this.img_sec;
    }

    public void setImg_sec(String img_sec) {
        this.img_sec = img_sec;
    }

    public String getKnowledge_id() {
        return this.knowledge_id;
    }

    public void setKnowledge_id(String knowledge_id) {
        this.knowledge_id = knowledge_id;
    }

    public String getContri() {
        return this.contri;
    }

    public void setContri(String contri) {
        this.contri = contri;
    }

    public Integer getRewards() {
        return this.rewards;
    }

    public void setRewards(Integer rewards) {
        this.rewards = rewards;
    }

    /**
     * Null until set. The getter performs no defaulting.
     */
    public Integer getRes_nums() {
        return this.res_nums;
    }

    public void setRes_nums(Integer res_nums) {
        this.res_nums = res_nums;
    }

    public Integer getView_nums() {
        return this.view_nums;
    }

    public void setView_nums(Integer view_nums) {
        this.view_nums = view_nums;
    }

    public Integer getPub_status() {
        return this.pub_status;
    }

    public void setPub_status(Integer pub_status) {
        this.pub_status = pub_status;
    }

    public String getPub_time() {
        return this.pub_time;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public Integer getIs_top() {
        return this.is_top;
    }

    public void setIs_top(Integer is_top) {
        this.is_top = is_top;
    }

    public Integer getDeltag() {
        return this.deltag;
    }

    public void setDeltag(Integer deltag) {
        this.deltag = deltag;
    }

    public String getCreator() {
        return this.creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRecomm_time() {
        return this.recomm_time;
    }

    public void setRecomm_time(String recomm_time) {
        this.recomm_time = recomm_time;
    }

    public String getRecomm_user() {
        return this.recomm_user;
    }

    public void setRecomm_user(String recomm_user) {
        this.recomm_user = recomm_user;
    }

    public Integer getIs_recomm() {
        return this.is_recomm;
    }

    public void setIs_recomm(Integer is_recomm) {
        this.is_recomm = is_recomm;
    }

    public Integer getTop_num() {
        return this.top_num;
    }

    public void setTop_num(Integer top_num) {
        this.top_num = top_num;
    }

    public String getDoc_type() {
        return this.doc_type;
    }

    public void setDoc_type(String doc_type) {
        this.doc_type = doc_type;
    }

    /**
     * Returns 1 for a fresh object unless a setter or loaded row has changed it.
     */
    public Long getPosition_() {
        return this.position_;
    }

    /**
     * Accepts null, which replaces the default of 1.
     */
    public void setPosition_(Long position_) {
        this.position_ = position_;
    }

    public String getRes_name_() {
        return this.res_name_;
    }

    public void setRes_name_(String res_name_) {
        this.res_name_ = res_name_;
    }

    public String getRes_url_() {
        return this.res_url_;
    }

    public void setRes_url_(String res_url_) {
        this.res_url_ = res_url_;
    }

    /**
     * Returns 0 for a fresh object, or the last value set, which may be null.
     */
    public Integer getSortnum_() {
        return this.sortnum_;
    }

    /**
     * Null is accepted and stored as is.
     */
    public void setSortnum_(Integer sortnum_) {
        this.sortnum_ = sortnum_;
    }

    /**
     * Its getter and setter pair sits after the others, but this has no effect on the column
     * mapping.
     */
    public String getKnowledge_name() {
        return this.knowledge_name;
    }

    public void setKnowledge_name(String knowledge_name) {
        this.knowledge_name = knowledge_name;
    }
}
