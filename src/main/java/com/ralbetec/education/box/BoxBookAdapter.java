/*
 * Turns a list of AppInfo into icon cells for a horizontal list. getView builds each cell fresh: a
 * logo sized from the parent's measured size, plus an overlay badge when the app is not marked
 * installed. Logos come from bundled assets first, then from external storage. Otherwise a
 * placeholder is shown while IconDownLoadThread fetches the file in the background and sets it on
 * the same view.
 */
package com.ralbetec.education.box;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbetec.education.box.bo.BoxConst;
import com.ralbetec.education.box.util.AppUtil;
import com.ralbetec.education.box.util.SDCardUtil;
import com.ralbetec.education.box.vo.AppInfo;
import com.ralbetec.education.sinology01_up.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BoxBookAdapter extends BaseAdapter{
    LayoutInflater inflater; 
    /**
     * The list is held by reference; BoxMainActivity gives the same list to the click listener, so
     * positions line up between the two.
     */
    List<AppInfo> data;
    private Activity context;


    public BoxBookAdapter(Activity context, List<AppInfo> data){
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the AppInfo; callers look items up by position in
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppInfo appInfo = data.get(position);
        // Every call makes a new layout and image view; convertView is never reused.
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT));
        ImageView logoView = new ImageView(context);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setImage(appInfo, logoView);
        // The cell is a third of the parent's measured width and five sixths of its height, so a
        // 900x300 parent gives 300x250. An unmeasured parent gives 0x0.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parent.getMeasuredWidth()/3, parent.getMeasuredHeight()*5/6);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(logoView, params);
        
        if(!appInfo.isInstanlled()){
            ImageView newView = new ImageView(context);
            newView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            newView.setImageResource(R.drawable.box_new);
            // The badge reuses the logo's params, so it covers the same bottom-aligned area, drawn
            // on top of the logo.
            layout.addView(newView, params);
        }
        
        return layout;
    }


    /**
     * There are three cases: the logo is in assets, so it is decoded from there; it is on storage
     * and passes the PNG check, so it is loaded directly; otherwise the placeholder is shown and a
     * download thread is started. In the last case any incomplete stored file is deleted first.
     */
    private void setImage(AppInfo appInfo, ImageView logoView) {
        if (isExistInAssets(appInfo.getAppLogo())) {
            try (InputStream in = context.getAssets().open(BoxConst.ASSETS_IMG_PATH + appInfo.getAppLogo())) {
                logoView.setImageDrawable(new BitmapDrawable(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (SDCardUtil.checkFileExistAndNotEmpty(BoxConst.SDCARD_IMG_PATH, appInfo.getAppLogo()) ) {
            if(AppUtil.isCompletePng(BoxConst.SDCARD_IMG_PATH + appInfo.getAppLogo())){
                logoView.setImageDrawable(new BitmapDrawable(BoxConst.SDCARD_IMG_PATH + appInfo.getAppLogo()));
            }else{
                logoView.setImageResource(R.drawable.box_defaut);
                // The incomplete file is removed so the download can write a new one under the
                // same name.
                SDCardUtil.deleteFile4SDCard(BoxConst.SDCARD_IMG_PATH, appInfo.getAppLogo());
                // Each getView call for such an item starts its own thread, so rebinding a cell
                // while a download is running starts another one.
                new Thread(new IconDownLoadThread(context, logoView, appInfo.getAppLogo())).start();
            }
        } else {
            logoView.setImageResource(R.drawable.box_defaut);
            new Thread(new IconDownLoadThread(context, logoView, appInfo.getAppLogo())).start();
        }
    }
    
    private boolean isExistInAssets(String name) {
        String strs[] = null;
        try {
            strs = context.getAssets().list("box/db/icon");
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

}
