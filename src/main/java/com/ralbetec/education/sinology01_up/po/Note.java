/*
 * A plain mutable holder with a getter and setter for every field and no validation. course_id is
 * an int, so a note whose course was never set reads 0, the value the field's own comment reserves
 * for notes without a lesson.
 */
package com.ralbetec.education.sinology01_up.po;

/**
 * 笔记：一行 mNote 表
 * 
 */
public class Note {

	// 主键
	private int id;

	// 标题
	private String title;

	// 内容
	private String content;

	// 课程编号，0 表示没有对应的课程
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCourse_id() {
		return course_id;
	}

	public void setCourse_id(int course_id) {
		this.course_id = course_id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
