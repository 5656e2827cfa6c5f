/*
 * Holds the text fields of one catalogue entry. appKey is the package name used both by the
 * installed check, done through the Context given to the constructor, and by launchApp, done
 * through the Activity passed to it. appKey must therefore be set before either call.
 */
package com.ralbetec.education.box.vo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * One app of the catalogue, as read from apps_info.
 */
public class AppInfo {
	/**
	 * Held for the object's whole life, so any Activity passed here stays referenced as long as
	 * this entry does.
	 */
	private Context context;
	private String appShortName;
	private String appLogo;
	private String appDarkLogo;
	private String appKey;
	private String appName;
	private String appVersion;
	private String appSize;
	private String appPrice;
	private String appUrl;
	private String appType;
	private String appInfo;

	public AppInfo(Context context) {
		this.context = context;
	}

	/**
	 * True when the package appKey is installed on this device.
	 */
	public boolean isInstanlled() {
		try {
			// Only whether this throws matters; the PackageInfo it returns is not kept.
			context.getPackageManager().getPackageInfo(appKey, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the launch activity of the package appKey, when it has one.
	 */
	public void launchApp(Activity act) {
		// Null when the package is missing or has no launcher activity, and then nothing starts.
		Intent intent = act.getPackageManager().getLaunchIntentForPackage(appKey);
		if (intent != null) {
			act.startActivity(intent);
		}
	}

	public void setAppShortName(String appShortName) {
		this.appShortName = appShortName;
	}

	public String getAppLogo() {
		return appLogo;
	}

	public void setAppLogo(String appLogo) {
		this.appLogo = appLogo;
	}

	public void setAppDarkLogo(String appDarkLogo) {
		this.appDarkLogo = appDarkLogo;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getAppPrice() {
		return appPrice;
	}

	public void setAppPrice(String appPrice) {
		this.appPrice = appPrice;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppInfo() {
		return appInfo;
	}

	public void setAppInfo(String appInfo) {
		this.appInfo = appInfo;
	}
}
