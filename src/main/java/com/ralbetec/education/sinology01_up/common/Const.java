/*
 * Integer codes 0 to 3 naming the directory, bookmark, note and setting entries.
 */
package com.ralbetec.education.sinology01_up.common;

public interface Const {

	// 目录常量
	public static final int DIRECTORY = 0;

	// 标记常量
	public static final int BOOKMARK = 1;

	// 笔记常量
	public static final int NOTE = 2;

	// 设置常量
	public static final int SETTING = 3;

}
