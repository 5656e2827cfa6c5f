/*
 * Checks service and resource rules without going through the list screens. It covers how
 * CourseImageService maps between picture indexes and lesson/picture pairs, how the note and
 * bookmark services order, count, find and delete rows, and how the directory and reading screens
 * show simplified text under a mainland-China locale.
 */
package com.ralbetec.education.sinology01_up;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.ListView;

import com.ralbetec.education.sinology01_up.activity.DirectoryActivity;
import com.ralbetec.education.sinology01_up.activity.ReadActivity;
import com.ralbetec.education.sinology01_up.po.BookMark;
import com.ralbetec.education.sinology01_up.po.Note;
import com.ralbetec.education.sinology01_up.service.AbstractDBService;
import com.ralbetec.education.sinology01_up.service.BookMarkDBService;
import com.ralbetec.education.sinology01_up.service.CourseImageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BookRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        Book.reset();
    }

    @Test
    public void pictureIndexesMapBothWaysWithMinusOneOutside() {
        CourseImageService images = new CourseImageService(app);
        // 71 pictures means indexes 0 to 70; index 70 is the last one, in lesson 52, while 71 and
        // -1 fall outside and both map to -1.
        assertEquals(71, images.getImages().length);
        assertEquals(5, images.getImageIndex4GalleryDialogActivity(4, 1));
        assertEquals(4, images.getCourseId4ReadActivity(5));
        assertEquals(1, images.getIndex4ReadActivityGallery(5));
        // lesson 8 has three pictures, at 11, 12 and 13
        assertEquals(8, images.getCourseId4ReadActivity(13));
        assertEquals(2, images.getIndex4ReadActivityGallery(13));
        assertEquals(52, images.getCourseId4ReadActivity(70));
        assertEquals(-1, images.getCourseId4ReadActivity(71));
        assertEquals(-1, images.getIndex4ReadActivityGallery(71));
        assertEquals(-1, images.getCourseId4ReadActivity(-1));
    }

    /**
     * findAll lists the newest note first: "三" was saved last, so it comes first, and once it is
     * deleted "二" takes its place.
     */
    @Test
    public void notesAreSavedFoundCountedAndDeleted() {
        AbstractDBService notes = new AbstractDBService(app);
        notes.deleteAll();
        for (String title : new String[] {"一", "二", "三"}) {
            Note note = new Note();
            note.setTitle(title);
            note.setContent("內容" + title);
            note.setCourse_id(7);
            notes.save(note);
        }
        assertEquals(3, notes.getCount());
        Note newest = notes.findAll().get(0);
        assertEquals("三", newest.getTitle());
        assertEquals("內容三", notes.find(newest.getId()).getContent());
        assertEquals(7, notes.find(newest.getId()).getCourse_id());

        notes.deleteOne(newest.getId());
        assertEquals(2, notes.getCount());
        assertEquals("二", notes.findAll().get(0).getTitle());
        notes.deleteAll();
        assertEquals(0, notes.findAll().size());
    }

    /**
     * getCount with a lesson counts only that lesson's bookmarks. delete takes either a lesson or
     * an id, and the second argument says which of the two the first one is.
     */
    @Test
    public void bookmarksAreCountedAndDeletedByLessonOrById() {
        BookMarkDBService bookmarks = new BookMarkDBService(app);
        bookmarks.deleteAll();
        for (int lesson : new int[] {3, 3, 9, 12}) {
            BookMark bookmark = new BookMark();
            bookmark.setCourse_id(lesson);
            bookmarks.save(bookmark);
        }
        assertEquals(4, bookmarks.getCount());
        assertEquals(2, bookmarks.getCount(3));
        assertEquals(12, bookmarks.findAll().get(0).getCourse_id());

        // Removes both lesson-3 bookmarks in one call.
        bookmarks.delete(3, BookMarkDBService.COURSEID);
        assertEquals(0, bookmarks.getCount(3));
        // Newest first, what remains is lessons 12 and then 9, so index 1 is the lesson-9
        // bookmark.
        int nine = bookmarks.findAll().get(1).getId();
        assertEquals(9, bookmarks.find(nine).getCourse_id());
        bookmarks.delete(nine, BookMarkDBService.ID);
        assertEquals(1, bookmarks.getCount());
        assertEquals(12, bookmarks.findAll().get(0).getCourse_id());
    }

    @Test
    @Config(qualifiers = "zh-rCN", instrumentedPackages = "com.ralbetec.education.cn")
    public void chinaShowsSimplifiedTitlesAndText() {
        DirectoryActivity directory = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        ListView list = directory.findViewById(R.id.directory_listview);
        // Simplified rows put spaces around the lesson number and use 课.
        assertEquals("第 1 课       入学", Book.rowText(list, 0, R.id.directory_listview_item));

        ReadActivity read = Book.read(34).get();
        assertEquals("第 34 课   起居", Book.onPage(read, R.id.read_coursename));
        assertEquals("夜间早眠，日间早起。", Book.onPage(read, R.id.read_coursecontent));
    }
}
