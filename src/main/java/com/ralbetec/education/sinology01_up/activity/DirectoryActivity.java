/*
 * Lists every lesson title from the book database and opens ReadActivity for the tapped lesson.
 * setData builds the display rows only on its first call and keeps them in dataList. On every call
 * it installs a fresh adapter and click listener, and it runs from both onCreate and onResume. The
 * lesson id sent to ReadActivity is derived from the row position, so rows must stay in the order
 * findAllTitles returns them.
 */
package com.ralbetec.education.sinology01_up.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.adapter.DirectoryListViewAdapter;
import com.ralbetec.education.sinology01_up.base.BaseActivityAd;
import com.ralbetec.education.sinology01_up.common.CommonData;
import com.ralbetec.education.sinology01_up.po.Title;
import com.ralbetec.education.sinology01_up.service.BookDBService;

import java.util.ArrayList;
import java.util.HashMap;

public class DirectoryActivity extends BaseActivityAd {

	private ListView directory;
	/**
	 * Null until the first setData; once built, the rows keep the language that was in effect at
	 * that moment.
	 */
	private ArrayList<HashMap<String, String>> dataList;
	
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.directory);
		directory = (ListView) findViewById(R.id.directory_listview);
		setData();
		
	
	}


	protected void onResume() {
		setData();
		super.onResume();
	}

	/* 为数据列表赋值 */
	private void setData() {
		// The database is read only once per activity instance; later calls reuse the cached rows.
		if (dataList == null) {
			BookDBService service = new BookDBService(this);
			ArrayList<Title> courseNames = service.findAllTitles();
			dataList = new ArrayList<HashMap<String, String>>();// 存放显示目录的集合
			for (int i = 0; i < courseNames.size(); i++) {// 遍历courseNames，生成显示数据所需要的集合
				HashMap<String, String> map = new HashMap<String, String>();
				String title;
				if ("CN".equals(CommonData.LANGUAGE)) {

					// Rows are numbered with i + 1, e.g. the first title becomes "第 1 课", a run of
					// spaces, then its J title.
					title = "第 " + (i + 1) + " 课" + "       " + courseNames.get(i).getJtitle();
					
				} else {
					title = "第 " + (i + 1) + " 課" + "       " + courseNames.get(i).getFtitle();
				}

				map.put("directory_listview_item", title);
				dataList.add(map);

			}

			
		}

		// Maps the single row key onto the single text view in the row layout.
		DirectoryListViewAdapter dAdapter = new DirectoryListViewAdapter(this,
				dataList, R.layout.directory_listview_item,
				new String[] { "directory_listview_item" },
				new int[] { R.id.directory_listview_item });
		directory.setAdapter(dAdapter);// 设置适配器
		directory.setOnItemClickListener(new ItemClickLIstener(this));
	}
	public LayoutParams setADLayoutParams() {
		 FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		return lp;

	}
	class ItemClickLIstener implements OnItemClickListener {

		private Activity activity;

		/**
		 * Keeps the activity used as the context for the Intent and for starting ReadActivity.
		 */
		public ItemClickLIstener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			// 用户点击目录条目跳转到对应的课
			Intent intent = new Intent(activity, ReadActivity.class);
			 int course_id = position + 1; // 课文id为列表position加1
			// Sent under directory_courseid; e.g. tapping the third row sends 3, matching the "第
			// 3" label built in setData.
			intent.putExtra("directory_courseid", course_id);
			activity.startActivity(intent);

		}

	}
}
