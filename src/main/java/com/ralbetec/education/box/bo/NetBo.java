/*
 * Keeps the local app catalogue in step with the server. checkAppUpdate, when the lastUpdateTime
 * preference is unset or older than 24 hours, runs a background thread that compares the server's
 * setting time with DataBaseBo's stored one, refreshes each app whose own lastupdate is newer
 * through updateDB, then asks the main activity to redraw on the UI thread. checkSingleAppUpdate
 * separately hands off to VersionBo.checkVersion at most every 72 hours.
 */
package com.ralbetec.education.box.bo;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.education.box.BoxMainActivity;
import com.ralbetec.education.box.util.NetUtil;
import com.ralbetec.education.box.util.SharedPreUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetBo extends BoxBo{
	/**
	 * Activity used to build DataBaseBo and to post the view refresh to the UI thread.
	 */
	Activity context;
	
	public NetBo(Activity context){
		this.context = context;
	}
	
	/**
	 * 检测应用更新线程
	 */
	public void checkAppUpdate(final BoxMainActivity act) {
		
		long lastUpdateTime = SharedPreUtil.getValueLong(act, 
				"lastUpdateTime");
		
		// This method never writes lastUpdateTime; DataBaseBo writes it when a sync is stamped, so
		// each call starts a new thread until one sync completes.
		if (lastUpdateTime == 0 || lastUpdateTime + CHECK_UPDATE_INTEVAL< System.currentTimeMillis()) {
		new Thread() {
			@Override
			public void run() {
				// getServerUpdateTime returns 0 on any network or JSON failure, which the check
				// below treats as nothing to do.
				long server = getServerUpdateTime();
				// 服务器的更新时间小于等于0，则取消更新
				if (server > 0) {
					DataBaseBo dbBo = new DataBaseBo(context);
					
					long localUpdatetime = dbBo.getLocalUpdateTime();
					// 只有服务器的更新时间大于客户端的才进行更新
					if (server > localUpdatetime) {
						
						updateDB(dbBo,server);
						
						// Views may only be touched on the UI thread, so the refresh is posted
						// there; it runs after updateDB returns whether or not every app was
						// stored.
						context.runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								act.updateView();
							}
						});
					}
				}
			}
		}.start();
		}
	}
	
	public void checkSingleAppUpdate(Activity act){
		long lastUpdateTime = SharedPreUtil.getValueLong(act, 
				"single_lastUpdateTime");
		if (lastUpdateTime == 0 || lastUpdateTime + CHECK_SINGLE_UPDATE_INTEVAL< System.currentTimeMillis()) {
			// Stamped before the check runs, so the next check waits 72 hours (259,200,000 ms)
			// even if this one fails.
			SharedPreUtil.setValue(act, 
					"single_lastUpdateTime", System.currentTimeMillis());
			
			VersionBo versionBo = new VersionBo(act);
			versionBo.checkVersion();
		}
	}

	/**
	 * 从服务端查询最新更新时间
	 * 
	 * @return
	 */
	private long getServerUpdateTime() {
		try {
			String data = NetUtil.sendGetRequest(HOST_SETTING);
			JSONObject datajson = new JSONObject(data);
			// The server sends lastUpdate as a string, hence getString followed by Long.parseLong.
			return Long.parseLong(datajson.getString("lastUpdate"));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 从服务端下载最新的数据
	 * 
	 * @return
	 */
	private List<ContentValues> downloadData4Server() {
		// Never returns null: any failure or an empty array gives an empty list, and a JSON error
		// partway returns the entries parsed so far.
		List<ContentValues> list = new ArrayList<ContentValues>();
		try {
			String data = NetUtil.sendGetRequest(HOST_DATA);
			if (data != null) {
				JSONArray results = new JSONArray(data);
				if (results != null && results.length() > 0) {
					for (int i = 0; i < results.length(); i++) {
						JSONObject result = results.getJSONObject(i);
						ContentValues info = new ContentValues();

						info.put("appID", result.getInt("appID"));
						info.put("appName", result.getString("appName"));
						info.put("appPrice", result.getString("appPrice"));
						info.put("appLogo", result.getString("appLogo"));
						info.put("appDarkLogo", result.getString("appDarkLogo"));
						info.put("appInfo", result.getString("appInfo"));
						info.put("appUrl", result.getString("appUrl"));
						info.put("appVersion", result.getString("appVersion"));
						info.put("appKey", result.getString("appKey"));
						info.put("appType", result.getString("appType"));
						info.put("appLanguage", result.getString("appLanguage"));
						info.put("appServerLogoUrl",
								result.getString("appServerLogoUrl"));
						info.put("appServerDarkLogoUrl",
								result.getString("appServerDarkLogoUrl"));
						info.put("appSize", result.getString("appSize"));
						info.put("appShortName",
								result.getString("appShortName"));
						info.put("displayIndex", result.getInt("displayIndex"));
						list.add(info);
					}
					return list;
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * updateSetting runs only after the whole list is processed without an exception or a failed
	 * detail. An interrupted run keeps the old time and is redone later.
	 */
	private void updateDB(DataBaseBo dbBo,long server){
		try {
			String data = NetUtil.sendGetRequest(HOST_APP_LASTUPDATE);
			if (data != null) {
				JSONArray results = new JSONArray(data);
				// An empty array leaves the setting unstamped, so the next run checks again.
				if (results != null && results.length() > 0) {
					for (int i = 0; i < results.length(); i++) {
						JSONObject result = results.getJSONObject(i);
						ContentValues values;
						int id = Integer.parseInt(result.getString("appID"));
						long servertime = Long.parseLong(result.getString("lastupdate"));
						long localtime = dbBo.getSingleLocalUpdateTime(id);
						// For example, server 1500 with local 1200 downloads; equal values skip; a
						// local 0 (no row) always downloads.
						if(servertime > localtime || localtime == 0){
							// Each app is written in its own connection, so rows stored before an
							// early return stay, and the next run skips them by their own
							// lastupdate.
							values = downloadSingleData(id);
							if (values == null) {
								// nothing of a failed detail is written, and the sync is not stamped
								return;
							}
							dbBo.updateSingleLocalDB(values);
						}
					}
					dbBo.updateSetting(server);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On failure returns null.
	 */
	private ContentValues downloadSingleData(int id){
		ContentValues info = new ContentValues();
		try {
			String data = NetUtil.sendGetRequest(HOST_PRE + "/Api/androidApp/id/" + id);
			// A null response skips parsing and returns an empty ContentValues rather than null.
			if(data != null){
				JSONObject result = new JSONObject(data);
				info.put("appID", result.getInt("appID"));
				info.put("appName", result.getString("appName"));
				info.put("appPrice", result.getString("appPrice"));
				info.put("appLogo", result.getString("appLogo"));
				info.put("appDarkLogo", result.getString("appDarkLogo"));
				info.put("appInfo", result.getString("appInfo"));
				info.put("appUrl", result.getString("appUrl"));
				info.put("appVersion", result.getString("appVersion"));
				info.put("appKey", result.getString("appKey"));
				info.put("appType", result.getString("appType"));
				info.put("appLanguage", result.getString("appLanguage"));
				info.put("appServerLogoUrl",
						result.getString("appServerLogoUrl"));
				info.put("appServerDarkLogoUrl",
						result.getString("appServerDarkLogoUrl"));
				info.put("appSize", result.getString("appSize"));
				info.put("appShortName", result.getString("appShortName"));
				info.put("displayIndex", result.getInt("displayIndex"));
				// lastupdate is stored so getSingleLocalUpdateTime can compare this app on the
				// next run.
				info.put("lastupdate", result.getInt("lastupdate"));
			}
			return info;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void printdb(int id){
		// Prints one row's appID and lastupdate to standard output for inspection.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(IoBo.DB_PATH
				+ "apps.sqlite", null);
		String sql = "select * from apps_info where appID = " + id;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext()) {
			System.out.println(cursor.getString(cursor
					.getColumnIndex("appID")) + "--" +
					cursor.getString(cursor
							.getColumnIndex("lastupdate")));
		}
		cursor.close();
		db.close();
	}
}
