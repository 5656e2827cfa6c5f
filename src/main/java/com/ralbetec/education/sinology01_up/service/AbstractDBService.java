/*
 * Reads and writes notes in an SQLite table mNote through a helper built for a database named t1,
 * version 1. Every method fetches a readable or writable database, runs one query or statement,
 * and closes the database before returning, so no connection stays open between calls. The db
 * field is reassigned on every call, so overlapping calls on one instance would share it. Rows map
 * the columns id, ntitle, ncontent, course_id, ndate and ntime onto Note fields.
 */
package com.ralbetec.education.sinology01_up.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.education.sinology01_up.po.Note;

import java.util.ArrayList;

public class AbstractDBService {

	private AbstractDBOpenHelper dbHelper;

	private SQLiteDatabase db;

	// 构造方法
	public AbstractDBService(Context context) {

		dbHelper = new AbstractDBOpenHelper(context, "t1", null, 1);

	}

	/**
	 * 查找所有笔记(降序)
	 * 
	 * @return
	 */
	public ArrayList<Note> findAll() {

		ArrayList<Note> list = new ArrayList<Note>();

		// 获得数据库实例
		db = dbHelper.getReadableDatabase();

		// 定义sql语句
		String sql = "select * from mNote order by id desc;";

		// 参数传递
		Cursor c = db.rawQuery(sql, null);

		// 游标指向第一句数据
		c.moveToFirst();

		// If the table is empty, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and an empty list is returned.
		while (!c.isAfterLast()) {

			Note mNote = new Note();

			mNote.setId(c.getInt(c.getColumnIndex("id")));

			mNote.setTitle(c.getString(c.getColumnIndex("ntitle")));

			mNote.setContent(c.getString(c.getColumnIndex("ncontent")));

			mNote.setCourse_id(c.getInt(c.getColumnIndex("course_id")));

			mNote.setDate(c.getString(c.getColumnIndex("ndate")));

			mNote.setTime(c.getString(c.getColumnIndex("ntime")));

			list.add(mNote);

			c.moveToNext();
		}

		// 释放数据库
		db.close();

		// 释放游标
		c.close();

		return list;
	}

	/**
	 * 查找指定编号的笔记
	 * 
	 * @param id
	 * @return
	 */
	public Note find(int id) {

		// With no matching row this empty Note is returned instead of null; if several rows
		// matched, the last one read would win.
		Note note = new Note();

		// 获得数据库实例
		db = dbHelper.getReadableDatabase();

		// 定义sql语句
		String sql = "select * from mNote where id = ?;";
		String[] args = { String.valueOf(id) };

		// 参数传递
		Cursor c = db.rawQuery(sql, args);

		while (c.moveToNext()) {

			note.setId(c.getInt(c.getColumnIndex("id")));

			note.setTitle(c.getString(c.getColumnIndex("ntitle")));

			note.setContent(c.getString(c.getColumnIndex("ncontent")));

			note.setCourse_id(c.getInt(c.getColumnIndex("course_id")));

			note.setDate(c.getString(c.getColumnIndex("ndate")));

			note.setTime(c.getString(c.getColumnIndex("ntime")));

		}

		// 释放数据库
		db.close();

		// 释放游标
		c.close();

		return note;
	}

	/**
	 * 查询总共的记录数
	 * 
	 * @return
	 */
	public int getCount() {

		int count = 0;

		// 获得数据库实例
		db = dbHelper.getReadableDatabase();

		// 定义sql语句
		String sql = "select count(*) from mNote;";

		Cursor c = db.rawQuery(sql, null);

		if (c.moveToNext()) {

			// count(*) always returns exactly one row, so this branch runs even for an empty table
			// and gives 0.
			count = c.getInt(0);

		}

		// 释放数据库
		db.close();

		// 释放游标
		c.close();

		return count;
	}

	/**
	 * 保存笔记
	 * 
	 * @param mNote
	 */
	public void save(Note mNote) {

		// 定义sql语句
		String sql = "insert into mNote(ntitle, ncontent, course_id, ndate, ntime) values(?,?,?,date('now'),time('now'));";

		// 获得数据库实例
		db = dbHelper.getWritableDatabase();

		db.beginTransaction();

		try {

			// ndate and ntime are not taken from the Note; SQLite's date('now') and time('now')
			// supply the current UTC date and time.
			db.execSQL(
					sql,
					new Object[] { mNote.getTitle(), mNote.getContent(),
							mNote.getCourse_id() });

			// Reached only if the insert did not throw; otherwise endTransaction below rolls back.
			db.setTransactionSuccessful();

		} catch (Exception e) {

			// The exception is printed and the method returns normally, so callers cannot tell
			// that the insert failed.
			System.out.println("插入笔记出现错误！");

		}

		// Commits if the transaction was marked successful, and otherwise rolls back.
		db.endTransaction();

		// 释放数据库
		db.close();
	}

	/**
	 * 修改笔记
	 * 
	 * @param mNote
	 */
	public void update(Note mNote) {
		// 获得数据库实例
		db = dbHelper.getWritableDatabase();

		db.beginTransaction();

		// Only the title, content and course number change; ndate and ntime keep their insert
		// values, and an id with no row updates nothing.
		ContentValues cv = new ContentValues();
		cv.put("ntitle", mNote.getTitle());
		cv.put("ncontent", mNote.getContent());
		cv.put("course_id", mNote.getCourse_id());
		db.update("mNote", cv, "id=?", new String[] { mNote.getId() + "" });

		db.setTransactionSuccessful();

		db.endTransaction();

		// 释放数据库
		db.close();

	}

	/**
	 * 删除所有笔记
	 * 
	 */
	public void deleteAll() {

		// 获得数据库实例
		db = dbHelper.getWritableDatabase();

		// 定义sql语句
		String sql = "delete from mNote;";

		db.beginTransaction();

		try {

			db.execSQL(sql);
			db.setTransactionSuccessful();

		} catch (Exception e) {

			System.out.println("清空笔记表失败！");

		}

		db.endTransaction();

		// 释放数据库
		db.close();
	}

	/**
	 * 删除指定的笔记
	 * 
	 * @param id
	 */
	public void deleteOne(int id) {

		// 定义sql语句
		String sql = "delete from mNote where id = ?;";

		// 获得数据库实例
		db = dbHelper.getWritableDatabase();

		// Runs outside a transaction; deleting an id that does not exist changes nothing.
		db.execSQL(sql, new Object[] { id });

		// 释放数据库
		db.close();

	}

}
