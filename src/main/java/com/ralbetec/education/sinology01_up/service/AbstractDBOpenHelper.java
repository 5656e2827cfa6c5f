/*
 * SQLiteOpenHelper calls onCreate once, when the database named by the caller is first created,
 * and here that builds mNote with an autoincrementing id. The caller chooses the file name, cursor
 * factory and version. SQLite does not enforce varchar lengths, so longer titles and contents are
 * stored in full.
 */
package com.ralbetec.education.sinology01_up.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * This helper owns the mNote table of the notes database.
 */
public class AbstractDBOpenHelper extends SQLiteOpenHelper {

	public AbstractDBOpenHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, databaseName, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table mNote(id integer primary key autoincrement, ntitle varchar(50), "
				+ "ncontent varchar(1000), course_id integer, ndate varchar(20), ntime varchar(20))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Version 1 is the only schema, so there is nothing to migrate.
	}
}
