/*
 * Reads course records from the book table of a SQLite database named "test" (version 1) and maps
 * each row to a Course, or to a Title holding only the two title columns. Each query method opens
 * a readable database through the helper, runs a raw query, and copies the cursor's columns into
 * new objects. It then closes the cursor and database before returning, so no handle outlives a
 * call. The helper is built only by the Context constructor; an instance made with the no-argument
 * constructor has no helper to query through.
 */
package com.ralbetec.education.sinology01_up.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.education.sinology01_up.po.Course;
import com.ralbetec.education.sinology01_up.po.Title;

import java.util.ArrayList;

public class BookDBService {
    private BookDBOpenHelper bookDBOpenHelper;
    /**
     * Reassigned by every query method and closed before that method returns, so it never holds an
     * open database between calls.
     */
    private SQLiteDatabase dataBase;
    public BookDBService(){
    }

    public BookDBService(Context context){
        bookDBOpenHelper = new BookDBOpenHelper(context, "test", null, 1);
    }

    /**
     * Binds the id as a string argument to the placeholder and returns null when no row has that
     * id.
     */
    public Course find(int id) {
        dataBase = bookDBOpenHelper.getReadableDatabase();
        String sql = "select * from book where id = ?";
        Cursor cursor = dataBase.rawQuery(sql, new String[] {String.valueOf(id)});
        Course course;
        // On a fresh cursor this moves to the first row, so only the first match is read even if
        // several rows share the id.
        if(cursor.moveToNext()) {
            int cid = cursor.getInt(cursor.getColumnIndex("id"));
            String cjtitle = cursor.getString(cursor.getColumnIndex("jtitle"));
            String cftitle = cursor.getString(cursor.getColumnIndex("ftitle"));
            String cjcontent = cursor.getString(cursor.getColumnIndex("jcontent"));
            String cfcontent = cursor.getString(cursor.getColumnIndex("fcontent"));
            String cjbookname = cursor.getString(cursor.getColumnIndex("jbookname"));
            String cfbookname = cursor.getString(cursor.getColumnIndex("fbookname"));
            // Stored as text; CourseImageService parses it with Integer.parseInt, so it must hold
            // digits only.
            String cfbookpicnum = cursor.getString(cursor.getColumnIndex("bookpicnum"));
            course = new Course();
            course.setId(cid);
            course.setJtitle(cjtitle);
            course.setFtitle(cftitle);
            course.setJcontent(cjcontent);
            course.setFcontent(cfcontent);
            course.setJbookname(cjbookname);
            course.setFbookname(cfbookname);
            course.setbookpicnum(cfbookpicnum);
        }else {
            course = null;
        }
        dataBase.close();
        cursor.close();
        return course;
    }

    /**
     * Returns every row in the order SQLite yields them, or an empty list when the table has no
     * rows.
     */
    public ArrayList<Course> findAll(){
        dataBase = bookDBOpenHelper.getReadableDatabase();
        String sql = "select * from book";
        Cursor cursor = dataBase.rawQuery(sql, null);
        ArrayList<Course> courses = new ArrayList<Course>();
        while(cursor.moveToNext()){
            Course course = new Course();
            course.setId(cursor.getInt(cursor.getColumnIndex("id")));
            course.setJtitle(cursor.getString(cursor.getColumnIndex("jtitle")));
            course.setFtitle(cursor.getString(cursor.getColumnIndex("ftitle")));
            course.setJcontent(cursor.getString(cursor.getColumnIndex("jcontent")));
            course.setFcontent(cursor.getString(cursor.getColumnIndex("fcontent")));
            course.setJbookname(cursor.getString(cursor.getColumnIndex("jbookname")));
            course.setFbookname(cursor.getString(cursor.getColumnIndex("fbookname")));
            course.setbookpicnum(cursor.getString(cursor.getColumnIndex("bookpicnum")));
            courses.add(course);
        }
        dataBase.close();
        cursor.close();
        return courses;
    }

    /**
     * Selects only the two title columns, so no Course fields are loaded.
     */
    public ArrayList<Title> findAllTitles(){
        dataBase = bookDBOpenHelper.getReadableDatabase();
        ArrayList<Title> titles = new ArrayList<Title>();
        String sql = "select jtitle, ftitle from book;";
        Cursor cursor = dataBase.rawQuery(sql, null);
        while(cursor.moveToNext()){
            Title title = new Title();
            // Columns are read by position, following the select order: 0 is jtitle and 1 is
            // ftitle.
            title.setJtitle(cursor.getString(0));
            title.setFtitle(cursor.getString(1));
            titles.add(title);
        }
        cursor.close();
        dataBase.close();
        return titles;
    }
}
