/*
 * Lets the user switch background sound on or off and pick a text size on one settings screen. The
 * toggle tracks the media volume read through MyAudioManager: onResume and every key press re-read
 * the volume, so the toggle is on exactly when the volume is above 0. Flipping the toggle writes a
 * volume back. The seek bar maps its progress to CommonData.PROGRESS, a pixel offset added to each
 * label's base size, and saves it under "progress" when the drag ends. The static currentVolume is
 * shared between the lifecycle and key callbacks and the toggle listener.
 */
package com.ralbetec.education.sinology01_up.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.base.BaseActivityAd;
import com.ralbetec.education.sinology01_up.common.CommonData;
import com.ralbetec.education.sinology01_up.utils.MyAudioManager;
import com.ralbetec.education.box.util.SharedPreUtil;

/**
 * 
 * @ClassName: SettingActivity
 * @Description: 设置的Class
 * 
 */
public class SettingActivity extends BaseActivityAd {

	private ToggleButton backgroundSoundBtn;// 是否开启背景音
	private SeekBar textSizeSeekBar;
	private TextView backgroundsoundTextView;
	private TextView textSizeTextView;
	/**
	 * Base sizes in pixels, captured once in onCreate; every resize adds CommonData.PROGRESS to
	 * these rather than to the current size, so repeated drags do not compound.
	 */
	private float backgroundsoundTextViewTextSize;
	private float textSizeTextViewTextSize;
	private float backgroundSoundBtnTextSize;

	/**
	 * Static, so the last volume read survives across instances; the toggle listener reads it to
	 * decide which volume to restore.
	 */
	private static int currentVolume;// 当前音量的状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		backgroundSoundBtn = (ToggleButton) this
				.findViewById(R.id.setting_backgroundsoundcontrol);// 背景音分控制按钮
		backgroundSoundBtn
				.setOnCheckedChangeListener(new BackgroundSoundBtnOnCheckedChangeListener());
		textSizeSeekBar = (SeekBar) this
				.findViewById(R.id.setting_textsizecontrol);// 字体大小控制按钮
		// The bar stores the offset times 30, so an offset of 2 starts the thumb at 60; this keeps
		// the thumb in step with the value restored from CommonData.
		textSizeSeekBar.setProgress(CommonData.PROGRESS * 30);
		textSizeSeekBar
				.setOnSeekBarChangeListener(new TextSizeSeekBarOnChangeListener());
		backgroundsoundTextView = (TextView) this
				.findViewById(R.id.setting_textview_backgroundsound);
		textSizeTextView = (TextView) this
				.findViewById(R.id.setting_textview_textsizecontrol);
		// Read before the listener can change anything, so these are the layout's own sizes;
		// re-applying them in pixels fixes the unit that later additions assume.
		backgroundsoundTextViewTextSize = backgroundsoundTextView.getTextSize();
		textSizeTextViewTextSize = textSizeTextView.getTextSize();
		backgroundSoundBtnTextSize = backgroundSoundBtn.getTextSize();
		backgroundsoundTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, backgroundsoundTextViewTextSize);
		textSizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTextViewTextSize);
		backgroundSoundBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, backgroundSoundBtnTextSize);
	}

	@Override
	protected void onResume() {
		// setChecked fires the toggle listener only when the state changes, so a volume already
		// matching the toggle causes no write.
		currentVolume = MyAudioManager.getStreamVolume(this);
		if(currentVolume>0){
			backgroundSoundBtn.setChecked(true);
		}else{
			backgroundSoundBtn.setChecked(false);
		}
		super.onResume();
	}

	@Override
	/**
	 * @Title: onKeyDown
	 * @Description: 音量键调整音量，并根据当前音量更新背景音开关
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			MyAudioManager.adjustVolume(this, AudioManager.ADJUST_LOWER);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			MyAudioManager.adjustVolume(this, AudioManager.ADJUST_RAISE);
		}
		// Read after the adjustment so the toggle reflects the new level, e.g. lowering from 1 to
		// 0 unchecks it and the listener then writes 0.
		currentVolume = MyAudioManager.getStreamVolume(this);
		if(currentVolume>0){
			backgroundSoundBtn.setChecked(true);
		}else{
			backgroundSoundBtn.setChecked(false);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	/**
	 * @Title: setADLayoutParams
	 * @Description: 设置广告展示的位置
	 * @return LayoutParams
	 */
	public ViewGroup.LayoutParams setADLayoutParams() {
		// Wrap-content size anchored at the top-left corner.
		FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParameters.gravity = Gravity.LEFT | Gravity.TOP;
		return layoutParameters;
	}

	class BackgroundSoundBtnOnCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){// 如果设置为开启背景音
				// Re-applies the last volume read; when that is 0, a default of three quarters of
				// the maximum is used instead, e.g. maximum 15 gives 15*3/4 = 11 by integer
				// division.
				if (currentVolume > 0) {
					MyAudioManager.setStreamVolume(SettingActivity.this, currentVolume);
				} else {// 如果是默认为0则将音量调整为3/4
					MyAudioManager.setStreamVolume(SettingActivity.this,
							MyAudioManager.getStreamMaxVolume(SettingActivity.this) * 3 / 4);
				}
			}else{// 如果设置为关闭背景音
				MyAudioManager.setStreamVolume(SettingActivity.this, 0);
			}
		}

	}

	class ReadCourseBtnOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
		}

	}

	class TextSizeSeekBarOnChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Integer division buckets the progress, e.g. 95/30 = 3, so the labels grow by 3 px
			// over their base sizes.
			CommonData.PROGRESS = progress / 30;
			System.out
					.println("backgroundsoundTextViewTextSize:"
							+ backgroundsoundTextViewTextSize
							+ CommonData.PROGRESS);
			System.out.println("textSizeTextViewTextSize:"
					+ textSizeTextViewTextSize + CommonData.PROGRESS);
			System.out.println("backgroundSoundBtnTextSize:"
					+ backgroundSoundBtnTextSize + CommonData.PROGRESS);
			backgroundsoundTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, backgroundsoundTextViewTextSize
					+ CommonData.PROGRESS);
			textSizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeTextViewTextSize
					+ CommonData.PROGRESS);
			backgroundSoundBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, backgroundSoundBtnTextSize
					+ CommonData.PROGRESS);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Persisted only when the drag ends, not on every progress step.
			SharedPreUtil.setValue(SettingActivity.this, "progress",
					CommonData.PROGRESS);
		}

	}

	class ScreenLightSeekBarOnChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

	}

}
