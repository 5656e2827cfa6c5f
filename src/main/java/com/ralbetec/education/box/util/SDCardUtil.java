/*
 * Wrappers over File and Environment for the external storage. Paths are built from a folder and a
 * name, the existence checks also test the kind of entry, and file creation makes the missing
 * folders first. None of the file helpers test the mount state themselves; checkSDCARD does that
 * on its own.
 */
package com.ralbetec.education.box.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * Files and folders on the external storage (the SD card).
 */
public class SDCardUtil {

	/**
	 * The external storage root, ending with a separator.
	 */
	public static String getSDPATH() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static boolean checkSDCARD() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean checkFileExistAndNotEmpty(String dir, String name) {
		File file = new File(dir, name);
		// A folder of that name, a missing entry or a zero-length file all give false.
		return file.isFile() && file.length() > 0;
	}

	public static boolean checkDirExist(String path) {
		return new File(path).isDirectory();
	}

	public static File createDir2SDCard(String path) {
		File dir = new File(path);
		// The result of mkdirs is not checked, so the File comes back whether or not the folder
		// exists.
		dir.mkdirs();
		return dir;
	}

	/**
	 * Makes the folders and the file. Returns the file, or null when it can't be made.
	 */
	public static File createFile2SDCard(String dir, String name) {
		File file = new File(createDir2SDCard(dir), name);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// createNewFile returns false for a file that already exists, so isFile decides the
		// result, and an existing file is returned as it is.
		return file.isFile() ? file : null;
	}

	public static boolean deleteFile4SDCard(String dir, String name) {
		// False when nothing was deleted; an empty folder with that name is also removed.
		return new File(dir, name).delete();
	}
}
