/*
 * Builds a four-tab screen whose tabs host the directory, bookmark, note and setting activities,
 * each with an indicator inflated from one shared item layout plus a per-tab background image. A
 * sound manager is created in onCreate and starts a background track. onResume resumes it, onPause
 * pauses it and onDestroy stops and releases it. Each lifecycle method checks the manager for null
 * before using it.
 */
package com.ralbetec.education.sinology01_up.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.common.Const;
import com.ralbetec.education.sinology01_up.utils.MyAudioManager;

public class BookActivity extends TabActivity implements Const {

	public TabHost mTabHost;
	private MyAudioManager mAudioManager;// 音效管理器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book);
		
		mTabHost = getTabHost();//获取标签宿主

		// Tab indexes follow the order of these addTab calls; the Const codes passed to getTabView
		// only choose the indicator image.
		mTabHost.addTab(mTabHost.newTabSpec("directory").setIndicator(getTabView(DIRECTORY))
				.setContent(new Intent(this, DirectoryActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("bookmark").setIndicator(getTabView(BOOKMARK))
				.setContent(new Intent(this, BookMarkActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("note").setIndicator(getTabView(NOTE))
				.setContent(new Intent(this, NoteActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec("setting").setIndicator(getTabView(SETTING))
				.setContent(new Intent(this, SettingActivity.class)));
		// DIRECTORY is the "directory" tab added first above.
		mTabHost.setCurrentTab(DIRECTORY);// 默认设置第一个显示
		
		 
		// One manager per tab screen; the lifecycle methods below act on this same instance.
		mAudioManager = new MyAudioManager(this);
		mAudioManager.playSong(R.raw.chf, true);
	}
	protected void onResume() {
		if (mAudioManager != null) {
			// Resumes the track paused in onPause before the base class resumes.
			mAudioManager.resumePlayBackgroundSong(true);
		}
		super.onResume();
	}
	protected void onPause() {
		if (mAudioManager != null) {
			mAudioManager.pausePlaySong();
		}
		super.onPause();
	}
	
	protected void onDestroy() {
		if (mAudioManager != null) {
			mAudioManager.stopAndRelease();// 停止并释放所有的音效
			
		}
		// Sound resources are released first, then the base class tears the activity down.
		super.onDestroy();
	}

	/* 构建主界面中的标签栏 */
	private View getTabView(int i) {
		// Inflated with a null parent, so every call yields a separate view that can serve as one
		// tab's indicator.
		View view = LayoutInflater.from(this).inflate(R.layout.tabitem, null);
		RelativeLayout rLayout = (RelativeLayout) view
				.findViewById(R.id.tabitem_relativelayout01);
		int resid = 0;
		// Maps a tab code to its drawable, e.g. BOOKMARK gives tabitem_bookmark.
		switch (i) {

		case DIRECTORY:
			resid = R.drawable.tabitem_directory;
			break;
		case BOOKMARK:
			resid = R.drawable.tabitem_bookmark;
			break;
		case NOTE:
			resid = R.drawable.tabitem_note;
			break;
		case SETTING:
			resid = R.drawable.tabitem_setting;
			break;

		default:
			break;

		}
		// For an index outside the four tab codes, resid stays 0, which clears the background.
		rLayout.setBackgroundResource(resid);
		return view;
	}

}
