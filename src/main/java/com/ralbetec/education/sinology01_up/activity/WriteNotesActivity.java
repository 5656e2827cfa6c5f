/*
 * Lets the user write a note, optionally prefilled with a lesson's text, and store it through
 * AbstractDBService. onCreate enlarges every field and button by CommonData.PROGRESS pixels, reads
 * the course id from the intent, then calls initData, which fills the content from BookDBService
 * and records the starting title and content. Those starting values let onBackPressed leave at
 * once when nothing changed, and ask whether to save otherwise. The save button saves directly
 * unless both fields are empty, in which case it asks first. Each save links the note to courseId,
 * shows a toast and closes the screen.
 */
package com.ralbetec.education.sinology01_up.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.base.BaseActivity;
import com.ralbetec.education.sinology01_up.common.CommonData;
import com.ralbetec.education.sinology01_up.po.Course;
import com.ralbetec.education.sinology01_up.po.Note;
import com.ralbetec.education.sinology01_up.service.AbstractDBService;
import com.ralbetec.education.sinology01_up.service.BookDBService;

/**
 * 
 * @ClassName: WriteNotesActivity
 * @Description: 写笔记的Class
 * 
 */

public class WriteNotesActivity extends BaseActivity {

	private EditText noteTitleEditText;
	private EditText noteContentEditText;
	private Button seeNoteListBtn;
	private Button saveBtn;
	private Button cleanBtn;
	/**
	 * Stays 0 when the intent carries no course extra; initData treats any value not above 0 as
	 * "no course" and skips the prefill.
	 */
	private int courseId;
	/**
	 * Snapshot of the fields after initData; compared on back press to detect edits.
	 */
	private String beginningTitle = "";
	private String beginningContent = "";

	private BookDBService bookDbService = new BookDBService(this);
	private AbstractDBService abstractDBservice = new AbstractDBService(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writenotes);

