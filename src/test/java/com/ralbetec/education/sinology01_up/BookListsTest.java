/*
 * Robolectric tests that drive the bookmark, note-list, write-note and edit-note screens from
 * start to finish. Each test begins with empty bookmark and note stores. It then saves rows
 * directly through the two DB services, builds a screen, and checks the rows shown, the intents
 * started, the dialogs, the toasts and the stored data afterwards. The helpers mark and note seed
 * the stores, and longPress and answer stand in for a user's long press and dialog tap.
 * bookmarkList and noteList run one scenario against a plain screen and against its 4Menu twin,
 * taking each screen's view ids as arguments.
 */
package com.ralbetec.education.sinology01_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbetec.education.sinology01_up.activity.BookMarkActivity;
import com.ralbetec.education.sinology01_up.activity.BookMarkActivity4Menu;
import com.ralbetec.education.sinology01_up.activity.EditNoteActivity;
import com.ralbetec.education.sinology01_up.activity.NoteActivity;
import com.ralbetec.education.sinology01_up.activity.NoteActivity4Menu;
import com.ralbetec.education.sinology01_up.activity.ReadActivity;
import com.ralbetec.education.sinology01_up.activity.WriteNotesActivity;
import com.ralbetec.education.sinology01_up.po.BookMark;
import com.ralbetec.education.sinology01_up.po.Note;
import com.ralbetec.education.sinology01_up.service.AbstractDBService;
import com.ralbetec.education.sinology01_up.service.BookMarkDBService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookListsTest {

    /**
     * JUnit creates a new instance for every test method, so these services are built again each
     * time over that test's application context.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final BookMarkDBService bookmarks = new BookMarkDBService(app);
    private final AbstractDBService notes = new AbstractDBService(app);

    /**
     * Runs before every test, so counts and "row 0" checks never see rows left by another test; it
     * does not run between the two calls inside a single test.
     */
    @Before
    public void emptyLists() {
        Book.reset();
        bookmarks.deleteAll();
        notes.deleteAll();
    }

    private void mark(int lesson) {
        BookMark bookmark = new BookMark();
        bookmark.setCourse_id(lesson);
        bookmarks.save(bookmark);
    }

    private void note(String title, String content, int lesson) {
        Note note = new Note();
        note.setTitle(title);
        note.setContent(content);
        note.setCourse_id(lesson);
        notes.save(note);
    }

    /**
     * Calls the list's long-click listener directly with a null view and an id equal to the
     * position. The tests then pass a bare RoboMenuItem to onContextItemSelected, so the screens
     * must take the chosen row from this call.
     */
    private static void longPress(ListView list, int row) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
    }

    /**
     * Idling the main looper lets the work posted by the button click run before the caller's next
     * assertion, such as saving a note or finishing the activity.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A single scenario per screen: it checks the empty state, the row order, opening a lesson,
     * deleting one bookmark from the context menu, and deleting all of them from the options menu.
     * The screen must be left empty, because the next caller relies on that.
     */
    private void bookmarkList(Class<? extends Activity> screen, int listId, int emptyId, int titleId, int contentId,
            int deleteAllId) {
        Activity list = Robolectric.buildActivity(screen).setup().get();
        assertEquals(app.getString(R.string.nobookmark), ((TextView) list.findViewById(emptyId)).getText().toString());
        // Rows are read when a screen is set up, so this screen is closed and a new one is built
        // once bookmarks exist.
        list.finish();

        // 35 is saved before 34, yet row 0 is expected to show 34, so the order on screen is the
        // reverse of the save order.
        mark(35);
        mark(34);
        list = Robolectric.buildActivity(screen).setup().get();
        ListView rows = list.findViewById(listId);
        assertEquals("第34課   起居", Book.rowText(rows, 0, titleId));
        assertEquals("夜間早眠，日間早起。", Book.rowText(rows, 0, contentId));
        assertEquals("第35課   衛生", Book.rowText(rows, 1, titleId));

        // Row 1 holds lesson 35, so the started intent must carry 35 under "bookmark_courseid".
        rows.performItemClick(null, 1, 1);
        assertEquals(35, shadowOf(list).getNextStartedActivity().getIntExtra("bookmark_courseid", 0));

        // Long-pressing row 0 (lesson 34) and choosing delete leaves only the lesson-35 row.
        longPress(rows, 0);
        list.onContextItemSelected(new RoboMenuItem(R.id.bookmark_listview_item_menu_delete));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("第35課   衛生", Book.rowText(rows, 0, titleId));

        shadowOf(list).clickMenuItem(deleteAllId);
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(app.getString(R.string.deleteallbookmarksuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarkListsShowOpenAndDelete() {
        bookmarkList(BookMarkActivity.class, R.id.bookmark_listview, R.id.bookmark_textview_nobookmark,
                R.id.bookmark_listview_item_title, R.id.bookmark_listview_item_content,
                R.id.bookmark_menu_deleteallbookmark);
        // Needs no clearing beforehand: the first call ended with delete-all, and bookmarkList
        // never empties the store itself.
        bookmarkList(BookMarkActivity4Menu.class, R.id.bookmark4menu_listview, R.id.bookmark4menu_textview_nobookmark,
                R.id.bookmark4menu_listview_item_title, R.id.bookmark4menu_listview_item_content,
                R.id.bookmark4menu_menu_deleteallbookmark);
    }

    /**
     * Opens the write screen as if it were reached from reading a lesson, passing the lesson
     * number under "readactivity_courseid".
     */
    private WriteNotesActivity writeFrom(int lesson) {
        Intent intent = new Intent(app, WriteNotesActivity.class).putExtra("readactivity_courseid", lesson);
        return Robolectric.buildActivity(WriteNotesActivity.class, intent).setup().get();
    }

    @Test
    public void writeNoteFromALessonSavesIt() {
        WriteNotesActivity write = writeFrom(34);
        EditText content = write.findViewById(R.id.writenotes_notecontent);
        // The note body starts filled in with the lesson's title and text under two labels,
        // followed by an empty notes part.
        assertEquals("課文內容：\n起居\n夜間早眠，日間早起。\n筆記：\n", content.getText().toString());
        ((EditText) write.findViewById(R.id.writenotes_notetitle)).setText("早起");
        write.findViewById(R.id.writenotes_savenote).performClick();

        List<Note> saved = notes.findAll();
        assertEquals("早起", saved.get(0).getTitle());
        assertEquals(content.getText().toString(), saved.get(0).getContent());
        assertEquals(34, saved.get(0).getCourse_id());
        // Only the shape is checked, because the date and time come from the clock when the note
        // is saved.
        assertTrue(saved.get(0).getDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(saved.get(0).getTime().matches("\\d{2}:\\d{2}:\\d{2}"));
        assertEquals(app.getString(R.string.savenotesuccess), ShadowToast.getTextOfLatestToast());
        // A successful save also closes the write screen.
        assertTrue(write.isFinishing());
    }

    @Test
    public void writeNoteAsksBeforeSavingAnEmptyNoteOrLeavingChanges() {
        WriteNotesActivity write = writeFrom(34);
        // The clean button empties the body, so the save that follows takes the empty-note path
        // and asks first.
        write.findViewById(R.id.writenotes_clean).performClick();
        assertEquals("", ((EditText) write.findViewById(R.id.writenotes_notecontent)).getText().toString());
        write.findViewById(R.id.writenotes_savenote).performClick();
        assertEquals(app.getString(R.string.whennoteiscleanareuwanttosavethenote),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // A positive answer saves the empty note anyway, so the count becomes 1.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, notes.getCount());

        WriteNotesActivity changed = writeFrom(34);
        ((EditText) changed.findViewById(R.id.writenotes_notetitle)).setText("起居");
        // Only the title was changed, and that is enough to make back ask before leaving.
        changed.onBackPressed();
        assertEquals(app.getString(R.string.areuwanttosavethenote),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        answer(AlertDialog.BUTTON_POSITIVE);
        // findAll returns the newest note first, so row 0 is the note just saved from the dialog.
        assertEquals("起居", notes.findAll().get(0).getTitle());

        WriteNotesActivity untouched = writeFrom(34);
        // With nothing changed, back finishes the screen without a dialog, and the count stays at
        // 2.
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());
        assertEquals(2, notes.getCount());

        // The note-list button opens the 4Menu list, not NoteActivity.
        untouched.findViewById(R.id.writenotes_seenotelist).performClick();
        assertEquals(NoteActivity4Menu.class.getName(), shadowOf(untouched).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The note-list scenario. Unlike bookmarkList, it clears the note store itself, so each call
     * starts empty whatever came before. rowIds holds the time, title and content view ids of a
     * row, in that order.
     */
    private void noteList(Class<? extends Activity> screen, int listId, int emptyId, int[] rowIds, int gotoId,
            int deleteId, int deleteAllId, int writeId, String noteIdExtra) {
        notes.deleteAll();
        Activity list = Robolectric.buildActivity(screen).setup().get();
        assertEquals(app.getString(R.string.nonote), ((TextView) list.findViewById(emptyId)).getText().toString());
        list.finish();

        // Lesson 0 stands for a note with no lesson; it is saved first, so it shows second.
        note("舊", "沒有課文", 0);
        note("新", "第34課的筆記", 34);
        list = Robolectric.buildActivity(screen).setup().get();
        ListView rows = list.findViewById(listId);
        // Read back from the store to obtain the date, time and id that were generated at save
        // time.
        Note newest = notes.findAll().get(0);
        // The time column shows the date and the time joined by one space.
        assertEquals(newest.getDate() + " " + newest.getTime(), Book.rowText(rows, 0, rowIds[0]));
        assertEquals("新", Book.rowText(rows, 0, rowIds[1]));
        assertEquals("第34課的筆記", Book.rowText(rows, 0, rowIds[2]));
        assertEquals("舊", Book.rowText(rows, 1, rowIds[1]));

        rows.performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), edit.getComponent().getClassName());
        // Both screens open EditNoteActivity, but each passes the note id under its own extra key,
        // given here as noteIdExtra.
        assertEquals(newest.getId(), edit.getIntExtra(noteIdExtra, 0));

        longPress(rows, 0);
        list.onContextItemSelected(new RoboMenuItem(gotoId));
        Intent read = shadowOf(list).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // Both screens pass the lesson to ReadActivity under the same "NoteActivity_courseid" key.
        assertEquals(34, read.getIntExtra("NoteActivity_courseid", 0));

        longPress(rows, 1);
        list.onContextItemSelected(new RoboMenuItem(gotoId));
        // For the lesson-0 note, "go to lesson" starts nothing and shows a toast instead.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals(app.getString(R.string.thisnotehasnoconnectwithcourse), ShadowToast.getTextOfLatestToast());
        // No new long press is made, so delete acts on row 1, "舊", which is still selected from
        // the press above; "新" stays.
        list.onContextItemSelected(new RoboMenuItem(deleteId));
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("新", Book.rowText(rows, 0, rowIds[1]));

        shadowOf(list).clickMenuItem(writeId);
        assertEquals(WriteNotesActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).clickMenuItem(deleteAllId);
        // Delete-all empties both the adapter and the store.
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals(0, notes.getCount());
    }

    @Test
    public void noteListsShowOpenGoToLessonAndDelete() {
        noteList(NoteActivity.class, R.id.note_listview, R.id.note_textview_nonote,
                new int[] {R.id.note_listview_item_time, R.id.note_listview_item_title, R.id.note_listview_item_content},
                R.id.note_listview_item_menu_gotocourse, R.id.note_listview_item_menu_delete,
                R.id.note_menu_deleteallnotes, R.id.note_menu_writenote, "NoteActivity_noteid");
        noteList(NoteActivity4Menu.class, R.id.note4menu_listview, R.id.note4menu_textview_nonote,
                new int[] {R.id.note4menu_listview_item_time, R.id.note4menu_listview_item_title,
                        R.id.note4menu_listview_item_content},
                R.id.note4menu_listview_item_menu_gotocourse, R.id.note4menu_listview_item_menu_delete,
                R.id.note4menu_menu_deleteallnotes, R.id.note4menu_menu_writenote, "NoteActivity4Menu_noteid");
    }

    /**
     * The editor reads the note id under "NoteActivity_noteid", the key NoteActivity uses.
     */
    private EditNoteActivity edit(int id) {
        Intent intent = new Intent(app, EditNoteActivity.class).putExtra("NoteActivity_noteid", id);
        return Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
    }

    @Test
    public void editNoteLoadsAndSavesTheNote() {
        note("起居", "早眠", 34);
        // Ids are assigned by the service, so the id is taken from the stored note.
        EditNoteActivity editor = edit(notes.findAll().get(0).getId());
        EditText title = editor.findViewById(R.id.editnote_notetitle);
        EditText content = editor.findViewById(R.id.editnote_notecontent);
        assertEquals("起居", title.getText().toString());
        assertEquals("早眠", content.getText().toString());

        content.setText("早眠早起");
        editor.findViewById(R.id.editnote_savenote).performClick();
        List<Note> saved = notes.findAll();
        // Saving an edit updates the existing note rather than adding a second one.
        assertEquals(1, saved.size());
        assertEquals("早眠早起", saved.get(0).getContent());
        assertEquals(34, saved.get(0).getCourse_id());
        assertEquals(app.getString(R.string.editnotesuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editNoteAsksOnBackOnlyWithChanges() {
        note("起居", "早眠", 34);
        EditNoteActivity unchanged = edit(notes.findAll().get(0).getId());
        // With no edits, back closes the editor at once and no dialog is ever shown.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        EditNoteActivity changed = edit(notes.findAll().get(0).getId());
        ((EditText) changed.findViewById(R.id.editnote_notetitle)).setText("夜眠");
        changed.onBackPressed();
        // With an edit, back keeps the screen open until the dialog is answered; the positive
        // answer saves and then finishes.
        assertFalse(changed.isFinishing());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("夜眠", notes.findAll().get(0).getTitle());
        assertTrue(changed.isFinishing());
    }
}
