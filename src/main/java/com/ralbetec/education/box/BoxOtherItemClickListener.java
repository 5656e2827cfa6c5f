package com.ralbetec.education.box;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class BoxOtherItemClickListener implements AdapterView.OnItemClickListener{

    /**
     * These are indexed by list position, so there must be one entry for each cell of the adapter
     * this listener is paired with.
     */
    private String[] urls;
    private BoxMainActivity act;

    public BoxOtherItemClickListener(BoxMainActivity act, String[] urls){
        this.urls = urls;
        this.act =act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        String url = urls[pos];
        
        launchAndroidMarket(act, url);
        
    }
    
    
    public void launchAndroidMarket(Activity act, String url) {
        try {
            // For ".../details?id=com.ralbetec.babybus.care&hl=zh_CN" this gives
            // "com.ralbetec.babybus.care&hl=zh_CN", which goes into the store link as is.
            String appKey = StringUtils.substringAfter(url, "details?id=");
            // The brand check comes first. On that brand, a store that is not running gives only a
            // toast and no fallback, because no exception is thrown.
            if ("LENOVO".equalsIgnoreCase(Build.BRAND)) {
                launchLenovoMarket(appKey, act);
            } else if (hasInstalledAmazonMarket(act)) {
                Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
                        + appKey.trim());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                act.startActivity(intent);
            }else {
                Uri uri = Uri.parse("market://details?id=" + appKey.trim());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                act.startActivity(intent);
            }

        } catch (Exception e) {
            // This is reached when, for example, startActivity finds no activity for the chosen
            // link; the original URL is then handed to any handler for it.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            act.startActivity(it);
        }
    }
    
    /**
     * Matches one exact package name; returns false when the package list is null.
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

    public void launchLenovoMarket(String appKey, Activity act) {
        ActivityManager am = (ActivityManager) act
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the base activities of up to 500 running tasks are checked; a match breaks the
        // loop.
        List<ActivityManager.RunningTaskInfo> mRunningTasks = am.getRunningTasks(500);
        boolean isRunning = false;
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
            // When no store task is running, only this toast appears and nothing is launched.
            Toast.makeText(act, "请先打开乐商店。", Toast.LENGTH_LONG).show();
        }
    }
    
}
