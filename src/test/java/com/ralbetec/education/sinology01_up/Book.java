/*
 * Holds the steps that BookJobsTest repeats. These are resetting the static state the screens
 * share, opening the reader on a lesson, touching and reading its current page, and reaching the
 * players a screen keeps.
 */
package com.ralbetec.education.sinology01_up;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbetec.education.sinology01_up.activity.ReadActivity;
import com.ralbetec.education.sinology01_up.common.CommonData;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Test helper for the book screens. */
public final class Book {

    /** Clears the state the screens share in CommonData, and lets Robolectric play the raw songs. */
    public static void reset() {
        // These statics outlive a single screen and a single test, so each test starts on lesson 0
        // with text step 0 and no pending return from the gallery.
        CommonData.COURSEID = 0;
        CommonData.PROGRESS = 0;
        CommonData.READACTIVITY_GALLERYIMAGE_INDEX = 0;
        CommonData.IS_FROM_GALLERYDIALOGACTIVITY_RETURNTO_READACTIVITY = false;
        CommonData.WILL_GOTO_GALLERYDIALOGACTIVITY = false;
        // Every media source gets a duration of 1000 ms and no preparation delay, so raw songs
        // prepare and play at once, and a non-looping one ends after one second of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** ReadActivity opened from the lesson list on lesson n. */
    public static ActivityController<ReadActivity> read(int lesson) {
        // The lesson number is the 1-based id passed in directory_courseid, the same value the
        // lesson list sends as position plus one. setup runs create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra("directory_courseid", lesson);
        return Robolectric.buildActivity(ReadActivity.class, intent).setup();
    }

    /** The text of a view on the page the flipper shows. */
    public static String onPage(ReadActivity read, int id) {
        // Searches only the flipper's current page, so a view with the same id on another page is
        // not picked.
        return ((TextView) read.mViewFlipper.getCurrentView().findViewById(id)).getText().toString();
    }

    /** A finger that goes down at x1 and comes up at x2, near the top of the lesson page. */
    public static void stroke(ReadActivity read, float x1, float x2) {
        View page = read.mViewFlipper.getCurrentView();
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, 20, 0));
        // A move at the midpoint is sent only when the finger travels. Equal x values give a tap
        // at that point.
        if (x1 != x2) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 20, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, 20, 0));
        // Runs what the touch posted to the main looper, so the page has already turned when the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The players of a screen's MyAudioManager. */
    public static List<MediaPlayer> players(Object screen) {
        // Reaches the private mAudioManager and its mediaPlayers list by reflection. The list
        // returned is the manager's own object, so the caller sees its later changes.
        Object audio = ReflectionHelpers.getField(screen, "mAudioManager");
        return ReflectionHelpers.getField(audio, "mediaPlayers");
    }

    /** The texts of one view in every row of a list. */
    public static String rowText(ListView list, int row, int id) {
        // Asks the adapter for a new row view with no recycled view, so rows that are not on
        // screen can be read too.
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
