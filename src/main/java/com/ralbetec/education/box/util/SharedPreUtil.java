/*
 * Each call opens the private file box_setting and reads or writes a single int or long key.
 * Writes use commit, which finishes storing before it returns.
 */
package com.ralbetec.education.box.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one preferences file. A key that was never written reads as 0.
 */
public class SharedPreUtil {

	private static final String FILE_NAME = "box_setting";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Read a key with the getter of the type it was written with; SharedPreferences throws
	 * ClassCastException when an int is read as a long or the other way round.
	 */
	public static long getValueLong(Context context, String key) {
		return getPreferences(context).getLong(key, 0);
	}

	public static int getValueInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static void setValue(Context context, String key, long value) {
		getPreferences(context).edit().putLong(key, value).commit();
	}

	public static void setValue(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
