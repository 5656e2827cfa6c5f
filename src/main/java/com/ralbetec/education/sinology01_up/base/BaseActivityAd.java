/*
 * Shows one ad banner on each subclass screen, choosing the ad network from a stored setting kept
 * per ad language. onCreate records the screen size, onResume builds and attaches a fresh ad view,
 * and onPause removes it. This means adView holds a view at most while the activity is resumed.
 * Subclasses supply the layout parameters the banner is added with. Setting 0 picks AdMob, 2
 * Domob, 3 WiYun and 4 Adlantis; any other value shows no ad.
 */
package com.ralbetec.education.sinology01_up.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.domob.android.ads.DomobAdManager;
import cn.domob.android.ads.DomobAdView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.ralbetec.education.box.bo.DataBaseBo;
import com.ralbetec.education.box.util.SharedPreUtil;
import com.ralbetec.education.sinology01_up.Const;

import jp.Adlantis.Android.AdlantisView;

/**
 * 广告Activity，继承它后，务必查看子类setADLayoutParams()。
 * 
 */
public abstract class BaseActivityAd extends BaseActivity {

	/* 广告视图 */
	public View adView = null;

	/* 广告栏布局 */
	public abstract ViewGroup.LayoutParams setADLayoutParams();

	/* 屏幕宽 */
	public float WIDTH;
	
	/**
	 * Screen height in pixels, set in onCreate but not read by this class.
	 */
	public float HEIGHT;

	/**
	 * 获取屏幕宽度、高度。
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 获取屏幕宽度，高度
		WIDTH = getWindow().getWindowManager().getDefaultDisplay().getWidth();

		// Both sizes are display pixels; WIDTH must be set here, before onResume, for canShowAdmob
		// to read it.
		HEIGHT = getWindow().getWindowManager().getDefaultDisplay().getHeight();
	}

	protected void onResume() {
		super.onResume();

		showAd();
	}

	protected void onPause() {
		super.onPause();

		destroyAd();
	}

	/**
	 * 选择性显示广告
	 */
	private void showAd() {

		// Removes any earlier banner so repeated resumes never stack two views.
		this.destroyAd();

		int gameAd = SharedPreUtil.getValueInt(this, "game_ad_"
				+ DataBaseBo.getAdLanguage());

		// 默认为Admob，但屏幕宽度不足以显示Admob，则改用DOMOB
		if (gameAd == 0 && !this.canShowAdmob()) {
			// Example: on a 320-pixel-wide screen the 480 check fails, so 2 is saved and Domob is
			// used for this language from then on, because the width is only tested while the
			// setting is 0.
			SharedPreUtil.setValue(this, "game_ad_" + DataBaseBo.getAdLanguage(), 2);
			gameAd = 2;
		}

		// 默认广告
		if (gameAd == 0) {
			adView = new AdView(this, AdSize.BANNER, Const.ADMOB_ID);
			this.addContentView(adView, this.setADLayoutParams());
			((AdView) adView).loadAd(new AdRequest());
		} else if (gameAd == 2) {

			adView = new DomobAdView(this);
			this.addContentView(adView, this.setADLayoutParams());
			DomobAdManager.setPublisherId(Const.DOMOB_ID);
			((DomobAdView) adView).setRequestInterval(20);

		} else if (gameAd == 3) {
			adView = new com.wiyun.ad.AdView(this);
			((com.wiyun.ad.AdView) adView).setResId(Const.WIAD_ID);
			((com.wiyun.ad.AdView) adView).setGoneIfFail(true);
			this.addContentView(adView, this.setADLayoutParams());
			((com.wiyun.ad.AdView) adView).setRefreshInterval(30);
			((com.wiyun.ad.AdView) adView).requestAd();
		} else if (gameAd == 4) {

			adView = new AdlantisView(this);
			this.addContentView(adView, this.setADLayoutParams());
			((AdlantisView) adView).setPublisherID(Const.GREE_ID);

		}

	}

	/**
	 * 销毁广告
	 */
	private void destroyAd() {
		// Does nothing when no ad is attached; clearing the field lets showAd start afresh.
		if (adView != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
			adView = null;
		}
	}

	/**
	 * 根据屏幕宽度判断是否该显示Admob
	 * 
	 * @return
	 */
	public boolean canShowAdmob() {
		// Example: a width of 480 returns true, and 479 returns false.
		return WIDTH >= 480;
	}

}
