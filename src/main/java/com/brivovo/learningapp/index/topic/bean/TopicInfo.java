/*
 * Describes one topic as returned in topic lists and results, with every field, counts and times
 * included, kept as a String. The adapters read name, brief, pic and collect_num from it and pass
 * each through StringHelper.toTrim before display. A public no-argument constructor lets an
 * instance be created empty and filled through its setters.
 */
package com.brivovo.learningapp.index.topic.bean;

public class TopicInfo {

	private String id;// topic ID
	/**
	 * The count stays a string, so any arithmetic on it needs parsing by the caller first.
	 */
	private String bag_num; // 包含的课程数量
	private String brief;  // 专区简介信息
	private String create;  // topic创建人ID
	private String create_time; // topic创建时间
	private String deltag;  // 删除标识
	private String keyword;  // topic搜索关键字
	private String name;  // topic名称
	private String pic;  // topic图片
	private String pub_status;  // 是否启用Topic标志
	private String pub_time; // topic发布时间
	private String pub_user; // 发布用户ID
	private String iscollect_;//是否收藏
	/**
	 * Every field starts null until its setter is called.
	 */
	public TopicInfo(){}

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	/**
	 * Declared among the methods, but it is still an ordinary field; the adapters append "人收藏" to
	 * its trimmed value.
	 */
	private String collect_num;// 收藏的数量

	public String getCollect_num() {
		return collect_num;
	}
	public void setCollect_num(String collect_num) {
		this.collect_num = collect_num;
	}
	public String getBag_num() {
		return bag_num;
	}
	public String getBrief() {
		return brief;
	}
	public String getCreate() {
		return create;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getDeltag() {
		return deltag;
	}
	public String getKeyword() {
		return keyword;
	}
	/**
	 * The adapters use this value as the image URI.
	 */
	public String getPic() {
		return pic;
	}
	public String getPub_status() {
		return pub_status;
	}
	public String getPub_time() {
		return pub_time;
	}
	public String getPub_user() {
		return pub_user;
	}
	public void setBag_num(String bag_num) {
		this.bag_num = bag_num;
	}
	public void setBrief(String brief) {
		this.brief = brief;
	}
	public void setCreate(String create) {
		this.create = create;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setDeltag(String deltag) {
		this.deltag = deltag;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setPub_status(String pub_status) {
		this.pub_status = pub_status;
	}
	public void setPub_time(String pub_time) {
		this.pub_time = pub_time;
	}
	public void setPub_user(String pub_user) {
		this.pub_user = pub_user;
	}

	public String getIscollect_() {
		return iscollect_;
	}

	public void setIscollect_(String iscollect_) {
		this.iscollect_ = iscollect_;
	}

}
