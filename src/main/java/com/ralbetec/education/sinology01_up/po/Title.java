/*
 * Two strings with getters and setters and no other behaviour. Both stay null until set.
 */
package com.ralbetec.education.sinology01_up.po;

/**
 * 课程标题（简体与繁体）
 * 
 */
public class Title {

	// 课程名(简体)
	private String jtitle;

	// 课程名（繁文）
	private String ftitle;

	public String getJtitle() {
		return jtitle;
	}

	public void setJtitle(String jtitle) {
		this.jtitle = jtitle;
	}

	public String getFtitle() {
		return ftitle;
	}

	public void setFtitle(String ftitle) {
		this.ftitle = ftitle;
	}
}
