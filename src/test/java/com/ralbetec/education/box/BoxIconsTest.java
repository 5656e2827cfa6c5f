package com.ralbetec.education.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralbetec.education.Host;
import com.ralbetec.education.box.bo.BoxConst;
import com.ralbetec.education.box.util.AppUtil;
import com.ralbetec.education.sinology01_up.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The shelf icons, told apart by their colour. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxIconsTest {

    private final File qianziwen = new File(BoxConst.SDCARD_IMG_PATH, "qianziwen.png");

    @Before
    public void offlineBox() throws Exception {
        Host.freshCatalogue();
        Host.catalogueUp();
        Host.offline();
        qianziwen.delete();
    }

    /**
     * Assumes the cell is a ViewGroup whose first child is the logo ImageView holding a
     * BitmapDrawable. The mask drops alpha, so only RGB is compared.
     */
    private static int colourOf(HorizontialListView shelf, int cell) {
        ImageView logo = (ImageView) ((ViewGroup) shelf.getChildAt(cell)).getChildAt(0);
        return ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(10, 10) & 0xFFFFFF;
    }

    @Test
    public void bundledIconShowsAndAMissingOneIsDownloaded() throws Exception {
        BoxMainActivity box = BoxJobsTest.openBox();
        // Cell 0 comes from the bundled assets and cell 2 from the downloaded file, which must
        // also pass isCompletePng.
        assertEquals(0x8D6E63, colourOf(box.list1, 0));
        assertEquals(0x283593, colourOf(box.list1, 2));
        assertTrue(AppUtil.isCompletePng(qianziwen.getPath()));
    }

    private static int detailColour(String logo) {
        // The logo extra names the file, and setup runs before the image is read so that the
        // drawable is already set.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("logo", logo);
        AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        ImageView image = detail.findViewById(R.id.box_detail_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10) & 0xFFFFFF;
    }

    @Test
    public void appDetailLogoComesFromAssetsElseTheSdCard() throws Exception {
        BoxJobsTest.openBox();
        // qianziwen.png can only be found here because openBox above has already downloaded it to
        // the SD card.
        assertEquals(0x8D6E63, detailColour("sinology01.png"));
        assertEquals(0x283593, detailColour("qianziwen.png"));
    }

    @Test
    public void aCutShortIconIsFetchedAgain() throws Exception {
        byte[] whole = Files.readAllBytes(new File("stubs/catalogue/icons/qianziwen.png").toPath());
        qianziwen.getParentFile().mkdirs();
        // Writes the first half of the real icon. The result keeps the PNG signature but lacks the
        // IEND chunk, as a download cut short would.
        Files.write(qianziwen.toPath(), Arrays.copyOf(whole, whole.length / 2));

        BoxMainActivity box = BoxJobsTest.openBox();
        // After opening the box, the file must be complete again and the shelf must show its
        // colour.
        assertTrue(AppUtil.isCompletePng(qianziwen.getPath()));
        assertEquals(0x283593, colourOf(box.list1, 2));
    }
}
