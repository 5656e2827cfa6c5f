/*
 * SQLiteOpenHelper calls onCreate once, when the database named by the caller is first created,
 * and here that builds the bookmark table with an autoincrementing id. SQLite does not enforce the
 * varchar lengths of the date and time columns.
 */
package com.ralbetec.education.sinology01_up.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This helper owns the bookmark table of the bookmarks database.
 */
public class BookMarkDBOpenHelper extends SQLiteOpenHelper {

	public BookMarkDBOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, databaseName, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table bookmark(id integer primary key autoincrement, bcourseid integer, "
				+ "bdate varchar(20), btime varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema, so there is nothing to migrate.
	}
}
