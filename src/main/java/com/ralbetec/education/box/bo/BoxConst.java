/*
 * Shared constants for the box code: server endpoint URLs, storage paths, detail keys and
 * update-check intervals in milliseconds (24 hours = 86,400,000; 72 hours = 259,200,000, which
 * still fits in int before it is widened to long). Each field is set once when the interface is
 * first initialized, so the locale-based URLs and storage-root paths keep the values of that
 * moment even if the locale or storage root later changes.
 */
package com.ralbetec.education.box.bo;

import com.ralbetec.education.box.util.SDCardUtil;
import com.ralbetec.education.sinology01_up.Const;

import java.util.Locale;

public interface BoxConst {
	public final static String HOST = "http://box.example/";
	public final static String HOST_IMG = HOST + "/Public/Android/";		//图片访问地址
	public final static String HOST_PRE = HOST + "admin.php?s=";
	
	/**
	 * language and country must stay declared above the HOST_ URLs, since
	 * DataBaseBo.getCountryLanguage reads them while those URLs are being initialized.
	 */
	public final static String language = Locale.getDefault().getLanguage();
	public final static String country = Locale.getDefault().getCountry();
	

	/**
	 * The lang segment is zh-Hans only for a zh/CN locale and zh-Hant for every other locale.
	 */
	public final static String HOST_SETTING = HOST_PRE + "/Api/getsetting/lang/" + DataBaseBo.getCountryLanguage();		//得到服务器DB的设置信息
	public final static String HOST_DATA = HOST_PRE + "/Api/getdata/lang/" + DataBaseBo.getCountryLanguage();			//得到服务器DB的数据	
	public final static String HOST_APP_LASTUPDATE = HOST_PRE + "/Api/androidLastupdate/lang/" + DataBaseBo.getCountryLanguage();			//得到服务器每个app的lastupdate-id
	public final static String HOST_VERSION = HOST_PRE + "/Api/getVersion/lang/" + DataBaseBo.getCountryLanguage() + "/app_key/" + Const.PACKAGE_NAME + "/" ;			//根据传入的packagename得到当前版本最新版本号
	public final static String ASSETS_IMG_PATH = "box/db/icon/";
	/**
	 * SDCARD_IMG_PATH is where DataBaseBo saves downloaded app icons.
	 */
	public final static String SDCARD_IMG_PATH = SDCardUtil.getSDPATH() + "/com.ralbetec.education/icon/";
	public final static String SDCARD_AD_PATH = SDCardUtil.getSDPATH() + "/com.ralbetec.babybus/ad/";
	public final static String SDCARD_APK_PATH = SDCardUtil.getSDPATH() + "/com.ralbetec.babybus/apk/";
	public final static String SDCARD_CUSTOM_AD_PATH = SDCardUtil.getSDPATH() + "/com.ralbetec.babybus/custom_ad/";
	
	public final static String DETAIL_DOWN = "down";
	public final static String DETAIL_INFO = "info";
	public final static String DETAIL_VERSION = "version";
	public final static String DETAIL_SIZE = "size";
	public final static String DETAIL_PRICE = "price";
	public final static String DETAIL_LOGO = "logo";
	public final static String DETAIL_TITLE = "title";
	
	//检测应用更新间隔，单位ms
	public final static long CHECK_UPDATE_INTEVAL = 24 * 60 * 60 * 1000;
	//检测应用单独更新间隔，单位ms
	public final static long CHECK_SINGLE_UPDATE_INTEVAL = 72 * 60 * 60 * 1000;
	//检测广告更新间隔，单位ms
	public final static long CHECK_AD_UPDATE_INTEVAL = 24 * 60 * 60 * 1000;
	
	public final static int SHANWU = 1;
	public final static int KAIMING = 2;
	public final static int SHIJIE = 3;
}
