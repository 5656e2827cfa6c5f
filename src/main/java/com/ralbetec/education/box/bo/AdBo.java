/*
 * Refreshes per-language ad and offline flags from the server at most once every
 * CHECK_AD_UPDATE_INTEVAL (24 hours), storing them in shared preferences. checkADUpdate checks a
 * stored timestamp, then fetches through getServerAdNo on a background thread.
 */
package com.ralbetec.education.box.bo;

import android.app.Activity;

import com.ralbetec.education.box.util.DateUtil;
import com.ralbetec.education.box.util.NetUtil;
import com.ralbetec.education.box.util.SharedPreUtil;
import com.ralbetec.education.sinology01_up.Const;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告相关
 * 
 */
public class AdBo extends BoxBo{
	public void checkADUpdate(final Activity act){
		long ad_lastUpdateTime = SharedPreUtil.getValueLong(act,
				"ad_lastUpdateTime");
		if (ad_lastUpdateTime == 0
				|| ad_lastUpdateTime + CHECK_AD_UPDATE_INTEVAL < System
						.currentTimeMillis()) {
			// The timestamp is written before the thread starts, so calls in the next 24 hours
			// skip the request even if this fetch fails.
			SharedPreUtil.setValue(act,
					"ad_lastUpdateTime",
					System.currentTimeMillis());
			new Thread() {
				@Override
				public void run() {
					String serverdata = getServerAdNo();
					boolean notEmpty = StringUtils.isNotEmpty(serverdata);
					try{
						if(notEmpty){
							JSONArray ads = new JSONArray(serverdata);
							// Each entry writes keys suffixed with its own lang, e.g. lang "ja"
							// with box_ad 1 stores box_ad_ja = 1; a JSONException stops the loop
							// and keeps entries already written.
							for(int i=0;i<ads.length();i++){
								JSONObject ad = ads.getJSONObject(i);
								String lang = ad.getString("lang");
								
								// box广告设置
								int box_ad = ad.getInt("box_ad");
								SharedPreUtil.setValue(act,
										"box_ad_" + lang, box_ad);

								// 游戏广告设置
								int game_ad = ad.getInt("book_ad");
								SharedPreUtil.setValue(act,
										"game_ad_" + lang, game_ad);
								
								// 离线支持设置
								int support_offline = ad.getInt("support_offline");
								SharedPreUtil.setValue(act,
										"support_offline_" + lang, support_offline);
							}
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * 获取服务端广告No
	 * @return
	 */
	public String getServerAdNo() {
		String data = "";
		try {
			// The URL carries the package name and today's date as yyyyMMdd; on a network error
			// the initial value is returned, which isNotEmpty rejects.
			data = NetUtil.sendGetRequest(HOST_PRE
					+ "/Api/checkad/app_key/" + Const.PACKAGE_NAME 
					+ "/ad_date/" + DateUtil.getFormatDate("yyyyMMdd") + "/" );
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
