/*
 * Background job that downloads one logo into the external-storage icon folder and then shows it.
 * run downloads on its own thread, then posts to the UI thread to load SDCARD_IMG_PATH plus
 * logoName into the given view. The UI update is posted whenever the activity and view are
 * non-null, whether or not the file was created or downloaded.
 */
package com.ralbetec.education.box;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ralbetec.education.box.bo.BoxConst;
import com.ralbetec.education.box.util.NetUtil;
import com.ralbetec.education.box.util.SDCardUtil;

import java.io.File;

public class IconDownLoadThread implements Runnable, BoxConst {

    
    /**
     * The activity is kept so the update can be posted to its UI thread.
     */
    Activity context;
    ImageView imageView;
    String logoName;
    
    public IconDownLoadThread(Activity context,ImageView imageView, String logoName){
        this.context = context;
        this.imageView = imageView;
        this.logoName = logoName;
    }
    
    @Override
    public void run() {
        downloadIcon();
        if(context != null && imageView != null){
            context.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    // Views may only be changed on the UI thread, which is why this work is posted
                    // through runOnUiThread.
                    imageView.setImageDrawable(new BitmapDrawable(SDCARD_IMG_PATH + logoName));
                }
            });
        }
    }

    
    private void downloadIcon(){
        // logoName is a file name. It is used both as the local file name and as the last part of
        // the download path.
        File icon = SDCardUtil.createFile2SDCard(SDCARD_IMG_PATH, logoName);
        // If the file can't be created, no download is tried, but run still posts the image
        // update.
        if(icon != null){
            NetUtil.downloadFile("http://icons.example//Public/Android/" + logoName, icon);
        }
    }
    

}
