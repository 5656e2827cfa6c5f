package com.ralbetec.education.box;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralbetec.education.Host;
import com.ralbetec.education.box.vo.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its host does here: the catalogue stand-in on a loopback port behind the proxy
 * setting, then the manifest's launcher activity under Robolectric. Once its sync threads are done
 * it prints what the screen shows and writes a screenshot to target/box-screen.png.
 * Run it with the start command of README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h640dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // as a new install: the bundled catalogue is copied afresh
        Host.freshCatalogue();
        Host.catalogueUp();
        Host host = new Host();

        // Resolving a LAUNCHER intent limited to this package picks the activity the manifest
        // marks, so the run follows the manifest.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Makes the intent explicit for the resolved activity; the launched activity receives this
        // intent from getIntent().
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        host.settle();

        // Throws ClassCastException if the manifest's launcher is any other activity.
        BoxMainActivity box = (BoxMainActivity) activity;
        System.out.println("Launcher activity: " + launcher.activityInfo.name);
        System.out.println("Start button: " + (box.start.isShown() ? "shown" : "hidden"));
        printShelf("Shelf 1", box.appInfo1, box.list1);
        printShelf("Shelf 2", box.appInfo2, box.list2);
        printShelf("Shelf 3", box.appInfo3, box.list3);
        System.out.println("Other apps shelf: " + box.list_other.getChildCount() + " images");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may already be dismissed, hence the isShowing check.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle());
        }

        View root = activity.getWindow().getDecorView();
        // The decor view's size follows the w400dp-h640dp qualifiers set in @Config.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/box-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
        // Reached only when nothing above throws; otherwise the next catalogueUp stops the server.
        Host.catalogueDown();
    }

    private static void printShelf(String label, List<AppInfo> apps, HorizontialListView list) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; apps != null && i < apps.size(); i++) {
            // A cell with more than one child view is printed as new; this assumes every cell is a
            // ViewGroup.
            boolean badge = ((android.view.ViewGroup) list.getChildAt(i)).getChildCount() > 1;
            cells.add(apps.get(i).getAppName() + (badge ? " [new]" : ""));
        }
        System.out.println(label + ": " + String.join(", ", cells));
    }
}
