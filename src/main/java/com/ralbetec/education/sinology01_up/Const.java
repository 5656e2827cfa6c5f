/*
 * Fields of an interface are implicitly public, static and final, so these names are compile-time
 * constants. VersionBo puts PACKAGE_NAME into its market link.
 */
package com.ralbetec.education.sinology01_up;

/**
 * App-wide constants: this app's package and the publisher ids handed to the ad networks.
 */
public interface Const {

	// 本应用的包名
	public static final String PACKAGE_NAME = "com.ralbetec.education.sinology01_up";

	// 广告发布者ID
	public static final String ADMOB_ID = "admob-publisher-sinology01";
	public static final String DOMOB_ID = "domob-publisher-sinology01";
	public static final String WIAD_ID = "wiyun-res-sinology01";
	public static final String GREE_ID = "adlantis-publisher-sinology01";
}
