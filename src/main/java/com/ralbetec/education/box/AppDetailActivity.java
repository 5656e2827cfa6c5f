/*
 * Shows one catalog app's details, taken from intent extras, and sends the user to a store page
 * for it when the download image is tapped. onCreate reads the extras into string fields first,
 * then sets the layout, and each set* method fills one view. A view is left unchanged when its
 * extra is null or empty. The download click runs launchAndroidMarket, which picks a store link by
 * device brand and installed packages and falls back to viewing the raw URL on error. On every
 * path it then sets RESULT_OK and finishes, and the calling screen uses that result to refresh its
 * lists.
 */
package com.ralbetec.education.box;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.education.box.bo.BoxConst;
import com.ralbetec.education.box.util.AppUtil;
import com.ralbetec.education.box.util.SDCardUtil;
import com.ralbetec.education.sinology01_up.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AppDetailActivity extends Activity implements BoxConst {
    /**
     * getAppInfo fills these once from the intent extras; any of them is null when the caller left
     * that extra out.
     */
    String imageStr;
    String url;
    String titleStr;
    String priceStr;
    String versionStr;
    String sizeStr;
    String infoStr;

    ImageView image;
    ImageView download;
    TextView title;
    TextView price;
    TextView version;
    TextView size;
    TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate; it only uses getIntent, so no view has to exist yet.
        getAppInfo();
        super.onCreate(savedInstanceState);

        // The layout must be set before the set* calls below, because each one finds its view by
        // id.
        setContentView(R.layout.box_main_detail);
        setClose();
        setImage();
        setDownload();
        setTitle();
        setPrice();
        setVersion();
        setSize();
        setInfo();
    }

    private void getAppInfo() {
        Intent intent = getIntent();
        imageStr = intent.getStringExtra(DETAIL_LOGO);
        url = intent.getStringExtra(DETAIL_DOWN);
        titleStr = intent.getStringExtra(DETAIL_TITLE);
        priceStr = intent.getStringExtra(DETAIL_PRICE);
        versionStr = intent.getStringExtra(DETAIL_VERSION);
        sizeStr = intent.getStringExtra(DETAIL_SIZE);
        infoStr = intent.getStringExtra(DETAIL_INFO);
    }

    private void setClose() {
    }

    private void setImage() {
        image = (ImageView) findViewById(R.id.box_detail_image);
        // With no logo name the placeholder drawable is shown; otherwise the two-source lookup in
        // setImage(String, ImageView) decides.
        if (imageStr != null && !StringUtils.isEmpty(imageStr)) {
            setImage(imageStr, image);
        } else {
            image.setImageResource(R.drawable.box_defaut);
        }
    }

    private void setDownload() {
        download = (ImageView) findViewById(R.id.box_detail_download);
        download.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 launchAndroidMarket(AppDetailActivity.this);           
            }
        });
    }

    private void setTitle() {
        title = (TextView) findViewById(R.id.box_detail_title);
        if (titleStr != null && !StringUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
    }

    private void setPrice() {
        price = (TextView) findViewById(R.id.box_detail_price);
        if (priceStr != null && !StringUtils.isEmpty(priceStr)) {
            // The label comes from string resources and is joined with ": ", so a price of "0"
            // becomes "<label>: 0".
            price.setText(getString(R.string.box_detail_price) + ": " + priceStr);
        }
    }

    private void setVersion() {
        version = (TextView) findViewById(R.id.box_detail_version);
        if (versionStr != null && !StringUtils.isEmpty(versionStr)) {
            version.setText(getString(R.string.box_detail_version) + ": " + versionStr);
        }
    }

    private void setSize() {
        size = (TextView) findViewById(R.id.box_detail_size);
        if (sizeStr != null && !StringUtils.isEmpty(sizeStr)) {
            size.setText(getString(R.string.box_detail_size) + ": " + sizeStr);
        }
    }

    private void setInfo() {
        info = (TextView) findViewById(R.id.box_detail_info);
        if (infoStr != null && !StringUtils.isEmpty(infoStr)) {
            info.setText(infoStr);
        }
    }

    /**
     * Looks for the logo first among bundled assets and then on external storage. A stored file
     * that fails the PNG check gets the placeholder. If neither source has the name, the view
     * keeps whatever the layout gave it. Unlike BoxBookAdapter, no download is started here.
     */
    private void setImage(String name, ImageView logoView) {
        if (isExistInAssets(name)) {
            // try-with-resources closes the asset stream once the drawable has been decoded from
            // it.
            try (InputStream in = getAssets().open(ASSETS_IMG_PATH + name)) {
                logoView.setImageDrawable(new BitmapDrawable(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (SDCardUtil.checkFileExistAndNotEmpty(SDCARD_IMG_PATH, name)) {
            if (AppUtil.isCompletePng(SDCARD_IMG_PATH + name)) {
                logoView.setImageDrawable(new BitmapDrawable(SDCARD_IMG_PATH + name));
            } else {
                logoView.setImageResource(R.drawable.box_defaut);
            }
        }
    }

    /**
     * Lists the asset folder on every call and matches the name exactly, case included; if the
     * listing throws, the result is false.
     */
    private boolean isExistInAssets(String name) {
        String strs[] = null;
        try {
            strs = getAssets().list("box/db/icon");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (strs != null && strs.length > 0) {
            for (String fileName : strs) {
                if (fileName.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    
    
    /**
     * appKey is everything after "details?id=". For
     * ".../details?id=com.ralbetec.babybus.care&hl=zh_CN" it is "com.ralbetec.babybus.care&hl=zh_CN".
     * Without that marker it is empty.
     */
    public void launchAndroidMarket(Activity act) {
        try {
            String appKey = StringUtils.substringAfter(url, "details?id=");
            // The brand check comes first, so on that brand the installed-package scan is never
            // made.
            if ("LENOVO".equalsIgnoreCase(Build.BRAND)) {
                launchLenovoMarket(appKey, act);
            } else if (hasInstalledAmazonMarket(act)) {
                Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
                        + appKey.trim());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                act.startActivity(intent);
            } else {
                Uri uri = Uri.parse("market://details?id=" + appKey.trim());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                act.startActivity(intent);
            }

        } catch (Exception e) {
            // Any exception above, such as startActivity finding no activity for the store link,
            // leads here and views the original URL instead.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            act.startActivity(it);
        }finally{
            // This runs on every path, including the toast-only one in launchLenovoMarket. So the
            // caller always gets RESULT_OK and this screen closes. setResult acts on this activity
            // while finish acts on act; these are the same object when called from the download
            // click.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            act.finish();
        }
    }
    
    /**
     * Scans every installed package for one exact package name and returns true on the first
     * match; a null list gives false.
     */
    public boolean hasInstalledAmazonMarket(Activity act) {
        PackageManager packageManager = act.getPackageManager();

        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.amazon.venezia".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The deep link opens only if one of the two store packages is the base activity of a running
     * task. Otherwise just a toast appears, no exception is thrown, and launchAndroidMarket's
     * fallback is not reached.
     */
    public void launchLenovoMarket(String appKey, Activity act) {
        ActivityManager am = (ActivityManager) act
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 500 running tasks are returned and checked.
        List<ActivityManager.RunningTaskInfo> mRunningTasks = am.getRunningTasks(500);
        boolean isRunning = false;
        // A match breaks out of the loop, so isRunning ends true if any task matches and false
        // otherwise.
        for (ActivityManager.RunningTaskInfo amTask : mRunningTasks) {
            String packageName = amTask.baseActivity.getPackageName();
            if ("com.lenovo.leos.appstore.pad".equals(packageName)
                    || "com.lenovo.leos.appstore".equals(packageName)) {
                isRunning = true;
                break;
            } else {
                isRunning = false;
            }
        }
        if (isRunning) {
            Uri uri = Uri.parse("leapp://ptn/appinfo.do?service=ptn&packagename="
                    + appKey.trim());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            act.startActivity(intent);
        } else {
            Toast.makeText(act, "请先打开乐商店。", Toast.LENGTH_LONG).show();
        }
    }
    
    
}
