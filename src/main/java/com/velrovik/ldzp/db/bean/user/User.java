/*
 * Holds the signed-in user's profile and settings as one row of local_user, mapped through the ORM
 * annotations. DBInsideHelper lists the class in clazz and rebuilds its table in the version 6
 * step and after its switch. Fields with @Column map to columns, while externalunitiname_,
 * usertype, whetherClassTeacher_, queTypeList_ and is_update_password carry no annotation. Apart
 * from getIs_share, every getter returns its field as stored and every setter assigns it directly.
 */
package com.velrovik.ldzp.db.bean.user;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;
import com.brivovo.exam.bean.QuestionStation;

import java.util.List;

/**
*登录用户信息　| User | Login user information
*/
@Table(name = "local_user")
public class User {
    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "id")
    private String id;//用户ID
    @Column(name = "name")
    private String name;//用户昵称
    @Column(name = "regname")
    private String regname;
    @Column(name = "org")
    private String org;//用户机构
    @Column(name = "post")
    private String post;//用户岗位
    @Column(name = "postname_")
    private String postname_;//用户岗位名字
    @Column(name = "password")
    private String password;
    @Column(name = "picture")
    private String picture;//用户头像
    @Column(name = "sign")
    private String sign;//用户签名
    @Column(name = "sex")
    private String sex;//用户性别
    @Column(name = "cell")
    private String cell;//手机号
    @Column(name = "userlev")
    private String userlev;//用户级别
    /**
     * The field token_ maps to a column named token. The table and the copy statement in
     * DBInsideHelper use token, while code goes through getToken_ and setToken_.
     */
    @Column(name = "token")
    private String token_;
    /**
     * A primitive boolean, so it reads false until set; its accessors are isLoginUser and
     * setLoginUser.
     */
    @Column(name = "isLoginUser")
    private boolean isLoginUser;
    @Column(name = "save_path")
    private int save_path;
    @Column(name = "orgname_")
    private String orgname_;//用户机构名称
    @Column(name = "share_cover_img")
    private String share_cover_img; //分享封面图
    /**
     * Integer so it can be null. getIs_share reads it as 0 while it is unset.
     */
    @Column(name = "is_share")
    private Integer is_share;
    /**
     * These int flags read 0 until set, unlike is_share, which is an Integer and can hold null.
     */
    @Column(name = "is_share_message")
    private int is_share_message;
    @Column(name = "is_message_rece")
    private int is_message_rece;
    @Column(name = "is_exam_message")
    private int is_exam_message;
    @Column(name = "which_class")
    private String which_class;
    @Column(name = "use_bgct_")
    private int use_bgct_;
    @Column(name = "companyname_")
    private String companyname_;
    private String externalunitiname_;
    @Column(name = "sta_limits_")
    private int sta_limits_;
    @Column(name = "role_code_") // 用户角色识别码
    private String role_code_;
    private int usertype;//用户类型
    @Column(name = "use_dxct_")
    private int use_dxct_;
    private Boolean whetherClassTeacher_;//是否班主任标识

    public int getUse_dxct_() {
        return use_dxct_;
    }

    public void setUse_dxct_(int use_dxct_) {
        this.use_dxct_ = use_dxct_;
    }

    public Boolean getWhetherClassTeacher_() {
        return whetherClassTeacher_;
    }

    public void setWhetherClassTeacher_(Boolean whetherClassTeacher_) {
        this.whetherClassTeacher_ = whetherClassTeacher_;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getUse_bgct_() {
        return use_bgct_;
    }

    public void setUse_bgct_(int use_bgct_) {
        this.use_bgct_ = use_bgct_;
    }

    public String getCompanyname_() {
        return companyname_;
    }

    public void setCompanyname_(String companyname_) {
        this.companyname_ = companyname_;
    }

    public String getExternalunitiname_() {
        return externalunitiname_;
    }

    public void setExternalunitiname_(String externalunitiname_) {
        this.externalunitiname_ = externalunitiname_;
    }

    public int getSta_limits_() {
        return sta_limits_;
    }

    public void setSta_limits_(int sta_limits_) {
        this.sta_limits_ = sta_limits_;
    }

    public String getRole_code_() {
        return role_code_;
    }

    public void setRole_code_(String role_code_) {
        this.role_code_ = role_code_;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegname() {
        return regname;
    }

    public void setRegname(String regname) {
        this.regname = regname;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getPostname_() {
        return postname_;
    }

    public void setPostname_(String postname_) {
        this.postname_ = postname_;
    }

    public boolean isLoginUser() {
        return isLoginUser;
    }

    public void setLoginUser(boolean loginUser) {
        isLoginUser = loginUser;
    }

    public int getSave_path() {
        return save_path;
    }

    public void setSave_path(int save_path) {
        this.save_path = save_path;
    }

    /**
     * Checks for null before unboxing, so a User whose is_share was never set, or was set to null,
     * reads 0 instead of throwing.
     */
    public int getIs_share() {
        return is_share == null ? 0 : is_share;
    }

    /**
     * With an int argument Java picks this overload over the Integer one, and the value is boxed
     * into the field.
     */
    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public int getIs_share_message() {
        return is_share_message;
    }

    public void setIs_share_message(int is_share_message) {
        this.is_share_message = is_share_message;
    }

    public int getIs_message_rece() {
        return is_message_rece;
    }

    public void setIs_message_rece(int is_message_rece) {
        this.is_message_rece = is_message_rece;
    }

    public int getIs_exam_message() {
        return is_exam_message;
    }

    public void setIs_exam_message(int is_exam_message) {
        this.is_exam_message = is_exam_message;
    }

    public String getUserlev() {
        return userlev;
    }

    public void setUserlev(String userlev) {
        this.userlev = userlev;
    }

    public String getOrgname_() {
        return orgname_;
    }

    public void setOrgname_(String orgname_) {
        this.orgname_ = orgname_;
    }

    /**
     * Not annotated. The getter hands back the very list reference stored here, not a copy.
     */
    private List<QuestionStation> queTypeList_;

    public List<QuestionStation> getQueTypeList_() {
        return queTypeList_;
    }

    public void setQueTypeList_(List<QuestionStation> queTypeList_) {
        this.queTypeList_ = queTypeList_;
    }

    public String getToken_() {
        return token_;
    }

    public void setToken_(String token_) {
        this.token_ = token_;
    }

    /**
     * Overload of the int setter. Passing null selects this one, and getIs_share then reads 0.
     */
    public void setIs_share(Integer is_share) {
        this.is_share = is_share;
    }

    public String getShare_cover_img() {
        return share_cover_img;
    }

    public void setShare_cover_img(String share_cover_img) {
        this.share_cover_img = share_cover_img;
    }
    private Integer is_update_password;

    public Integer getIs_update_password() {
        return is_update_password;
    }

    public void setIs_update_password(Integer is_update_password) {
        this.is_update_password = is_update_password;
    }

    public String getWhich_class() {
        return which_class;
    }

    public void setWhich_class(String which_class) {
        this.which_class = which_class;
    }
}
