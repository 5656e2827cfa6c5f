/*
 * Lets the user change an existing note whose id arrives as an intent extra from one of two note
 * list screens, with a title field, a content field, a button that empties both and a button that
 * saves. initData loads the note and records the starting text, which onBackPressed later compares
 * against to decide whether to prompt. Saving, from the save button or from the back-press dialog,
 * follows one sequence: find the note by id, delete its row, set the current field text on the
 * fetched object, save it, show a toast and finish. Each button and field has its layout text size
 * enlarged by CommonData.PROGRESS pixels.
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
import com.ralbetec.education.sinology01_up.po.Note;
import com.ralbetec.education.sinology01_up.service.AbstractDBService;

public class EditNoteActivity extends BaseActivity {
	
	private EditText noteTitleEditText;
	private EditText noteContentEditText;
	private Button cleanBtn;
	private Button saveBtn;
	
	/**
	 * Id of the note being edited; it stays 0 when the intent carries neither id extra, and then
	 * no note is loaded and both fields start empty.
	 */
	private int noteid;
	private Note note;
	
	/**
	 * Filled at the end of initData; the empty-string start matches the empty fields when no note
	 * was loaded.
	 */
	private String beginningTitle = "";
	private String beginningContent = "";
	
	private AbstractDBService abstractDBservice = new AbstractDBService(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.editnote);
		
		this.saveBtn = (Button)findViewById(R.id.editnote_savenote);
		float saveBtnTextSize = this.saveBtn.getTextSize();
		// getTextSize returns pixels, so the new size is set in pixels too: the layout size plus
		// CommonData.PROGRESS.
		this.saveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonData.PROGRESS + saveBtnTextSize);
		this.saveBtn.setOnClickListener(new SaveBtnClickedListener());
		
		this.cleanBtn = (Button)findViewById(R.id.editnote_clean);
		float cleanBtnTextSize = this.cleanBtn.getTextSize();
		this.cleanBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonData.PROGRESS + cleanBtnTextSize);
		this.cleanBtn.setOnClickListener(new CleanBtnClickedListener());
		
		this.noteTitleEditText = (EditText)findViewById(R.id.editnote_notetitle);
		float noteTitleEditTextTextSize = this.noteTitleEditText.getTextSize();
		this.noteTitleEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonData.PROGRESS + noteTitleEditTextTextSize);
		
		this.noteContentEditText = (EditText)findViewById(R.id.editnote_notecontent);
		float noteContentEditTextTextSize = this.noteContentEditText.getTextSize();
		this.noteContentEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonData.PROGRESS + noteContentEditTextTextSize);
		
		initData();
	}

	/**
	 * Reads the id from whichever extra is present, checking the NoteActivity extra before the
	 * NoteActivity4Menu one, then fills the fields from the stored note. The activity's intent is
	 * set to null once the id is read, so later getIntent calls return null.
	 */
	private void initData() {
		Intent intent = getIntent();
		if(intent != null && intent.hasExtra("NoteActivity_noteid")){
			this.noteid = intent.getIntExtra("NoteActivity_noteid", 0);
			this.setIntent(null);
		}else if(intent != null && intent.hasExtra("NoteActivity4Menu_noteid")){
			this.noteid = intent.getIntExtra("NoteActivity4Menu_noteid", 0);
			this.setIntent(null);
		}
		
		if(this.noteid != 0){
			this.note = this.abstractDBservice.find(this.noteid);
			this.noteTitleEditText.setText(this.note.getTitle());
			// Puts the cursor after the last character of the title.
			this.noteTitleEditText.setSelection(this.note.getTitle().length());
			this.noteContentEditText.setText(this.note.getContent());
		}
		
		// remembered to detect unsaved changes on back press
		this.beginningTitle = this.noteTitleEditText.getText().toString();
		this.beginningContent = this.noteContentEditText.getText().toString();
	}
	
	/**
	 * Leaves without asking when both fields are empty or both still match the text captured in
	 * initData, otherwise asks whether to save. Example: a note loaded as title A and content B,
	 * with the content changed to C, gets the dialog; Yes stores A and C, and No finishes without
	 * writing anything.
	 */
	@Override
	public void onBackPressed() {
		String title = this.noteTitleEditText.getText().toString();
		String content = this.noteContentEditText.getText().toString();
		if("".equals(title) && "".equals(content)){
			super.onBackPressed();	
		}else if(this.beginningTitle.equals(title) && this.beginningContent.equals(content)){
			super.onBackPressed();
		}else{
			new AlertDialog.Builder(EditNoteActivity.this)
			.setTitle(R.string.areuwanttosavethenote)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Fetched before the delete; this object, updated with the current field text,
					// is what save receives.
					Note note = abstractDBservice.find(noteid);
					abstractDBservice.deleteOne(noteid);
					String title = noteTitleEditText.getText().toString();
					String content = noteContentEditText.getText().toString();
					if(abstractDBservice != null){
						if(note != null){
							note.setTitle(title);
							note.setContent(content);
						}
						abstractDBservice.save(note);
						Toast.makeText(EditNoteActivity.this, R.string.editnotesuccess, Toast.LENGTH_SHORT).show();
						finish();
					}	
				}
			})
			.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					
				}
			})
			.show();
		}
	}
	
	/**
	 * Saves the two fields. When both are empty it first asks whether a blank note should be kept:
	 * Yes stores empty title and content in place of the note, and No finishes with the stored
	 * note unchanged. Otherwise it saves at once.
	 */
	class SaveBtnClickedListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			final String title = noteTitleEditText.getText().toString();
			final String content = noteContentEditText.getText().toString();
			if("".equals(title)&&"".equals(content)){
				new AlertDialog.Builder(EditNoteActivity.this)
				.setTitle(R.string.whennoteiscleanareuwanttosavethenote)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Note note = abstractDBservice.find(noteid);
						abstractDBservice.deleteOne(noteid);
						String title = noteTitleEditText.getText().toString();
						String content = noteContentEditText.getText().toString();
						if(abstractDBservice != null){
							if(note != null){
								note.setTitle(title);
								note.setContent(content);
							}
							abstractDBservice.save(note);
							Toast.makeText(EditNoteActivity.this, R.string.editnotesuccess, Toast.LENGTH_SHORT).show();
							finish();
						}	
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						
					}
				})
				.show();
			}else{
				// the stored note is replaced by the edited copy
				Note note = abstractDBservice.find(noteid);
				abstractDBservice.deleteOne(noteid);
				if(abstractDBservice != null){
					if(note != null){
						note.setTitle(title);
						note.setContent(content);
					}
					abstractDBservice.save(note);
					Toast.makeText(EditNoteActivity.this, R.string.editnotesuccess, Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			
			
		}
		
	}
		
	class SeeNoteListBtnClickedListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(EditNoteActivity.this, NoteActivity4Menu.class);
			startActivity(intent);
			
		}
			
	}
	
	/**
	 * Only empties both fields; nothing reaches the database until a save, and a back press with
	 * both fields empty leaves without prompting.
	 */
	class CleanBtnClickedListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			noteTitleEditText.setText("");
			noteContentEditText.setText("");
			
			
		}
			
			
	}
	
}
