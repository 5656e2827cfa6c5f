/*
 * Stores and queries bookmarks in the bookmark table of a SQLite database named "t", where each
 * row holds an id, a course id (bcourseid) and a date and time stamp. save inserts a row for a
 * course, and update refreshes the stamps of every row for that course instead of adding one. Both
 * take their date and time from SQLite's date('now') and time('now'), which give UTC. Every method
 * opens its own database through the helper, keeps it in the shared db field, and closes it before
 * returning. The ID and COURSEID constants select which column delete(int, int) matches.
 */
package com.ralbetec.education.sinology01_up.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.education.sinology01_up.po.BookMark;

import java.util.ArrayList;

public class BookMarkDBService {

    private BookMarkDBOpenHelper dbHelper;
    private SQLiteDatabase db;
    public String tittle;
    /**
     * Selector values compared in delete(int, int); ID and COURSEID must differ, or the COURSEID
     * branch always wins.
     */
    public static int ID = 1;
    public static int COURSEID = 2;

    public BookMarkDBService(Context context ){
        this.dbHelper = new BookMarkDBOpenHelper(context, "t", null, 1);
    }

    /**
     * Orders by id descending, so rows with higher ids come first; returns an empty list when
     * there are no bookmarks.
     */
    public ArrayList<BookMark> findAll(){
        ArrayList<BookMark> bookMarks = new ArrayList<>();
        db =dbHelper.getReadableDatabase();

        String sql = "select * from bookmark order by id desc;";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()){
            BookMark bookMark = new BookMark();
            bookMark.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bookMark.setCourse_id(cursor.getInt(cursor.getColumnIndex("bcourseid")));
            bookMark.setDate(cursor.getString(cursor.getColumnIndex("bdate")));
            bookMark.setTime(cursor.getString(cursor.getColumnIndex("btime")));
            bookMarks.add(bookMark);
        }
        db.close();
        cursor.close();
        return bookMarks;

    }

    /**
     * Never returns null: when no row matches, the returned BookMark keeps its default field
     * values. If several rows matched, the last one read would overwrite the earlier ones.
     */
    public BookMark find(int id){
        BookMark bookmark = new BookMark();
        db = dbHelper.getReadableDatabase();
        String sql = "select * from bookmark where id = ?;";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        while(cursor.moveToNext()){
            bookmark.setId(cursor.getInt(cursor.getColumnIndex("id")));
            bookmark.setCourse_id(cursor.getInt(cursor.getColumnIndex("bcourseid")));
            bookmark.setDate(cursor.getString(cursor.getColumnIndex("bdate")));
            bookmark.setTime(cursor.getString(cursor.getColumnIndex("btime")));
        }
        db.close();
        cursor.close();
        return bookmark;
    }

    /**
     * Only the course id comes from the argument; the id column is left out of the insert and the
     * stamps come from SQLite's clock.
     */
    public void save(BookMark bookMark){
        String sql = "insert into bookmark(bcourseid, bdate, btime) values(?,date('now'),time('now'));";
        db = dbHelper.getWritableDatabase();
        // If execSQL throws, the exception is caught and a message printed,
        // setTransactionSuccessful is skipped, and endTransaction rolls the insert back.
        db.beginTransaction();
        try{
            db.execSQL(sql, new Object[]{bookMark.getCourse_id()});
            db.setTransactionSuccessful();
        }catch (Exception e){
            System.out.println("添加书签出现错误！");
        }
        db.endTransaction();
        db.close();
    }

    /**
     * Matches on the bookmark's id alone; the other fields of the argument are ignored.
     */
    public void delete(BookMark bookmark){
        String sql = "delete from bookmark where id = ?";
        db = dbHelper.getWritableDatabase();
        db.execSQL(sql, new Object[]{bookmark.getId()});
        db.close();
    }
    /**
     * With COURSEID every bookmark of that course is removed, e.g. delete(5, COURSEID) clears all
     * rows with bcourseid 5; with ID at most the one row with id 5 goes.
     */
    public void delete(int id, int column){
        String sql = null;
        if(column == BookMarkDBService.COURSEID){
            sql = "delete from bookmark where bcourseid = ?";
        }else if (column == BookMarkDBService.ID){
            sql = "delete from bookmark where id = ?";
        }
        db = dbHelper.getWritableDatabase();
        db.execSQL(sql, new Object[]{id});
        db.close();
    }

    public void deleteAll(){
        String sql = "delete from bookmark";
        db = dbHelper.getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * count(*) always yields one row, so the zero default is only a fallback; a course with no
     * bookmarks gives 0 from the query itself.
     */
    public int getCount(int bcourseid){
        int count = 0;
        db = dbHelper.getReadableDatabase();
        String sql = "select count(*) from bookmark where bcourseid = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(bcourseid)});
        if(cursor.moveToNext()){
            count = cursor.getInt(0);
        }
        db.close();
        cursor.close();
        return count;
    }

    public int getCount(){
        int count = 0;
        db = dbHelper.getReadableDatabase();
        String sql = "select count(*) from bookmark;";
        Cursor cursor = db.rawQuery(sql, null);
        if(cursor.moveToNext())
            count = cursor.getInt(0);
        db.close();
        cursor.close();
        return count;
    }


    /**
     * Matches by course id, not bookmark id, so every bookmark of that course gets the same new
     * stamp; if none exists nothing changes and no row is inserted.
     */
    public void update(BookMark bookMark){
        String sql = "update bookmark set bdate = date('now'), btime = time('now')  where bcourseid = ?";
        db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            db.execSQL(sql, new Object[]{bookMark.getCourse_id()});
            db.setTransactionSuccessful();
        }catch (Exception e){
            System.out.println("更新书签出现错误！");
        }
        db.endTransaction();
        db.close();
    }


}