		seeNoteListBtn = (Button) findViewById(R.id.writenotes_seenotelist);
		float seeNoteListBtnTextSize = seeNoteListBtn.getTextSize();
		// Each size is the layout's size plus the shared offset, in pixels, e.g. 30 px base with
		// offset 3 becomes 33 px.
		seeNoteListBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, seeNoteListBtnTextSize + CommonData.PROGRESS);
		seeNoteListBtn
				.setOnClickListener(new SeeNoteListBtnClickedListener());
		saveBtn = (Button) findViewById(R.id.writenotes_savenote);
		float saveBtnTextSize = saveBtn.getTextSize();
		saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, saveBtnTextSize + CommonData.PROGRESS);
		saveBtn.setOnClickListener(new SaveBtnClickedListener());
		cleanBtn = (Button) findViewById(R.id.writenotes_clean);
		float cleanBtnTextSize = cleanBtn.getTextSize();
		cleanBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, cleanBtnTextSize + CommonData.PROGRESS);
		cleanBtn.setOnClickListener(new CleanBtnClickedListener());
		noteTitleEditText = (EditText) findViewById(R.id.writenotes_notetitle);
		float noteTitleEditTextTextSize = noteTitleEditText.getTextSize();
		noteTitleEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, noteTitleEditTextTextSize + CommonData.PROGRESS);
		noteContentEditText = (EditText) findViewById(R.id.writenotes_notecontent);
		float noteContentEditTextTextSize = noteContentEditText.getTextSize();
		noteContentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, noteContentEditTextTextSize + CommonData.PROGRESS);

		Intent intent = this.getIntent();
		// Must run before initData, which reads courseId to choose the prefill.
		if (intent.hasExtra("readactivity_courseid")) {
			courseId = intent.getIntExtra("readactivity_courseid", 0);
		}
		initData();
		
	}

	@Override
	protected void onResume() {
		
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		
		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		
		
		super.onDestroy();
	}

	/**
	 * @Title: initData
	 * @Description: 初始化数据
	 * @return void
	 */
	private void initData() {
		if(courseId > 0){
			//将笔记的内容改为课文的内容
			Course course = bookDbService.find(courseId);
			if(course != null){
				String tempContent;
				// Only the exact value "CN" uses the J title and content with simplified labels;
				// any other value, including null, takes the F fields with traditional labels.
				if("CN".equals(CommonData.LANGUAGE)){
					String title = "课文内容：" + course.getJtitle();
					String content = course.getJcontent();
					tempContent = title + "\n" + content + "\n笔记：\n";
				}else{
					String title = "課文內容：\n" + course.getFtitle();
					String content = course.getFcontent();
					tempContent = title + "\n" + content + "\n筆記：\n";
				}
				noteContentEditText.setText(tempContent);
			}
		}
		// Taken after the prefill, so the inserted lesson text by itself does not count as an edit
		// when backing out.
		beginningTitle = noteTitleEditText.getText().toString();
		beginningContent = noteContentEditText.getText().toString();
	}

	@Override
	/**
	 * @Title: onBackPressed
	 * @Description: 按返回键时，若笔记有改动则弹出对话框提示是否保存，否则直接退出。
	 * @return void
	 */
	public void onBackPressed() {
		String title = noteTitleEditText.getText().toString();
		String content = noteContentEditText.getText().toString();
		// Two empty fields exit without asking, even when they were emptied after a prefill.
		if (("").equals(title) && ("").equals(content)) {// 如果为空则直接退出
			super.onBackPressed();
		} else {// 如果不为空则提醒是否要保存
			if(beginningTitle.equals(title) && beginningContent.equals(content)){//初始的和修改后的没有区别则直接返回
				super.onBackPressed();
			}else{//如果有变，则弹出对话框提醒是否保存
				new AlertDialog.Builder(this)
				.setTitle(R.string.areuwanttosavethenote)
				.setPositiveButton(R.string.yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String title = noteTitleEditText.getText()
										.toString();
								String content = noteContentEditText.getText()
										.toString();

								// Re-reads the fields when the dialog button is pressed, saves a
								// new note linked to courseId, then closes the screen.
								Note note = new Note();
								note.setTitle(title);
								note.setContent(content);
								note.setCourse_id(courseId);
								if (abstractDBservice != null) {
									abstractDBservice.save(note);
									Toast.makeText(
											WriteNotesActivity.this,
											R.string.savenotesuccess,
											Toast.LENGTH_SHORT).show();
									WriteNotesActivity.this.finish();// 同时将当前页面退出
								}

							}
						})
				.setNegativeButton(R.string.no,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Leaves without saving.
								WriteNotesActivity.this.finish();// 退出该Activity界面
							}
						}).show();
			}
		}
	}

	class SeeNoteListBtnClickedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(WriteNotesActivity.this,
					NoteActivity4Menu.class);
			// Opens the note list on top of this screen; the current text stays in place when the
			// user returns.
			startActivity(intent);
		}

	}

	class SaveBtnClickedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			String title = noteTitleEditText.getText().toString();
			String content = noteContentEditText.getText().toString();
			// Saving a note with both fields empty needs a confirmation, while any text in either
			// field saves at once.
			if (("").equals(title) && ("").equals(content)) {
				// 弹出提示框，询问用户是否要保存空笔记
				new AlertDialog.Builder(WriteNotesActivity.this)
						.setTitle(R.string.whennoteiscleanareuwanttosavethenote)
						.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										String title = noteTitleEditText.getText()
												.toString();
										String content = noteContentEditText.getText()
												.toString();

										Note note = new Note();
										note.setTitle(title);
										note.setContent(content);
										note.setCourse_id(courseId);
										if (abstractDBservice != null) {
											abstractDBservice.save(note);
											Toast.makeText(
													WriteNotesActivity.this,
													R.string.savenotesuccess,
													Toast.LENGTH_SHORT).show();
											WriteNotesActivity.this.finish();// 同时将当前页面退出
										}

									}
								})
						.setNegativeButton(R.string.no,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Declining the empty save still closes the screen.
										WriteNotesActivity.this.finish();// 退出该Activity界面
									}
								}).show();

			} else {
				Note note = new Note();
				note.setTitle(title);
				note.setContent(content);
				note.setCourse_id(courseId);
				if (abstractDBservice != null) {
					abstractDBservice.save(note);
					Toast.makeText(WriteNotesActivity.this,
							R.string.savenotesuccess, Toast.LENGTH_SHORT).show();
					WriteNotesActivity.this.finish();// 同时将当前页面退出
				}
			}
		}

	}

	class CleanBtnClickedListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Empties both fields but keeps the starting snapshot, so a later back press exits
			// without prompting.
			noteTitleEditText.setText("");
			noteContentEditText.setText("");
		}

	}

}
