/*
 * Lists every saved note and reloads them from the database each time the screen resumes, so notes
 * written or edited elsewhere show up on return. Tapping an item opens EditNoteActivity with that
 * note's id. A long press stores the note's id and course id in fields, and the context menu that
 * follows reads those fields to delete the note or open ReadActivity at its course. The options
 * menu deletes all notes or opens WriteNotesActivity. The long-press listener has to run before a
 * context item is chosen, because onContextItemSelected reads only the stored fields.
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

/**
 * 以菜单形式打开的简单的笔记页面
 * */
public class NoteActivity4Menu extends BaseActivityAd {

	/**
	 * One map per note, keyed by the same strings the adapter's from-array uses; setData rebuilds
	 * it in the same order as notes, so a list position indexes both.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	private ArrayList<Note> notes;
	private ListView noteDirectory;
	private AbstractDBService abstractDBservice = new AbstractDBService(this);
	private TextView noNote;
	/**
	 * id and course_id hold the note chosen by the last long press; onContextItemSelected reads
	 * them.
	 */
	private int id ;
	private int course_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.note4menu);
		
		noteDirectory = (ListView)findViewById(R.id.note4menu_listview);
		noteDirectory.setOnItemClickListener(new NoteDirectoryOnItemClickedListener());
		noteDirectory.setOnItemLongClickListener(new NoteDiretoryItemOnLongClickedListener());
		noteDirectory.setOnCreateContextMenuListener(new NoteDirectoryItemOnCreateContentMenuListener());
		
		noNote = (TextView)findViewById(R.id.note4menu_textview_nonote);
	}
	
	@Override
	protected void onResume() {
		// Reloading here, rather than in onCreate, picks up changes made in EditNoteActivity or
		// WriteNotesActivity when the user comes back.
		setData();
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
	 * Replaces notes with a fresh findAll result, sets the empty-list hint, rebuilds dataList from
	 * notes and attaches a new adapter, so the list always matches the database after a call.
	 */
	private void setData(){
		if(notes != null){
			notes.clear();
		}
		notes = abstractDBservice.findAll();
		// The hint text is blanked when at least one note exists and shows R.string.nonote when
		// there are none.
		if(notes.size() > 0){
			noNote.setText("");
		}else {
			noNote.setText(R.string.nonote);
		}
		
		if(dataList != null){
			dataList.clear();
		}
		for(int i=0;i<notes.size();i++){
			String title = notes.get(i).getTitle();
			String content = notes.get(i).getContent();
			String date = notes.get(i).getDate();
			String time = notes.get(i).getTime();
			
			HashMap<String, String> map = new HashMap<String, String>();
			// Date and time are joined by one space, so date "d" and time "t" display as "d t".
			map.put("note4menu_listview_item_time", date+" "+time);
			map.put("note4menu_listview_item_title", title);
			map.put("note4menu_listview_item_content", content);
			dataList.add(map);
		}
		// The key array and view-id array pair by index: the time key fills the time view, the
		// title key the title view, the content key the content view.
		NoteListViewAdapter nAdapter = new NoteListViewAdapter(this, dataList, R.layout.note4menu_listview_item,
				new String[] { "note4menu_listview_item_time",
						"note4menu_listview_item_title",
						"note4menu_listview_item_content" },
				new int[] { R.id.note4menu_listview_item_time,
						R.id.note4menu_listview_item_title,
						R.id.note4menu_listview_item_content });

		noteDirectory.setAdapter(nAdapter);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		//删除一个笔记
		case R.id.note4menu_listview_item_menu_delete:
			// Deletes the note from the last long press, then setData refreshes the list so the
			// row disappears.
			abstractDBservice.deleteOne(id);
			setData();
			Toast.makeText(this, R.string.deleteonenotesuccess, Toast.LENGTH_SHORT).show();
			break;
		//跳转到readActivity
		case R.id.note4menu_listview_item_menu_gotocourse:
			// A course id above zero means the note is linked to a course; otherwise a toast
			// explains there is none and the item is reported as handled.
			if(course_id > 0){
				Intent intent = new Intent(this, ReadActivity.class);
				intent.putExtra("NoteActivity_courseid", course_id);
				startActivity(intent);
			}else {
				Toast.makeText(this, R.string.thisnotehasnoconnectwithcourse
								, Toast.LENGTH_SHORT).show();
				return true;
			}
			break;
		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.noteactivity4menu_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		//删除全部笔记
		case R.id.note4menu_menu_deleteallnotes:
			// With an empty table nothing is deleted, no toast appears and the list is not
			// reloaded.
			if (abstractDBservice.getCount() > 0) {
				abstractDBservice.deleteAll();
				Toast.makeText(this, R.string.deleteallnotesuccess, Toast.LENGTH_SHORT).show();
				setData();
			}
			break;
		//写笔记
		case R.id.note4menu_menu_writenote:
			Intent intent = new Intent(this, WriteNotesActivity.class);
			startActivity(intent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	//简单的笔记列表项的点击事件的实现
	class NoteDirectoryOnItemClickedListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Note note = null;
			if(notes != null && notes.size() > 0){
				note = notes.get(position);
			}
			Intent intent = new Intent(NoteActivity4Menu.this, EditNoteActivity.class);
			intent.putExtra("NoteActivity4Menu_noteid", note.getId());
			startActivity(intent);
		}
	}
	
	//长按笔记列表项的事件的实现
	class NoteDiretoryItemOnLongClickedListener implements AdapterView.OnItemLongClickListener{
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			Note note = null;
			if(notes != null && notes.size() > 0){
				note = notes.get(position);
			}
			NoteActivity4Menu.this.id = note.getId();
			NoteActivity4Menu.this.course_id = note.getCourse_id();
			// Returning false leaves the long press unconsumed, so the list goes on to show the
			// context menu built below.
			return false;
		}
	} 
	
	//长按显示菜单
	class NoteDirectoryItemOnCreateContentMenuListener implements View.OnCreateContextMenuListener{
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			// Inflates the menu with the delete and go-to-course items that onContextItemSelected
			// handles.
			getMenuInflater().inflate(R.menu.noteitem4menu_menu, menu);  
		}
	}

	@Override
	public ViewGroup.LayoutParams setADLayoutParams() {
		// Wrap-content FrameLayout params with top-left gravity, returned for the base class's
		// setADLayoutParams hook.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);  
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		return lp;
	}
}
