/*
 * Maps one row of the LearnLessonTable database table through the com.ab ORM annotations. Each row
 * pairs a lesson_id with a learn_id plus an integer sortnum. The accessors only copy values.
 */
package com.brivovo.learningapp.table;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

@Table(name = "LearnLessonTable")
public class LearnLessonTable {
	/**
	 * The int _id is the primary key column. lesson_id and learn_id are separate String columns.
	 */
	@Id
	@Column(name="_id")
	private int _id;
	@Column(name="lesson_id")
	private String lesson_id;
	@Column(name="learn_id")
	private String learn_id;
	@Column(name="sortnum")
	private int sortnum;
	
	
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getLearn_id() {
		return learn_id;
	}
	public void setLearn_id(String learn_id) {
		this.learn_id = learn_id;
	}
	public String getLesson_id() {
		return lesson_id;
	}
	public void setLesson_id(String lesson_id) {
		this.lesson_id = lesson_id;
	}
	public int getSortnum() {
		return sortnum;
	}
	public void setSortnum(int sortnum) {
		this.sortnum = sortnum;
	}
}
