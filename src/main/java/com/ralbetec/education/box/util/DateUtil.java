/*
 * Formats the current moment in the US locale, so digits and month names don't follow the device
 * language.
 */
package com.ralbetec.education.box.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Today's date in the given pattern, e.g. "yyyyMMdd".
	 */
	public static String getFormatDate(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(new Date());
	}
}
