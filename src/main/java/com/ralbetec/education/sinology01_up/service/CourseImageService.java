/*
 * Maps course numbers and page positions to drawable resource ids for the course page images.
 * images holds one row per course, course n at index n - 1, with one entry per page. imagesAll
 * lists the same ids flattened in course order, so a position in the flat gallery and a (course,
 * page) pair can be converted in both directions by walking the nested array and counting entries.
 * The Context is kept only so a page count can be read from the book table through BookDBService.
 */
package com.ralbetec.education.sinology01_up.service;

import android.content.Context;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.po.Course;

public class CourseImageService {
    /**
     * Used only by getImageCount to build a BookDBService.
     */
    private Context context;

    /**
     * Adds up the page counts of all earlier courses, then the page index within the course.
     * Example: course 3, index 1 gives 1 + 1 from courses 1 and 2, plus 1, so 3, which is b3_2 in
     * imagesAll. Course 1 skips the loop and returns index unchanged.
     */
    public int getImageIndex4GalleryDialogActivity(int courseId, int index){
        int count = 0;
        for(int i = 0; i < courseId - 1; i++){
            for(int j = 0; j < images[i].length; j++){
                count++;
            }
        }
        return  count + index;
    }

    /**
     * Walks flat positions from 0 and returns the 1-based course holding the given one. Example:
     * index 13 falls on b8_3, the third page of row 7, so 8 is returned. Negative or too large
     * indexes give -1.
     */
    public int getCourseId4ReadActivity(int index){
        int count = -1;
        for(int i = 0; i < images.length; i++){
            for(int j = 0; j < images[i].length; j++){
                count++;
                if(count == index)
                    return i + 1;
            }
        }
        return -1;
    }

    /**
     * Same walk as getCourseId4ReadActivity but returns the page within the course; index 13 gives
     * 2 (b8_3). Out-of-range indexes give -1.
     */
    public int getIndex4ReadActivityGallery(int index){
        int count = -1;
        
        for(int i = 0; i < images.length; i++){
            for(int j = 0; j < images[i].length; j++){
                count++;
                if(count == index)
                    return j;
            }
        }
        return -1;
    }

    /**
     * Returns the field itself, so changes made by a caller to the array are seen by this
     * instance.
     */
    public Integer[] getImages(){
        return imagesAll;
    }

    /**
     * courseid must be 1 to 52, or indexing throws ArrayIndexOutOfBoundsException; the row
     * returned is the internal array, not a copy.
     */
    public Integer[] getImages(int courseid){
        int index = courseid - 1;
        return images[index];
    }

    public Integer[] getImagesFromDB(int courseid){
        return null;
    }

    public CourseImageService(Context context){
        this.context = context;
    }

    /**
     * Loads every course and takes the (courseid - 1)th in query order, so the row order of the
     * book table must match course numbers. A non-numeric bookpicnum throws NumberFormatException.
     */
    private int getImageCount(int courseid){
        BookDBService dbservice = new BookDBService(context);
        String imageCount = dbservice.findAll().get(courseid - 1).getbookpicnum();
        return Integer.parseInt(imageCount);
    }

    /**
     * Must keep the same ids in the same order as images flattened row by row, or flat positions
     * and (course, page) pairs stop matching.
     */
    private Integer[] imagesAll = {
            R.drawable.b1,R.drawable.b2,R.drawable.b3_1,R.drawable.b3_2,
            R.drawable.b4_1,R.drawable.b4_2,R.drawable.b5_1,R.drawable.b5_2,
            R.drawable.b6_1,R.drawable.b6_2,R.drawable.b7,R.drawable.b8_1,
            R.drawable.b8_2, R.drawable.b8_3, R.drawable.b9_1, R.drawable.b9_2,
            R.drawable.b10,R.drawable.b11,
            R.drawable.b12,R.drawable.b13,R.drawable.b14,R.drawable.b15,
            R.drawable.b16,R.drawable.b17,R.drawable.b18_1,R.drawable.b18_2,
            R.drawable.b19,R.drawable.b20,R.drawable.b21_1,R.drawable.b21_2,
            R.drawable.b22_1,R.drawable.b22_2, R.drawable.b23,R.drawable.b24,
            R.drawable.b25_1,R.drawable.b25_2,R.drawable.b26_1,
            R.drawable.b26_2,R.drawable.b27,R.drawable.b28,R.drawable.b29,
            R.drawable.b30,R.drawable.b31, R.drawable.b32,R.drawable.b33,
            R.drawable.b34_1,R.drawable.b34_2, R.drawable.b35,R.drawable.b36,
            R.drawable.b37_1,R.drawable.b37_2, R.drawable.b38,R.drawable.b39,
            R.drawable.b40,R.drawable.b41,R.drawable.b42_1,R.drawable.b42_2,
            R.drawable.b43_1,R.drawable.b43_2,R.drawable.b44,R.drawable.b45,
            R.drawable.b46,R.drawable.b47, R.drawable.b48_1,R.drawable.b48_2,
            R.drawable.b49_1,R.drawable.b49_2,R.drawable.b50,R.drawable.b51,
            R.drawable.b52_1,R.drawable.b52_2
    };
    /**
     * Row i is course i + 1; its length is that course's page count, e.g. row 7 holds the three
     * pages of course 8.
     */
    private Integer[][] images = {
            {R.drawable.b1}, {R.drawable.b2}, {R.drawable.b3_1,R.drawable.b3_2},
            {R.drawable.b4_1,R.drawable.b4_2}, {R.drawable.b5_1,R.drawable.b5_2},
            {R.drawable.b6_1,R.drawable.b6_2}, {R.drawable.b7}, {R.drawable.b8_1,
                R.drawable.b8_2, R.drawable.b8_3}, {R.drawable.b9_1, R.drawable.b9_2},
            {R.drawable.b10},{R.drawable.b11}, {R.drawable.b12 }, {R.drawable.b13},
            {R.drawable.b14},{R.drawable.b15}, {R.drawable.b16 }, {R.drawable.b17},
            {R.drawable.b18_1,R.drawable.b18_2}, {R.drawable.b19},{R.drawable.b20},
            {R.drawable.b21_1,R.drawable.b21_2},{R.drawable.b22_1,R.drawable.b22_2},
            {R.drawable.b23},{R.drawable.b24}, {R.drawable.b25_1,R.drawable.b25_2},
            {R.drawable.b26_1, R.drawable.b26_2}, {R.drawable.b27}, {R.drawable.b28},
            {R.drawable.b29}, {R.drawable.b30}, {R.drawable.b31 }, {R.drawable.b32},
            {R.drawable.b33}, {R.drawable.b34_1,R.drawable.b34_2}, {R.drawable.b35},
            {R.drawable.b36}, {R.drawable.b37_1,R.drawable.b37_2},
            {R.drawable.b38}, {R.drawable.b39}, {R.drawable.b40},
            {R.drawable.b41}, {R.drawable.b42_1,R.drawable.b42_2},
            {R.drawable.b43_1,R.drawable.b43_2},{R.drawable.b44},
            {R.drawable.b45}, {R.drawable.b46}, {R.drawable.b47},
            {R.drawable.b48_1,R.drawable.b48_2}, {R.drawable.b49_1,
                R.drawable.b49_2},{R.drawable.b50}, {R.drawable.b51},
            {R.drawable.b52_1,R.drawable.b52_2}
    };
}
