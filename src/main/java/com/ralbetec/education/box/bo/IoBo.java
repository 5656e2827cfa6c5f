/*
 * Copies bundled asset files to device storage: the app database into the package's databases
 * directory and per-language image folders onto the SD card. Each copy runs only when its target
 * is missing, so a present target is left as it is.
 */
package com.ralbetec.education.box.bo;

import android.content.Context;
import android.os.Environment;

import com.ralbetec.education.box.util.SDCardUtil;
import com.ralbetec.education.sinology01_up.Const;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class IoBo extends BoxBo{
	/**
	 * On a device whose data directory is /data this gives /data/data/<package>/databases/.
	 */
	public final static String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ Const.PACKAGE_NAME + "/" + "databases/";

	public static void copyDBFile2Mobile(Context con) {
		if (!SDCardUtil.checkFileExistAndNotEmpty(DB_PATH, "apps.sqlite")) {
			SDCardUtil.createFile2SDCard(DB_PATH, "apps.sqlite");
			// try-with-resources closes both streams even when the copy fails; errors are only
			// printed.
			try (InputStream is = con.getAssets().open("box/db/apps.sqlite");
					OutputStream os = new FileOutputStream(DB_PATH + "apps.sqlite")) {
				IOUtils.copy(is, os);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void copyImgFile2SDCard(Context con){
		final String path = SDCardUtil.getSDPATH() + "com.ralbetec.babybus/"; 
		// The directory check is the only guard, so once it exists later calls copy nothing.
		if(SDCardUtil.checkSDCARD() && !SDCardUtil.checkDirExist(path)){
			SDCardUtil.createDir2SDCard(path);
			try {
				// The three languages share one try, so an IOException in one skips those after
				// it.
				copyDir(con,path,"en");
				copyDir(con,path,"ja");
				copyDir(con,path,"zh-Hans");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void copyDir(Context con,String sdcardpath, String lan) throws IOException{
		String[] strs = con.getAssets().list("box/db/" + lan);
		if(strs != null && strs.length > 0){
			// Each listed name is copied flat into <sdcardpath><lan>/; the first IOException
			// propagates to the caller.
			for(String fileName:strs){
				SDCardUtil.createFile2SDCard(sdcardpath + lan + "/", fileName);
				try (InputStream is = con.getAssets().open("box/db/" + lan + "/" + fileName);
						OutputStream os = new FileOutputStream(sdcardpath + lan + "/" + fileName)) {
					IOUtils.copy(is, os);
				}
			}
		}
	}
}
