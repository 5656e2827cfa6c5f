package com.ralbetec.education;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import catalogue.CatalogueServer;

import com.ralbetec.education.box.bo.IoBo;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: the catalogue stand-in, and waiting for the threads the app starts while running
 * what they post to the UI thread.
 */
public final class Host {

    private static CatalogueServer catalogue;

    /**
     * Threads started after this snapshot count as the app's and are joined by settle.
     */
    private final Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());

    /** Starts the catalogue stand-in and points the proxy setting at it; call before new Host(). */
    public static void catalogueUp() throws Exception {
        catalogueDown();
        catalogue = CatalogueServer.fromProject().start();
    }

    /** Stops the stand-in; the proxy setting keeps pointing at its closed port. */
    public static void catalogueDown() {
        if (catalogue != null) {
            catalogue.stop();
            catalogue = null;
        }
    }

    /** The device reports no active network. */
    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is cleared, which is what NetUtil.isNetworkAvailable reads, so
        // it returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Removes the copy of the bundled catalogue, so the next screen copies it afresh. */
    public static void freshCatalogue() {
        new File(IoBo.DB_PATH, "apps.sqlite").delete();
    }

    /** Runs the main looper and joins the app's new threads until neither has work left. */
    public void settle() throws InterruptedException {
        // At most 20 rounds, so threads that keep starting new threads can't stall the test for
        // ever; it then returns even if work is left.
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean waited = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.isAlive() && !t.isDaemon()) {
                    // Each thread gets at most 15 seconds. One still running after that is still
                    // added to before, and is not waited on again.
                    t.join(15000);
                    waited = true;
                }
                before.add(t);
            }
            // Looper work can start new threads, so rounds repeat until one finds none. The last
            // idle runs whatever the final joined threads posted.
            if (!waited) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }
}
