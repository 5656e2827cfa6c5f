/*
 * CommonData.PROGRESS is a static field, so the step read here lasts for the whole process and not
 * just this screen. A step that was never saved reads as 0, because SharedPreUtil returns 0 for
 * missing keys.
 */
package com.ralbetec.education.sinology01_up;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralbetec.education.box.util.SharedPreUtil;
import com.ralbetec.education.sinology01_up.activity.BookActivity;
import com.ralbetec.education.sinology01_up.base.BaseActivity;
import com.ralbetec.education.sinology01_up.common.CommonData;

/**
 * The book's start screen. It restores the text-size step saved by the settings and opens the
 * book's tabs.
 */
public class Main extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// SettingActivity saves the step under "progress" when a drag of the text-size bar ends.
		CommonData.PROGRESS = SharedPreUtil.getValueInt(this, "progress");

		Button enterRead = (Button) findViewById(R.id.main_enterRead);
		enterRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Main stays on the back stack, so going back from the book returns here.
				startActivity(new Intent(Main.this, BookActivity.class));
			}
		});
	}
}
