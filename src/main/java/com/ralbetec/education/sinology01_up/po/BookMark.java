/*
 * A plain mutable holder with no checks. id and course_id have getters and setters, while date and
 * time can only be set. Both strings stay null until then.
 */
package com.ralbetec.education.sinology01_up.po;

/**
 * 书签：一行 bookmark 表
 * 
 */
public class BookMark {

	// 主键
	private int id;

	// 课程编号
	private int course_id;

	// 日期
	private String date;

	// 时间
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
