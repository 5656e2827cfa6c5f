/*
 * Lists every stored note with its date and time, title and content, and rebuilds the list on each
 * onResume so changes made on other screens appear on return. Tapping a note opens
 * EditNoteActivity with its id. A long press records the note's id and course id in fields, then
 * the context menu uses those fields to open the linked course in ReadActivity or to delete the
 * note. The options menu deletes all notes or opens WriteNotesActivity, and setADLayoutParams
 * places the ad at the top left.
 */
package com.ralbetec.education.sinology01_up.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.adapter.NoteListViewAdapter;
import com.ralbetec.education.sinology01_up.base.BaseActivityAd;
import com.ralbetec.education.sinology01_up.po.Note;
import com.ralbetec.education.sinology01_up.service.AbstractDBService;

import java.util.ArrayList;
import java.util.HashMap;

public class NoteActivity extends BaseActivityAd {
	private ListView noteDirectory;
	private TextView noNote;
	
	/**
	 * Set by the long-click listener and read by onContextItemSelected, so they always describe
	 * the last note long-pressed.
	 */
	private int id;
	private int course_id;
	
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	
	private ArrayList<Note> notes;
	
	private AbstractDBService abstractDBservice = new AbstractDBService(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.note);
		
		this.noteDirectory = (ListView)findViewById(R.id.note_listview);
		this.noteDirectory.setOnItemClickListener(new NoteDirectoryOnItemClickedListener());
		this.noteDirectory.setOnItemLongClickListener(new NoteDiretoryItemOnLongClickedListener());
		this.noteDirectory.setOnCreateContextMenuListener(new NoteDirectoryItemOnCreateContentMenuListener());
	
		this.noNote = (TextView)findViewById(R.id.note_textview_nonote);
	}
	
	@Override
	protected void onResume() {
		setData();
		super.onResume();
	}
	
	/**
	 * Reloads all notes, shows the no-note text when there are none, turns each note into a map
	 * keyed by the item view names, and sets a new adapter built from that list.
	 */
	private void setData(){
		if(this.notes != null){
			this.notes.clear();
		}
		this.notes = this.abstractDBservice.findAll();
		if(this.notes.size()>0){
			noNote.setText("");
		}else{
			noNote.setText(R.string.nonote);
		}
		if(this.dataList != null){
			this.dataList.clear();
		}
		for(int i=0;i<notes.size();i++){
			String title = this.notes.get(i).getTitle();
			String content = this.notes.get(i).getContent();
			String date = this.notes.get(i).getDate();
			String time = this.notes.get(i).getTime();
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("note_listview_item_time", date + " " + time);
			map.put("note_listview_item_title", title);
			map.put("note_listview_item_content", content);
			this.dataList.add(map);
		}

		// The key array and the view id array pair up by position: time, title, content.
		NoteListViewAdapter nAdapter = new NoteListViewAdapter(this
				, this.dataList
				, R.layout.note_listview_item
				, new String[]{"note_listview_item_time", "note_listview_item_title", "note_listview_item_content"}
				, new int[]{R.id.note_listview_item_time, R.id.note_listview_item_title, R.id.note_listview_item_content});
		noteDirectory.setAdapter(nAdapter);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.note_listview_item_menu_gotocourse:{
				// A course id of 0 or less means the note has no linked course, and only a toast
				// is shown.
				if(this.course_id>0){
					Intent intent = new Intent(NoteActivity.this, ReadActivity.class);
					intent.putExtra("NoteActivity_courseid", this.course_id);
					startActivity(intent);
				}else{
					Toast.makeText(NoteActivity.this, R.string.thisnotehasnoconnectwithcourse, Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.note_listview_item_menu_delete:{
				// Deletes the row, then calls setData so the list and the empty-state text follow
				// the change.
				this.abstractDBservice.deleteOne(this.id);
				setData();
				Toast.makeText(NoteActivity.this, R.string.deleteonenotesuccess, Toast.LENGTH_SHORT).show();
				break;
			}
			default :return super.onContextItemSelected(item);
		}
		return true;
	}
	
	
	class NoteDiretoryItemOnLongClickedListener implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// remember the pressed note for the context menu actions
			Note note = null;
			if(notes!=null && notes.size()>0){
				note = notes.get(position);
			}
			NoteActivity.this.id = note.getId();
			NoteActivity.this.course_id = note.getCourse_id();
			// Returning false leaves the long press unconsumed, so the list goes on to open the
			// context menu.
			return false;
		}
		
	}
	
	class NoteDirectoryItemOnCreateContentMenuListener implements View.OnCreateContextMenuListener{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			getMenuInflater().inflate(R.menu.noteitem_menu, menu);
		}
		
	}
	
	class NoteDirectoryOnItemClickedListener  implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Note note = null;
			// List positions match indexes in notes, because setData builds dataList in the same
			// order.
			if(notes!=null && notes.size()>0){
				note = notes.get(position);
			}
			Intent intent = new Intent(NoteActivity.this, EditNoteActivity.class);
			intent.putExtra("NoteActivity_noteid", note.getId());
			startActivity(intent);	
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.noteactivity_menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
			case R.id.note_menu_deleteallnotes:{
				// Deletes only when at least one note exists, so the toast and the refresh appear
				// only when something was removed.
				if(this.abstractDBservice.getCount()>0){
					this.abstractDBservice.deleteAll();
					Toast.makeText(NoteActivity.this, R.string.deleteallnotesuccess, Toast.LENGTH_SHORT).show();
					setData();
				}
				break;
			}
			case R.id.note_menu_writenote:{
				Intent intent = new Intent(NoteActivity.this, WriteNotesActivity.class);
				startActivity(intent);
				break;
			}
			default :return super.onOptionsItemSelected(item);
		}
		
		return true;
	}
	
	@Override
	public ViewGroup.LayoutParams setADLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		return lp;
	}
	
}
