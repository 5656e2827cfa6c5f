/*
 * Checks what the box shows with the bundled catalogue and no network: the app names on the three
 * shelves in order, the badge layout of installed and uninstalled cells, and the cell counts.
 */
package com.ralbetec.education.box;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.ralbetec.education.Host;
import com.ralbetec.education.box.vo.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxScreenTest {

    /**
     * Keeps the list order, so assertions also compare the shelf order. BoxJobsTest and
     * BoxRulesTest use it too.
     */
    static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.getAppName());
        }
        return names;
    }

    @Test
    public void showsTheBundledCatalogueShelvesOffline() throws Exception {
        Host.freshCatalogue();
        Host.catalogueUp();
        Host.offline();
        BoxMainActivity box = BoxJobsTest.openBox();

        assertEquals(List.of("國文讀本", "三字經", "千字文"), names(box.appInfo1));
        assertEquals(List.of("成語故事", "唐詩三百首"), names(box.appInfo2));
        assertEquals(List.of("寶寶識字", "寶寶數學"), names(box.appInfo3));
        // this app is installed: its icon alone; the others carry the "new" badge
        assertEquals(1, ((ViewGroup) box.list1.getChildAt(0)).getChildCount());
        assertEquals(2, ((ViewGroup) box.list1.getChildAt(1)).getChildCount());
        // The first shelf has three cells and the other-apps shelf has two.
        assertEquals(3, box.list1.getChildCount());
        assertEquals(2, box.list_other.getChildCount());
    }
}
