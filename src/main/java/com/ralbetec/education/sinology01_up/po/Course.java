/*
 * Plain data holder for one course, with paired title, content and guide-image fields that the
 * existing comments mark as Japanese (j) and traditional Chinese (f). Only id is numeric. The
 * course number, date, time and picture count are kept as strings, so callers must parse them.
 * Getters and setters do no checks or conversion, and a new instance has id 0 and null strings.
 */
package com.ralbetec.education.sinology01_up.po;

/***
 * 课程试听
 * 
 */
public class Course {

	// 主键
	private int id;

	// 课程名(日文)
	private String jtitle;

	// 课程名（繁文）
	private String ftitle;

	// 课程内容（日文）
	private String jcontent;

	// 课程内容 (繁文)
	private String fcontent;

	// 课程导图（日文）
	private String jbookname;

	// 课程导图 （繁文）
	private String fbookname;

	// 课程编号
	private String course_id;

	// 日期
	private String ndate;

	// 时间
	private String ntime;

	// 繁体课程导图的张数
	private String cfbookpicnum;

	/**
	 * 主键
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 课程名(日文)
	 * 
	 * @return
	 */
	public String getJtitle() {
		return jtitle;
	}

	public void setJtitle(String jtitle) {
		this.jtitle = jtitle;
	}

	/**
	 * 课程名（繁文）
	 * 
	 * @return
	 */
	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}

	/**
	 * 课程内容（日文）
	 * 
	 * @return
	 */
	public String getJcontent() {
		return jcontent;
	}

	public void setJcontent(String jcontent) {
		this.jcontent = jcontent;
	}

	/**
	 * 课程内容 (繁文)
	 * 
	 * @return
	 */
	public String getFcontent() {
		return fcontent;
	}

	public void setFcontent(String fcontent) {
		this.fcontent = fcontent;
	}

	/**
	 * 课程导图（日文）
	 * 
	 * @return
	 */
	public String getJbookname() {
		return jbookname;
	}

	public void setJbookname(String jbookname) {
		this.jbookname = jbookname;
	}

	/**
	 * 课程导图 （繁文）
	 * 
	 * @return
	 */
	public String getFbookname() {
		return fbookname;
	}

	public void setFbookname(String fbookname) {
		this.fbookname = fbookname;
	}

	/**
	 * 课程编号
	 * 
	 * @return
	 */
	public String getCourseId() {
		// The accessor names differ from the field: getCourseId and setCourseId read and write
		// course_id.
		return course_id;
	}

	public void setCourseId(String courseid) {
		this.course_id = courseid;

	}

	/**
	 * 日期
	 * 
	 * @return
	 */
	public String getnDate() {
		// Returned as the raw string it was set with; no date format is enforced.
		return ndate;
	}

	/**
	 * 日期
	 * 
	 * @param ndate
	 */
	public void setnDate(String ndate) {
		this.ndate = ndate;

	}

	/**
	 * 时间
	 * 
	 * @return
	 */
	public String getnTime() {
		return ntime;
	}

	public void setnTime(String ntime) {
		this.ntime = ntime;

	}

	/**
	 * 繁体导图的张数
	 * 
	 * @return
	 */
	public String getbookpicnum() {
		// Returns cfbookpicnum as stored; it is null until set, so callers that parse it must
		// handle that.
		return cfbookpicnum;
	}

	public void setbookpicnum(String cfbookpicnum) {
		this.cfbookpicnum = cfbookpicnum;

	}
}
