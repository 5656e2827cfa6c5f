/*
 * Reads and writes the local app catalogue, a SQLite file apps.sqlite under IoBo.DB_PATH that is
 * copied from bundled assets on first use. Each method that touches the database opens its own
 * connection through getSQLiteDatabase and closes it before returning, so no connection is held
 * between calls. Rows in apps_info are keyed by appID and filtered by appLanguage; setting_info
 * holds one lastUpdate per language, which NetBo compares and then stamps through updateSetting.
 */
package com.ralbetec.education.box.bo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.education.box.util.NetUtil;
import com.ralbetec.education.box.util.SDCardUtil;
import com.ralbetec.education.box.util.SharedPreUtil;
import com.ralbetec.education.box.vo.AppInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class DataBaseBo extends BoxBo {
	/**
	 * The activity used to copy the bundled database and to write the lastUpdateTime preference.
	 */
	Activity context;

	public DataBaseBo(Activity context) {
		this.context = context;
	}

	/**
	 * 从数据库中得到应用信息
	 * 
	 * @param context
	 * @return
	 */
	public List<AppInfo> getAppList(Context context, int appType) {
		// The list is created only when the first row is read, so an unavailable database and a
		// language with no rows both give null, not an empty list.
		List<AppInfo> list = null;
		SQLiteDatabase db = getSQLiteDatabase();
		if (db == null || !db.isOpen()) {
			return list;
		}

		String sql;
		// An appType of 0 selects every type for the current language; any other value also
		// filters on appType. Rows come back ordered by displayIndex.
		if (appType == 0) {
			sql = "select * from apps_info where appLanguage = '"
					+ getCountryLanguage() + "' order by displayIndex";
		} else {
			sql = "select * from apps_info where appLanguage = '"
					+ getCountryLanguage() + "' and appType = " + appType
					+ " order by displayIndex";
		}
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			AppInfo appInfo = new AppInfo(context);
			appInfo.setAppShortName(cursor.getString(cursor
					.getColumnIndex("appShortName")));
			appInfo.setAppLogo(cursor.getString(cursor
					.getColumnIndex("appLogo")));
			appInfo.setAppDarkLogo(cursor.getString(cursor
					.getColumnIndex("appDarkLogo")));
			appInfo.setAppKey(cursor.getString(cursor.getColumnIndex("appKey")));
			appInfo.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
			appInfo.setAppVersion(cursor.getString(cursor
					.getColumnIndex("appVersion")));
			appInfo.setAppSize(cursor.getString(cursor.getColumnIndex("appSize")));
			appInfo.setAppPrice(cursor.getString(cursor
					.getColumnIndex("appPrice")));
			appInfo.setAppUrl(cursor.getString(cursor.getColumnIndex("appUrl")));
			appInfo.setAppType(cursor.getString(cursor
					.getColumnIndex("appType")));
			appInfo.setAppInfo(cursor.getString(cursor
					.getColumnIndex("appInfo")));

			if (list == null) {
				list = new ArrayList<AppInfo>();
			}
			list.add(appInfo);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 查询本地DB的更新时间
	 * 
	 * @return
	 */
	public long getLocalUpdateTime() {
		String lastUpdate = "";
		SQLiteDatabase db = getSQLiteDatabase();
		if (db == null || !db.isOpen()) {
			return 0;
		}

		String sql = "select * from setting_info where lang = '" + getCountryLanguage() + "'";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			lastUpdate = cursor.getString(cursor.getColumnIndex("lastUpdate"));
		}
		cursor.close();
		db.close();
		// Zero means no setting_info row or no stored value for the current language.
		return StringUtils.isNotEmpty(lastUpdate) ? Long.parseLong(lastUpdate)
				: 0;
	}

	/**
	 * 更新本地DB
	 * 
	 * @param list
	 * @param servertime
	 */
	public void updateLocalDB(List<ContentValues> list, long servertime) {
		// A null or empty list changes nothing and does not stamp the sync time.
		if (list != null && list.size() > 0) {
			SQLiteDatabase db = getSQLiteDatabase();
			if (db == null || !db.isOpen()) {
				return;
			}

			Cursor cursor;
			for (ContentValues values : list) {
				String sql = "select * from apps_info where appID = "
						+ values.getAsInteger("appID");
				cursor = db.rawQuery(sql, null);
				if (cursor.moveToNext()) {
					String localIcon = cursor.getString(cursor
							.getColumnIndex("appServerLogoUrl"));
					// An icon is fetched only when an existing row's server logo path changes;
					// newly inserted rows get no download here.
					if (!values.getAsString("appServerLogoUrl").equals(localIcon)) {
						// 图片不一样，更新图片
						downloadIcon(values);
					}
					db.update("apps_info", values, "appID=?",
							new String[] { "" + values.getAsInteger("appID") });
				} else {
					db.insert("apps_info", null, values);
				}
				cursor.close();
			}

			// After all rows are written, lastUpdate gets the server time while the preference
			// gets the device time, which NetBo compares with CHECK_UPDATE_INTEVAL.
			ContentValues values = new ContentValues();
			values.put("lastUpdate", servertime);
			db.update("setting_info", values, "lang=?", new String[] { getCountryLanguage() });
			db.close();

			SharedPreUtil.setValue(context,
					"lastUpdateTime",
					System.currentTimeMillis());
		}
	}

	private void downloadIcon(ContentValues values) {
		// The same name is both the file under SDCARD_IMG_PATH and the path under HOST_IMG; e.g.
		// "a/b.png" stays inside, while "../b.png" resolves to the parent directory and is not
		// downloaded.
		if (!isInsideDir(SDCARD_IMG_PATH, values.getAsString("appServerLogoUrl"))) {
			return;
		}
		File icon = SDCardUtil.createFile2SDCard(SDCARD_IMG_PATH,
				values.getAsString("appServerLogoUrl"));
		if (icon != null) {
			NetUtil.downloadFile(HOST_IMG
					+ values.getAsString("appServerLogoUrl"), icon);
		}
	}

	/**
	 * Canonical paths resolve ".." and links first; the appended separator stops a sibling like
	 * "../icon2/a.png" from matching, and a name resolving to the directory itself gives false.
	 */
	private static boolean isInsideDir(String dir, String name) {
		if (name == null) {
			return false;
		}
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, name).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 返回当前语言类型
	 * 
	 * @return
	 */
	public static String getCountryLanguage() {
		// Only a zh language with CN country gives zh-Hans; every other locale, e.g. en/US or
		// zh/TW, gives zh-Hant.
		return language.equals("zh") && country.equals("CN")?"zh-Hans":"zh-Hant";
	}
	
	public static String getAdLanguage(){
		return language.equals("zh")?"zh-Hans":language.equals("ja")?"ja":"en";
	}

	private SQLiteDatabase getSQLiteDatabase() {
		// The bundled database is copied only when the file is missing or empty, so data written
		// by earlier syncs is kept.
		if (!SDCardUtil.checkFileExistAndNotEmpty(IoBo.DB_PATH, "apps.sqlite")) {
			IoBo.copyDBFile2Mobile(context);
		}
		return SQLiteDatabase.openOrCreateDatabase(IoBo.DB_PATH
				+ "apps.sqlite", null);
	}

	public void updateSingleLocalDB(ContentValues values) {
		SQLiteDatabase db = getSQLiteDatabase();
		if (db == null || !db.isOpen()) {
			return;
		}

		// Same upsert as one step of updateLocalDB, but the sync time is not stamped; NetBo calls
		// updateSetting once a batch completes.
		String sql = "select * from apps_info where appID = "
				+ values.getAsInteger("appID");
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			String localIcon = cursor.getString(cursor
					.getColumnIndex("appServerLogoUrl"));
			if (!values.getAsString("appServerLogoUrl").equals(localIcon)) {
				// 图片不一样，更新图片
				downloadIcon(values);
			}
			db.update("apps_info", values, "appID=?",
					new String[] { "" + values.getAsInteger("appID") });
		} else {
			db.insert("apps_info", null, values);
		}
		cursor.close();
		db.close();
	}

	/**
	 * 查询本地DB的某个数据的lastupdate
	 * 
	 * @return
	 */
	public long getSingleLocalUpdateTime(int id) {
		String lastUpdate = "";
		SQLiteDatabase db = getSQLiteDatabase();
		if (db == null || !db.isOpen()) {
			return 0;
		}

		String sql = "select * from apps_info where appId = " + id;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			// Reads the per-app lowercase lastupdate column, not setting_info's lastUpdate; zero
			// for a missing row makes NetBo download that app.
			lastUpdate = cursor.getString(cursor.getColumnIndex("lastupdate"));
		}
		cursor.close();
		db.close();
		return StringUtils.isNotEmpty(lastUpdate) ? Long.parseLong(lastUpdate) : 0;
	}

	public void updateSetting(long servertime) {
		SQLiteDatabase db = getSQLiteDatabase();
		ContentValues values = new ContentValues();
		values.put("lastUpdate", servertime);
		db.update("setting_info", values, "lang=?", new String[] { getCountryLanguage() });
		db.close();
		SharedPreUtil.setValue(context,
				"lastUpdateTime",
				System.currentTimeMillis());
	}
}
