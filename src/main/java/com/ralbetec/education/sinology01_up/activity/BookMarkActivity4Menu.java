/*
 * A bookmark list that mirrors the tab version but uses its own bookmark4menu layouts, row ids and
 * options menu. Each onResume calls setData, which reloads all bookmarks, fetches each lesson's
 * title and content in the language set by CommonData.LANGUAGE, and installs a fresh adapter. A
 * tap starts ReadActivity for that bookmark's lesson. A long press records the lesson id in
 * bcourseId, and the context-menu delete removes that bookmark and reloads the list. The options
 * menu removes every bookmark.
 */
package com.ralbetec.education.sinology01_up.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.adapter.BookMarkListViewAdapter;
import com.ralbetec.education.sinology01_up.base.BaseActivityAd;
import com.ralbetec.education.sinology01_up.common.CommonData;
import com.ralbetec.education.sinology01_up.po.BookMark;
import com.ralbetec.education.sinology01_up.service.BookDBService;
import com.ralbetec.education.sinology01_up.service.BookMarkDBService;

import java.util.ArrayList;
import java.util.HashMap;

public class BookMarkActivity4Menu extends BaseActivityAd {
	private ListView bookmarkDirectory;
	/**
	 * Row maps built in bookMarks order, so a row position also indexes the matching bookmark.
	 */
	private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

	/**
	 * Services are created at field initialisation with this activity as their context.
	 */
	private BookMarkDBService bookMarkDBService = new BookMarkDBService(this);
	/**
	 * Holds findAll's latest result; the item listeners look bookmarks up in it by position.
	 */
	private ArrayList<BookMark> bookMarks;
	private BookDBService bookDBService = new BookDBService(this);
	private TextView noBookMark;

	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark4menu);
		
		bookmarkDirectory = (ListView) findViewById(R.id.bookmark4menu_listview);
		bookmarkDirectory
				.setOnItemClickListener(new BookMarkDirectoryOnItemClickedListener());
		bookmarkDirectory
				.setOnItemLongClickListener(new BookMarkDiretoryItemOnLongClickedListener());
		bookmarkDirectory
				.setOnCreateContextMenuListener(new BookMarkDirectoryItemOnCreateContentMenuListener());
		noBookMark = (TextView) findViewById(R.id.bookmark4menu_textview_nobookmark);
	}

	protected void onResume() {

		// Refreshing on each resume picks up bookmark changes made while this screen was hidden.
		setData();
		super.onResume();
	}
	protected void onPause() {
		
		super.onPause();
	}
	
	protected void onDestroy() {
		
		super.onDestroy();
	}

	/* 为数据列表赋值 */
	private void setData() {

		if (bookMarks != null) {
			bookMarks.clear();
		}

		bookMarks = bookMarkDBService.findAll();
		// No bookmarks shows the empty-list message; otherwise the text is cleared.
		if (bookMarks.size() > 0) {
			noBookMark.setText("");
		} else {
			noBookMark.setText(R.string.nobookmark);
		}

		if (dataList != null) // 避免数据堆积在dataList中
			dataList.clear();
		int bcourseid;
		for (int i = 0; i < bookMarks.size(); i++) {
			bcourseid = bookMarks.get(i).getCourse_id();
			HashMap<String, String> map = new HashMap<String, String>();

			String title;
			String content;
			// Only an exact "CN" picks the J title and content; every other value, null included,
			// picks F. E.g. lesson 5 under CN gives "第5课" plus three spaces and its J title.
			if ("CN".equals(CommonData.LANGUAGE)) {

				title = "第" + bcourseid + "课" + "   "
						+ bookDBService.find(bcourseid).getJtitle();
				content = bookDBService.find(bcourseid).getJcontent();
			} else {
				title = "第" + bcourseid + "課" + "   "
						+ bookDBService.find(bcourseid).getFtitle();
				content = bookDBService.find(bcourseid).getFcontent();
			}
			map.put("bookmark4menu_listview_item_title", title);

			map.put("bookmark4menu_listview_item_content", content);
			dataList.add(map);
		}
		// The map keys in this array must equal those put above; each pairs in order with a view
		// id in the row layout.
		BookMarkListViewAdapter bAdapter = new BookMarkListViewAdapter(this,
				dataList, R.layout.bookmark4menu_listview_item, new String[] {
						"bookmark4menu_listview_item_title",
						"bookmark4menu_listview_item_content" }, new int[] {
						R.id.bookmark4menu_listview_item_title,
						R.id.bookmark4menu_listview_item_content });

		bookmarkDirectory.setAdapter(bAdapter);// 设置适配器
	}

	/**
	 * Lesson id from the most recent long press, written by the long-click listener and consumed
	 * by the context-menu delete.
	 */
	private int bcourseId;

	/* 书签列表项的菜单实现 */
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Shares its menu id with the tab bookmark screen because both inflate bookmarkitem_menu.
		case R.id.bookmark_listview_item_menu_delete:
			// Removes the bookmark matching the stored lesson id, then setData redraws the list.
			bookMarkDBService.delete(bcourseId, BookMarkDBService.COURSEID);
			Toast.makeText(this, R.string.deleteonebookmarksuccess,
					Toast.LENGTH_SHORT).show();
			setData();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	/* 书签页的menu实现 */
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.bookmarkactivity4menu_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.bookmark4menu_menu_deleteallbookmark:
			// With no bookmarks nothing is deleted and no toast shows, yet true is still returned
			// to mark the item handled.
			if (bookMarkDBService.getCount() > 0) {
				bookMarkDBService.deleteAll();
				Toast.makeText(this, R.string.deleteallbookmarksuccess,
						Toast.LENGTH_SHORT).show();
				setData();
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	class BookMarkDirectoryItemOnCreateContentMenuListener implements
			OnCreateContextMenuListener {

		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenuInfo menuInfo) {
			// Each row shows the same delete item; the target bookmark is whatever bcourseId
			// holds.
			BookMarkActivity4Menu.this.getMenuInflater().inflate(
					R.menu.bookmarkitem_menu, menu);
		}
	}

	/* 当用户点中书签后的事件处理 */
	class BookMarkDirectoryOnItemClickedListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 根据用户点击的position值获取对应的书签
			BookMark bookmark = null;
			if (bookMarks != null && bookMarks.size() > 0) {

				bookmark = bookMarks.get(position);
			}

			Intent intent = new Intent(BookMarkActivity4Menu.this,
					ReadActivity.class);
			// The lesson id travels under bookmark_courseid; the directory screen uses
			// directory_courseid instead.
			intent.putExtra("bookmark_courseid", bookmark
					.getCourse_id());
			startActivity(intent);

		}

	}

	/* 当用户长点书签后的处理 */
	class BookMarkDiretoryItemOnLongClickedListener implements
			OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 根据用户点击的position获取对应书签的课文id
			BookMark bookmark = null;
			if (bookMarks != null && bookMarks.size() > 0) {
				bookmark = bookMarks.get(position);
			}
			bcourseId = bookmark.getCourse_id();

			// Returning false lets the list continue to its context menu after bcourseId is set.
			return false;
		}

	}

	/**
	 * The ad view sits top-left at wrap-content size.
	 */
	public LayoutParams setADLayoutParams() {
		 FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		return lp;

	}
}
