/*
 * Base activity whose creation hides the window title bar for all subclasses.
 */
package com.ralbetec.education.sinology01_up.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 自定义Activity，重写方法，如加广告等。
 * 
 */
public class BaseActivity extends Activity {

	/**
	 * 默认去掉标题栏。
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}
