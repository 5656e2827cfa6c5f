/*
 * Drives the box launcher screen end to end under Robolectric and checks what each action leaves
 * behind: the intents started, the stored preferences and the rows in the local app database. Each
 * test opens BoxMainActivity through openBox, which waits on a Host for the work that setup
 * starts, and then taps shelves, buttons or dialogs. freshBox runs Host.freshCatalogue and
 * Host.catalogueUp before every test. Tests that need another state call Host.offline or
 * Host.catalogueDown after that and before opening the box, because the box starts its jobs as
 * soon as it is set up. tap, openBox and appRow are shared with BoxRulesTest and BoxScreenTest.
 */
package com.ralbetec.education.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import catalogue.CatalogueServer;

import com.ralbetec.education.Host;
import com.ralbetec.education.box.bo.AdBo;
import com.ralbetec.education.box.bo.BoxConst;
import com.ralbetec.education.box.bo.DataBaseBo;
import com.ralbetec.education.box.bo.NetBo;
import com.ralbetec.education.box.util.AppUtil;
import com.ralbetec.education.box.util.SharedPreUtil;
import com.ralbetec.education.sinology01_up.Main;
import com.ralbetec.education.sinology01_up.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BoxJobsTest {

    /**
     * Read when the class loads, before any test has changed it, so restoreBrand can put back the
     * real value.
     */
    private static final String BRAND = Build.BRAND;

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshBox() throws Exception {
        // Runs before every test and before any activity opens, because the box starts its
        // catalogue jobs during setup.
        Host.freshCatalogue();
        Host.catalogueUp();
    }

    @After
    public void restoreBrand() {
        // Build.BRAND is a static field that appDetailPicksAmazonOrLenovoStore sets by reflection.
        // Without this, later tests in the same run could still see LENOVO and take the
        // brand-specific store path.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", BRAND);
    }

    /** The box screen once the threads it starts are done. */
    static BoxMainActivity openBox() throws InterruptedException {
        // Created before the activity is built. Every test here makes its Host before the work
        // that settle then waits on.
        Host host = new Host();
        BoxMainActivity box = Robolectric.buildActivity(BoxMainActivity.class).setup().get();
        host.settle();
        return box;
    }

    /** A finger tap on the middle of a shelf's cell. */
    static void tap(HorizontialListView list, int cell) {
        ViewGroup view = (ViewGroup) list.getChildAt(cell);
        // Centre of the cell in the list's coordinates: x is the middle of left and right, and y
        // is half the cell's height. For example, a cell spanning x 100 to 200 is tapped at x 150.
        float x = (view.getLeft() + view.getRight()) / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 40 ms apart at the same point make a plain tap, with no move between
        // them that the list could take as a scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Registers packageName with the shadow package manager. When launchable is true it also adds
     * an activity packageName.Main with a MAIN and LAUNCHER filter, so a launch intent can be
     * found for it. With false the package is only present, as with com.amazon.venezia below.
     */
    private static void install(String packageName, boolean launchable) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(pm).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void startButtonAndLaunchFlagOpenMain() throws Exception {
        Host.offline();
        BoxMainActivity box = openBox();
        // The start button opens this app's own Main and finishes the box.
        box.start.performClick();
        assertEquals(Main.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
        assertTrue(box.isFinishing());

        Intent flagged = new Intent(app, BoxMainActivity.class).putExtra("launchFlag", true);
        // Only create is run. With launchFlag set, the box already starts Main and finishes inside
        // onCreate, before any start or resume.
        BoxMainActivity atOnce = Robolectric.buildActivity(BoxMainActivity.class, flagged).create().get();
        assertEquals(Main.class.getName(), shadowOf(atOnce).getNextStartedActivity().getComponent().getClassName());
        assertTrue(atOnce.isFinishing());
    }

    @Test
    public void shelfTapOpensMainLaunchesOrShowsDetail() throws Exception {
        // Makes the app in cell 1 installed and launchable, so the three cells cover three
        // outcomes. Cell 0 is this app and opens Main, an installed app is launched by its
        // package, and a missing one opens AppDetailActivity.
        install("com.ralbetec.education.sanzijing", true);
        BoxMainActivity box = openBox();

        tap(box.list1, 0);
        assertEquals(Main.class.getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());

        tap(box.list1, 1);
        assertEquals("com.ralbetec.education.sanzijing",
                shadowOf(box).getNextStartedActivity().getComponent().getPackageName());

        // All detail extras come from the catalogue row of the uninstalled app. The down extra is
        // a web store link, unlike the market link the download button builds later.
        tap(box.list1, 2);
        Intent detail = shadowOf(box).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("千字文", detail.getStringExtra("title"));
        assertEquals("qianziwen.png", detail.getStringExtra("logo"));
        assertEquals("https://play.google.com/store/apps/details?id=com.ralbetec.education.qianziwen",
                detail.getStringExtra("down"));
        assertEquals("0.99", detail.getStringExtra("price"));
        assertEquals("4.7M", detail.getStringExtra("size"));
        assertEquals("1.0", detail.getStringExtra("version"));
        assertEquals("千字文：課本與朗讀", detail.getStringExtra("info"));
    }

    /**
     * Taps the third cell of the first shelf, the uninstalled app, and returns the
     * AppDetailActivity intent that the tap started.
     */
    private Intent detailOfQianziwen(BoxMainActivity box) {
        tap(box.list1, 2);
        return shadowOf(box).getNextStartedActivity();
    }

    @Test
    public void appDetailShowsTheAppAndSendsToItsStorePage() throws Exception {
        // The controller is kept, unlike in openBox, so the box can be paused and resumed after
        // the detail screen returns.
        ActivityController<BoxMainActivity> boxController = Robolectric.buildActivity(BoxMainActivity.class).setup();
        new Host().settle();
        BoxMainActivity box = boxController.get();
        Intent intent = detailOfQianziwen(box);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();

        assertEquals("千字文", ((TextView) detail.findViewById(R.id.box_detail_title)).getText().toString());
        assertEquals("價格: 0.99", ((TextView) detail.findViewById(R.id.box_detail_price)).getText().toString());
        assertEquals("版本: 1.0", ((TextView) detail.findViewById(R.id.box_detail_version)).getText().toString());
        assertEquals("大小: 4.7M", ((TextView) detail.findViewById(R.id.box_detail_size)).getText().toString());
        assertEquals("千字文：課本與朗讀", ((TextView) detail.findViewById(R.id.box_detail_info)).getText().toString());

        // The store link is built from the package as a market URI, not taken from the down extra.
        // The detail screen then sets RESULT_OK and finishes.
        detail.findViewById(R.id.box_detail_download).performClick();
        assertEquals("market://details?id=com.ralbetec.education.qianziwen",
                shadowOf(detail).getNextStartedActivity().getDataString());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());

        // back on the box, the shelves are read again on resume
        new DataBaseBo(box).updateSingleLocalDB(appRow(3, "千字文（已下載）", "qianziwen.png"));
        // Delivers the detail's RESULT_OK to the box for the same intent. The second name shows
        // the catalogue sync that ran during setup, and the third shows the row written just
        // above.
        shadowOf(box).receiveResult(intent, Activity.RESULT_OK, new Intent());
        boxController.pause().resume();
        assertEquals(List.of("國文讀本", "三字經（新版）", "千字文（已下載）"), BoxScreenTest.names(box.appInfo1));
    }

    @Test
    public void appDetailPicksAmazonOrLenovoStore() throws Exception {
        BoxMainActivity box = openBox();
        Intent intent = detailOfQianziwen(box);

        // The store package is present but not launchable, which is enough for the download link
        // to switch to the web URL carrying the package in p.
        install("com.amazon.venezia", false);
        AppDetailActivity amazon = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        amazon.findViewById(R.id.box_detail_download).performClick();
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.ralbetec.education.qianziwen",
                shadowOf(amazon).getNextStartedActivity().getDataString());

        // The com.amazon.venezia package is still installed here, so the brand check wins over it.
        // With LENOVO nothing is started and a toast is shown, yet the result is still RESULT_OK.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "LENOVO");
        AppDetailActivity lenovo = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        lenovo.findViewById(R.id.box_detail_download).performClick();
        assertNull(shadowOf(lenovo).getNextStartedActivity());
        assertEquals("请先打开乐商店。", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(lenovo).getResultCode());
    }

    @Test
    public void otherAppsTapOpensItsStoreLinkAndTheBoxStays() throws Exception {
        BoxMainActivity box = openBox();
        // Cell 1 of the other-apps shelf. Its market link carries hl=zh_CN, and unlike the start
        // button it leaves the box open.
        tap(box.list_other, 1);
        assertEquals("market://details?id=com.ralbetec.babybus.care&hl=zh_CN",
                shadowOf(box).getNextStartedActivity().getDataString());
        assertFalse(box.isFinishing());
    }

    /**
     * Builds a full app row for DataBaseBo.updateSingleLocalDB, in which only the id, the name and
     * the server logo vary. appLogo, type 1, language zh-Hant, displayIndex 3 and lastupdate are
     * fixed, so a caller that needs another position overwrites displayIndex, as BoxRulesTest
     * does.
     */
    static android.content.ContentValues appRow(int id, String name, String serverLogo) {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("appID", id);
        values.put("appName", name);
        values.put("appLogo", "qianziwen.png");
        values.put("appType", "1");
        values.put("appLanguage", "zh-Hant");
        values.put("appServerLogoUrl", serverLogo);
        values.put("displayIndex", 3);
        // The same value the catalogue sync stores as the local update time in
        // catalogueSyncFetchesNewerAppsAndIcons; it is newer than the bundled 1700000000.
        values.put("lastupdate", 1710000000);
        return values;
    }

    @Test
    public void catalogueSyncFetchesNewerAppsAndIcons() throws Exception {
        // Removes the new icon first, so finding it afterwards proves that this run downloaded it.
        // isCompletePng then checks that the whole file arrived.
        new File(BoxConst.SDCARD_IMG_PATH, "sanzijing_v2.png").delete();
        BoxMainActivity box = openBox();

        // After the sync the second app on shelf 1 has its newer name, and shelf 3 gains a third
        // app where BoxScreenTest shows two offline. The local update time moves from 1700000000
        // to 1710000000, and lastUpdateTime is stamped.
        assertEquals(List.of("國文讀本", "三字經（新版）", "千字文"), BoxScreenTest.names(box.appInfo1));
        assertEquals(List.of("寶寶識字", "寶寶數學", "寶寶畫畫"), BoxScreenTest.names(box.appInfo3));
        assertTrue(AppUtil.isCompletePng(BoxConst.SDCARD_IMG_PATH + "sanzijing_v2.png"));
        assertEquals(1710000000L, new DataBaseBo(box).getLocalUpdateTime());
        assertTrue(SharedPreUtil.getValueLong(box, "lastUpdateTime") > 0);
        assertEquals(3, box.list3.getChildCount());
    }

    @Test
    public void catalogueSyncKeepsTheDatabaseWhenTheStandInIsDown() throws Exception {
        // With the catalogue down the bundled rows stay, the update time stays at 1700000000 and
        // lastUpdateTime stays 0, so the next 24-hour check is already due.
        Host.catalogueDown();
        BoxMainActivity box = openBox();
        assertEquals(List.of("國文讀本", "三字經", "千字文"), BoxScreenTest.names(box.appInfo1));
        assertEquals(1700000000L, new DataBaseBo(box).getLocalUpdateTime());
        assertEquals(0, SharedPreUtil.getValueLong(box, "lastUpdateTime"));
    }

    @Test
    public void catalogueSyncIsNotStampedWhenAnAppDetailFails() throws Exception {
        // Copies the served catalogue into a temp file with one change, so every other field is
        // the same as in the passing sync.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(new File("stubs/catalogue/catalogue.json").toPath()),
                StandardCharsets.UTF_8));
        // the detail of the one newer app lacks a field
        data.getJSONArray("apps").getJSONObject(1).remove("displayIndex");
        File broken = File.createTempFile("catalogue", ".json");
        Files.write(broken.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The usual catalogue is taken down and this server is started on the broken copy with the
        // same icons. stop in finally keeps it from outliving a failed assertion.
        Host.catalogueDown();
        CatalogueServer server = new CatalogueServer(broken, new File("stubs/catalogue/icons")).start();
        try {
            BoxMainActivity box = openBox();
            // Nothing from the sync is kept: the names, the update time and the unstamped
            // lastUpdateTime match the down case, so one bad app detail voids the whole update.
            assertEquals(List.of("國文讀本", "三字經", "千字文"), BoxScreenTest.names(box.appInfo1));
            assertEquals(1700000000L, new DataBaseBo(box).getLocalUpdateTime());
            assertEquals(0, SharedPreUtil.getValueLong(box, "lastUpdateTime"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void versionCheckOffersTheStoreWhenTheServerHasAnotherVersion() throws Exception {
        Host.offline();
        BoxMainActivity box = openBox();
        Host host = new Host();
        // Called directly once the box has settled. The installed version differs from the
        // server's, so a dialog titled isupdate is offered.
        new NetBo(box).checkSingleAppUpdate(box);
        host.settle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(box.getString(R.string.isupdate), shadowOf(dialog).getTitle().toString());
        // The positive button opens the market page of this app's own package.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals("market://details?id=com.ralbetec.education.sinology01_up",
                shadowOf(box).getNextStartedActivity().getDataString());
    }

    @Test
    public void versionCheckStaysQuietForTheInstalledVersion() throws Exception {
        Host.offline();
        BoxMainActivity box = openBox();
        // Setting the installed versionName to 1.1, the server's version in this data, leaves the
        // check with nothing to offer.
        shadowOf(box.getPackageManager()).getInternalMutablePackageInfo(box.getPackageName()).versionName = "1.1";
        Host host = new Host();
        new NetBo(box).checkSingleAppUpdate(box);
        host.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adSettingsAreStoredPerLanguage() throws Exception {
        Host.offline();
        BoxMainActivity box = openBox();
        Host host = new Host();
        // One check stores settings for every language, not only the current ad language, under
        // keys of the form setting_language, such as game_ad_en 3 and game_ad_ja 4. It also stamps
        // ad_lastUpdateTime.
        new AdBo().checkADUpdate(box);
        host.settle();

        assertEquals(0, SharedPreUtil.getValueInt(box, "box_ad_en"));
        assertEquals(3, SharedPreUtil.getValueInt(box, "game_ad_en"));
        assertEquals(1, SharedPreUtil.getValueInt(box, "support_offline_en"));
        assertEquals(4, SharedPreUtil.getValueInt(box, "game_ad_ja"));
        assertEquals(2, SharedPreUtil.getValueInt(box, "box_ad_zh-Hans"));
        assertTrue(SharedPreUtil.getValueLong(box, "ad_lastUpdateTime") > 0);
    }
}
