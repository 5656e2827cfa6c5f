/*
 * Static fields shared across screens; LANGUAGE holds the default locale's country code, read once
 * when the class loads, and the other fields start at 0 or false until code sets them.
 */
package com.ralbetec.education.sinology01_up.common;

import java.util.Locale;

/**
 * 公共数据
 * 
 */
public class CommonData {

	/** 当前设备所使用语言 **/
	public static String LANGUAGE = Locale.getDefault().getCountry();

	/** 课程编号 **/
	public static int COURSEID = 0;
	
	/* gallery 初始化位置 */
	public static int READACTIVITY_GALLERYIMAGE_INDEX = 0;
	
	/* 从图片对话框返回到readactivity */
	public static boolean IS_FROM_GALLERYDIALOGACTIVITY_RETURNTO_READACTIVITY = false;
	
	/* 再进入readactivity时，进入到标记图片 */
	public static boolean WILL_GOTO_GALLERYDIALOGACTIVITY = false;
	
	public static int PROGRESS = 0;
	
	public static boolean SOUNDTYPE = true;//当前播放模式（true：原文播放，false：翻译播放）
}
