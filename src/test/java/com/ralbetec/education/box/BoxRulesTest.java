/*
 * Checks the box's rules one at a time on a box that offlineBox opens the same way for every test.
 * The rules covered are the language chosen for the catalogue and the ads, how DataBaseBo stores
 * and returns rows, when an icon counts as complete, whether copied asset files are closed, and
 * the minimum gaps between catalogue, version and ad checks. The timing tests move a stored
 * timestamp back by whole hours, call NetBo or AdBo, and wait on a Host.
 */
package com.ralbetec.education.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.ralbetec.education.Host;
import com.ralbetec.education.box.bo.AdBo;
import com.ralbetec.education.box.bo.BoxConst;
import com.ralbetec.education.box.bo.DataBaseBo;
import com.ralbetec.education.box.bo.IoBo;
import com.ralbetec.education.box.bo.NetBo;
import com.ralbetec.education.box.util.AppUtil;
import com.ralbetec.education.box.util.SharedPreUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BoxRulesTest {

    /**
     * One hour in milliseconds, the unit the stored timestamps use.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private BoxMainActivity box;

    @Before
    public void offlineBox() throws Exception {
        Host.freshCatalogue();
        Host.catalogueUp();
        Host.offline();
        box = BoxJobsTest.openBox();
    }

    @Test
    public void languageOfTheCatalogueAndOfTheAds() {
        // Under the default test locale the catalogue is still in zh-Hant, while the ads use en.
        assertEquals("zh-Hant", DataBaseBo.getCountryLanguage());
        assertEquals("en", DataBaseBo.getAdLanguage());
    }

    @Test
    @Config(qualifiers = "zh-rCN", instrumentedPackages = "com.ralbetec.education.cn")
    public void simplifiedChineseForChina() {
        // A zh-rCN locale gives zh-Hans to both the catalogue and the ads, and the shelves show
        // the simplified names.
        assertEquals("zh-Hans", DataBaseBo.getCountryLanguage());
        assertEquals("zh-Hans", DataBaseBo.getAdLanguage());
        assertEquals(List.of("国文读本", "三字经", "千字文"), BoxScreenTest.names(box.appInfo1));
    }

    @Test
    public void noRowsGiveNoList() {
        // Type 9 has no rows, and the result is null rather than an empty list, so callers must
        // check for null.
        assertNull(new DataBaseBo(box).getAppList(box, 9));
    }

    @Test
    public void upsertUpdatesAKnownAppAndInsertsANewOneKeepingIconsInTheirFolder() {
        DataBaseBo bo = new DataBaseBo(box);
        // App 3 already exists, so this row replaces its name in place. The server logo
        // ../escape.png is a path that points outside the icon folder.
        bo.updateSingleLocalDB(BoxJobsTest.appRow(3, "千字文（二）", "../escape.png"));
        ContentValues added = BoxJobsTest.appRow(9, "弟子規", "dizigui.png");
        // Moves the new app after the three existing ones, so it is listed last.
        added.put("displayIndex", 4);
        bo.updateSingleLocalDB(added);

        assertEquals(List.of("國文讀本", "三字經", "千字文（二）", "弟子規"), BoxScreenTest.names(bo.getAppList(box, 1)));
        assertEquals(1710000000L, bo.getSingleLocalUpdateTime(9));
        // That logo name must not create a file one folder above SDCARD_IMG_PATH.
        assertFalse(new File(BoxConst.SDCARD_IMG_PATH, "../escape.png").exists());
    }

    @Test
    public void onlyAWholePngCountsAsComplete() throws Exception {
        File whole = new File("stubs/catalogue/icons/math.png");
        File cut = File.createTempFile("cut", ".png");
        byte[] bytes = Files.readAllBytes(whole.toPath());
        // Dropping only the last byte is enough to fail, so a file cut short by even one byte does
        // not count as complete.
        Files.write(cut.toPath(), Arrays.copyOf(bytes, bytes.length - 1));
        assertTrue(AppUtil.isCompletePng(whole.getPath()));
        assertFalse(AppUtil.isCompletePng(cut.getPath()));
    }

    @Test
    public void copiedAssetFilesAreClosed() throws Exception {
        File sdcard = Files.createTempDirectory("sdcard").toFile();
        // The target path ends with a slash, and the asset folder icon, holding four files, is
        // copied into it.
        IoBo.copyDir(box, sdcard.getPath() + "/", "icon");
        assertEquals(4, new File(sdcard, "icon").list().length);
        // Lists this process's open file descriptors, which exist on Linux. None may still point
        // inside the copy, so every stream opened by copyDir must have been closed.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().startsWith(sdcard.getCanonicalPath()));
        }
    }

    @Test
    public void catalogueIsAskedOncePer24Hours() throws Exception {
        // 23 hours ago is inside the 24-hour gap, so nothing is fetched and the update time stays
        // at the bundled 1700000000. At 25 hours the catalogue is fetched and the time becomes
        // 1710000000.
        SharedPreUtil.setValue(box, "lastUpdateTime", System.currentTimeMillis() - 23 * HOUR);
        Host host = new Host();
        new NetBo(box).checkAppUpdate(box);
        host.settle();
        assertEquals(1700000000L, new DataBaseBo(box).getLocalUpdateTime());

        SharedPreUtil.setValue(box, "lastUpdateTime", System.currentTimeMillis() - 25 * HOUR);
        new NetBo(box).checkAppUpdate(box);
        host.settle();
        assertEquals(1710000000L, new DataBaseBo(box).getLocalUpdateTime());
    }

    @Test
    public void versionIsAskedOncePer72Hours() throws Exception {
        // At 71 hours no dialog comes; at 73 the version check runs and shows one.
        SharedPreUtil.setValue(box, "single_lastUpdateTime", System.currentTimeMillis() - 71 * HOUR);
        Host host = new Host();
        new NetBo(box).checkSingleAppUpdate(box);
        host.settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SharedPreUtil.setValue(box, "single_lastUpdateTime", System.currentTimeMillis() - 73 * HOUR);
        new NetBo(box).checkSingleAppUpdate(box);
        host.settle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void adsAreAskedOncePer24Hours() throws Exception {
        // game_ad_en reads 0 while it is unset, and only becomes 3 once the 24-hour gap has
        // passed.
        SharedPreUtil.setValue(box, "ad_lastUpdateTime", System.currentTimeMillis() - 23 * HOUR);
        Host host = new Host();
        new AdBo().checkADUpdate(box);
        host.settle();
        assertEquals(0, SharedPreUtil.getValueInt(box, "game_ad_en"));

        SharedPreUtil.setValue(box, "ad_lastUpdateTime", System.currentTimeMillis() - 25 * HOUR);
        new AdBo().checkADUpdate(box);
        host.settle();
        assertEquals(3, SharedPreUtil.getValueInt(box, "game_ad_en"));
    }
}
