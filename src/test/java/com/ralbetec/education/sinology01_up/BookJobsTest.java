/*
 * Exercises the book screens under Robolectric: the start screen, the four-tab book, the lesson
 * list, the reader with its paging, bookmarks and big pictures, the sound and text-size settings,
 * the audio manager and the ad banner. Book.reset runs before each test because the screens share
 * static state in CommonData. Many tests set CommonData.PROGRESS, the text-size step, directly
 * before opening a screen. Activities are built through controllers so that pause, resume, stop
 * and destroy can be driven by hand where the lifecycle matters.
 */
package com.ralbetec.education.sinology01_up;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralbetec.education.box.util.SharedPreUtil;
import com.ralbetec.education.sinology01_up.activity.BookActivity;
import com.ralbetec.education.sinology01_up.activity.BookMarkActivity;
import com.ralbetec.education.sinology01_up.activity.BookMarkActivity4Menu;
import com.ralbetec.education.sinology01_up.activity.DirectoryActivity;
import com.ralbetec.education.sinology01_up.activity.EditNoteActivity;
import com.ralbetec.education.sinology01_up.activity.GalleryDialogActivity;
import com.ralbetec.education.sinology01_up.activity.NoteActivity;
import com.ralbetec.education.sinology01_up.activity.NoteActivity4Menu;
import com.ralbetec.education.sinology01_up.activity.ReadActivity;
import com.ralbetec.education.sinology01_up.activity.SettingActivity;
import com.ralbetec.education.sinology01_up.activity.WriteNotesActivity;
import com.ralbetec.education.sinology01_up.common.CommonData;
import com.ralbetec.education.sinology01_up.service.BookMarkDBService;
import com.ralbetec.education.sinology01_up.utils.MyAudioManager;
import com.ralbetec.education.sinology01_up.wiget.ReadGallery;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshBook() {
        Book.reset();
    }

    @Test
    public void mainLoadsTheTextSizeAndOpensTheBook() {
        // The stored progress is loaded into CommonData.PROGRESS when Main is created.
        SharedPreUtil.setValue(app, "progress", 2);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(2, CommonData.PROGRESS);
        main.findViewById(R.id.main_enterRead).performClick();
        assertEquals(BookActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bookShowsFourTabsAndPlaysItsSongWhileVisible() {
        ActivityController<BookActivity> controller = Robolectric.buildActivity(BookActivity.class).setup();
        BookActivity book = controller.get();
        TabHost tabs = book.mTabHost;
        // The directory tab is selected first. The arrays below pair each tag, in order, with its
        // screen and its tab picture.
        assertEquals("directory", shadowOf(tabs).getCurrentTabSpec().getTag());
        String[] tags = {"directory", "bookmark", "note", "setting"};
        Class<?>[] screens = {DirectoryActivity.class, BookMarkActivity.class, NoteActivity.class, SettingActivity.class};
        int[] pictures = {R.drawable.tabitem_directory, R.drawable.tabitem_bookmark, R.drawable.tabitem_note,
                R.drawable.tabitem_setting};
        for (int i = 0; i < tags.length; i++) {
            TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(tags[i]);
            assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
            View indicator = shadowOf(spec).getIndicatorAsView().findViewById(R.id.tabitem_relativelayout01);
            assertEquals(pictures[i], shadowOf(indicator.getBackground()).getCreatedFromResId());
        }

        // The book keeps its song as the first player. The song loops, stops on pause, and reaches
        // END once destroy releases it.
        MediaPlayer song = Book.players(book).get(0);
        assertTrue(song.isLooping());
        assertTrue(song.isPlaying());
        controller.pause();
        assertFalse(song.isPlaying());
        controller.resume().pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
    }

    @Test
    public void lessonListShowsTheTitlesAndOpensALesson() {
        DirectoryActivity directory = Robolectric.buildActivity(DirectoryActivity.class).setup().get();
        ListView list = directory.findViewById(R.id.directory_listview);
        // 52 lessons in all. Each row's text holds the lesson number and the title in one string.
        assertEquals(52, list.getAdapter().getCount());
        assertEquals("第 1 課       入學", Book.rowText(list, 0, R.id.directory_listview_item));
        assertEquals("第 52 課       職業", Book.rowText(list, 51, R.id.directory_listview_item));

        // Position 33 opens lesson 34, because the id sent is the position plus one.
        list.performItemClick(null, 33, 33);
        Intent read = shadowOf(directory).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(34, read.getIntExtra("directory_courseid", 0));
    }

    @Test
    public void readingShowsTheLessonAndTurnsPages() {
        CommonData.PROGRESS = 2;
        ReadActivity read = Book.read(34).get();
        assertEquals("第 34 課   起居", Book.onPage(read, R.id.read_coursename));
        assertEquals("夜間早眠，日間早起。", Book.onPage(read, R.id.read_coursecontent));
        View page = read.mViewFlipper.getCurrentView();
        ReadGallery gallery = page.findViewById(R.id.read_courseimage);
        // Lesson 34 has two pictures.
        assertEquals(2, gallery.getAdapter().getCount());
        // the frame holds the gallery and one dot per picture
        assertEquals(3, ((android.view.ViewGroup) page.findViewById(R.id.read_courseimage_frame)).getChildCount());
        // the layout's 18sp grows by the text-size step
        android.widget.TextView content = page.findViewById(R.id.read_coursecontent);
        // At the default density 18sp is 18 px, and the step of 2 set above makes it 20.
        assertEquals(20f, content.getTextSize(), 0.01f);
        assertTrue(Book.players(read).get(0).isPlaying());

        // A swipe from 300 to 20 and a tap at 240 each turn forward, to 35 and then 36. A swipe
        // from 20 to 300 and a tap at 80 each turn back, ending on 34.
        Book.stroke(read, 300, 20);
        assertEquals("第 35 課   衛生", Book.onPage(read, R.id.read_coursename));
        Book.stroke(read, 240, 240);
        assertEquals("第 36 課   清潔", Book.onPage(read, R.id.read_coursename));
        Book.stroke(read, 20, 300);
        Book.stroke(read, 80, 80);
        assertEquals("第 34 課   起居", Book.onPage(read, R.id.read_coursename));

        shadowOf(read).clickMenuItem(R.id.read_seebookmark);
        assertEquals(BookMarkActivity4Menu.class.getName(), shadowOf(read).getNextStartedActivity().getComponent().getClassName());
        shadowOf(read).clickMenuItem(R.id.read_seenotes);
        assertEquals(NoteActivity4Menu.class.getName(), shadowOf(read).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pagesWrapAtBothEnds() {
        // Going forward from the last lesson, 52, wraps to 1, and going back from 1 wraps to 52.
        ReadActivity read = Book.read(52).get();
        Book.stroke(read, 240, 240);
        assertEquals("第 1 課   入學", Book.onPage(read, R.id.read_coursename));
        Book.stroke(read, 80, 80);
        assertEquals("第 52 課   職業", Book.onPage(read, R.id.read_coursename));
    }

    @Test
    public void aLessonKeepsOneBookmark() {
        ReadActivity read = Book.read(34).get();
        BookMarkDBService bookmarks = new BookMarkDBService(app);
        // Cleared first, so the counts start at zero whatever the database already holds.
        bookmarks.deleteAll();

        read.mViewFlipper.getCurrentView().findViewById(R.id.read_addbookmark).performClick();
        assertEquals(app.getString(R.string.addbookmarksuccess), ShadowToast.getTextOfLatestToast());
        // A second add on the same lesson is refused with bookmarkisadded and the count stays at
        // 1, while the next lesson can still take its own bookmark.
        read.mViewFlipper.getCurrentView().findViewById(R.id.read_addbookmark).performClick();
        assertEquals(app.getString(R.string.bookmarkisadded), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookmarks.getCount());

        Book.stroke(read, 240, 240);
        read.mViewFlipper.getCurrentView().findViewById(R.id.read_addbookmark).performClick();
        assertEquals(app.getString(R.string.addbookmarksuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(2, bookmarks.getCount());
        assertEquals(1, bookmarks.getCount(35));
    }

    @Test
    public void bigPicturesOpenOnTheLessonPictureAndBringTheReaderToTheChosenOne() {
        ActivityController<ReadActivity> reader = Book.read(34);
        ReadActivity read = reader.get();
        ReadGallery gallery = read.mViewFlipper.getCurrentView().findViewById(R.id.read_courseimage);
        // Picks the second and last picture of lesson 34 before asking for the big view.
        gallery.setSelection(1);
        read.mViewFlipper.getCurrentView().findViewById(R.id.read_seebigimage).performClick();
        Intent big = shadowOf(read).getNextStartedActivity();
        // Paused as the dialog would cover the reader. The reader is checked only after it resumes
        // once the dialog has gone back.
        reader.pause();

        ActivityController<GalleryDialogActivity> dialog = Robolectric.buildActivity(GalleryDialogActivity.class, big).setup();
        GalleryDialogActivity pictures = dialog.get();
        android.widget.TextView name = pictures.findViewById(R.id.gallerydialog_coursename);
        assertEquals("第 34 課   起居", name.getText().toString());

        // one picture on is the first picture of lesson 35
        ReadGallery all = pictures.findViewById(R.id.gallerydialog_images);
        // The big gallery runs on across lessons, so one step past the last picture of 34 lands on
        // lesson 35 and the title follows. Idling the main looper lets the selection callback run.
        all.setSelection(all.getSelectedItemPosition() + 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("第 35 課   衛生", name.getText().toString());
        pictures.onBackPressed();

        reader.resume();
        // Back in the reader, the page shows lesson 35 with its first picture selected.
        assertEquals("第 35 課   衛生", Book.onPage(read, R.id.read_coursename));
        ReadGallery shown = read.mViewFlipper.getCurrentView().findViewById(R.id.read_courseimage);
        assertEquals(0, shown.getSelectedItemPosition());
    }

    @Test
    public void soundToggleFollowsTheMusicVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // A music volume of 5 makes the toggle start checked.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton sound = setting.findViewById(R.id.setting_backgroundsoundcontrol);
        assertTrue(sound.isChecked());

        // Switching off sets the volume to 0, and switching on restores the earlier 5.
        sound.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        sound.performClick();
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // The key handler reads the volume: at 0 the toggle goes off, and volume up from 3 raises
        // it to 4 and switches the toggle back on.
        setting.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(sound.isChecked());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        setting.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(sound.isChecked());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        setting.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // with no earlier level, switching on gives three quarters of the maximum
        sound.performClick();
        // Integer arithmetic, so a maximum of 15 would give 11.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3 / 4,
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void textSizeSliderSavesTheStepAndReopensOnIt() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SeekBar bar = setting.findViewById(R.id.setting_textsizecontrol);
        // 45 falls in the second step of 30 (45 / 30 = 1) and sets CommonData.PROGRESS at once.
        // The stored progress is written only when tracking stops.
        bar.setProgress(45);
        assertEquals(1, CommonData.PROGRESS);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(1, SharedPreUtil.getValueInt(app, "progress"));

        SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The reopened bar sits in step 1, that is, at a progress of 30 to 59.
        assertEquals(1, ((SeekBar) reopened.findViewById(R.id.setting_textsizecontrol)).getProgress() / 30);
    }

    /** Each view's text size on a screen against the same view freshly inflated from its layout. */
    private static void grownBy(float step, View screen, int layout, int... ids) {
        // Inflated with no parent, so its sizes are the layout's own, untouched by screen code.
        // The screen's size must exceed each of them by exactly step pixels.
        View fresh = LayoutInflater.from(screen.getContext()).inflate(layout, null);
        for (int id : ids) {
            assertEquals(((TextView) fresh.findViewById(id)).getTextSize() + step,
                    ((TextView) screen.findViewById(id)).getTextSize(), 0.01f);
        }
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void onADenseScreenTheTextSizeStepAloneIsAddedToTheLayoutSizes() {
        // On hdpi one sp is 1.5 px, yet each view grows by 2 px, the bare step, not by 2 sp.
        CommonData.PROGRESS = 2;
        grownBy(2, Robolectric.buildActivity(WriteNotesActivity.class).setup().get().getWindow().getDecorView(),
                R.layout.writenotes, R.id.writenotes_seenotelist, R.id.writenotes_savenote, R.id.writenotes_clean,
                R.id.writenotes_notetitle, R.id.writenotes_notecontent);
        grownBy(2, Robolectric.buildActivity(EditNoteActivity.class).setup().get().getWindow().getDecorView(),
                R.layout.editnote, R.id.editnote_savenote, R.id.editnote_clean, R.id.editnote_notetitle,
                R.id.editnote_notecontent);
        grownBy(2, Robolectric.buildActivity(GalleryDialogActivity.class).setup().get().getWindow().getDecorView(),
                R.layout.gallerydialog, R.id.gallerydialog_coursename);
        grownBy(2, Book.read(34).get().mViewFlipper.getCurrentView(), R.layout.readviewflipperitem,
                R.id.read_coursename, R.id.read_coursecontent);

        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int[] labels = {R.id.setting_textview_backgroundsound, R.id.setting_textview_textsizecontrol,
                R.id.setting_backgroundsoundcontrol};
        // The settings labels start at their layout sizes despite PROGRESS 2 above, and grow by 1
        // once the slider is at 45.
        grownBy(0, setting.getWindow().getDecorView(), R.layout.setting, labels);
        ((SeekBar) setting.findViewById(R.id.setting_textsizecontrol)).setProgress(45);
        grownBy(1, setting.getWindow().getDecorView(), R.layout.setting, labels);
    }

    @Test
    public void aFinishedSoundIsNotPlayedAgainAndAFailedPlayerIsDropped() {
        MyAudioManager audio = new MyAudioManager(app);
        // chf plays once and yzcw loops. They become players 0 and 1 in the manager's list.
        audio.playSong(R.raw.chf, false);
        audio.playSong(R.raw.yzcw, true);
        List<MediaPlayer> players = ReflectionHelpers.getField(audio, "mediaPlayers");
        MediaPlayer sound = players.get(0);
        MediaPlayer music = players.get(1);
        audio.resumePlayBackgroundSong(false);
        // Two seconds of looper time passes the 1000 ms duration set in Book.reset, so the single
        // sound completes. The next resume leaves only the looping music and does not start the
        // finished sound again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        audio.resumePlayBackgroundSong(false);
        assertEquals(List.of(music), players);
        assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound).getState());
        assertTrue(music.isPlaying());

        // the player engine reports an error to the listener the manager set, and calls to a
        // released player throw as on a device
        shadowOf(music).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Read from the shadow by reflection, since the test has no other handle on what the
        // manager registered.
        MediaPlayer.OnErrorListener engine = ReflectionHelpers.getField(shadowOf(music), "errorListener");
        engine.onError(music, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // With EMULATE, a call on the failed player would throw, so these three calls pass only if
        // that player is no longer touched. stopAndRelease then leaves the list empty.
        audio.pausePlaySong();
        audio.resumePlayBackgroundSong(true);
        audio.stopAndRelease();
        assertTrue(players.isEmpty());
    }

    private View bannerOn(int gameAd) {
        // Stores the banner choice under en, the ad language of the default locale, then opens the
        // lesson list and returns its banner view.
        SharedPreUtil.setValue(app, "game_ad_en", gameAd);
        return Robolectric.buildActivity(DirectoryActivity.class).setup().get().adView;
    }

    @Test
    public void bannerFollowsTheStoredAdSetting() {
        assertTrue(bannerOn(2) instanceof cn.domob.android.ads.DomobAdView);
        assertTrue(bannerOn(3) instanceof com.wiyun.ad.AdView);
        assertTrue(bannerOn(4) instanceof jp.Adlantis.Android.AdlantisView);
        // Value 7 gives no banner at all.
        assertNull(bannerOn(7));
        // AdMob needs 480 px: here the screen is narrower, so Domob is shown and stored
        assertTrue(bannerOn(0) instanceof cn.domob.android.ads.DomobAdView);
        // The fallback is written back, so the stored choice is now 2.
        assertEquals(2, SharedPreUtil.getValueInt(app, "game_ad_en"));

        // On a 480 dp wide screen, choice 0 keeps its own banner.
        RuntimeEnvironment.setQualifiers("w480dp-h800dp");
        assertTrue(bannerOn(0) instanceof com.google.ads.AdView);
    }

    @Test
    public void bannerIsRemovedOnPause() {
        SharedPreUtil.setValue(app, "game_ad_en", 3);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        View banner = controller.get().adView;
        // With choice 3 the settings screen attaches a banner. Pause both clears the field and
        // detaches the view from its parent.
        assertTrue(banner.isAttachedToWindow());
        controller.pause();
        assertNull(controller.get().adView);
        assertNull(banner.getParent());
    }
}
