// Stand-in for the APK expansion downloader library's Helpers: OBB file names and paths in the app's
// OBB directory.
package com.google.android.vending.expansion.downloader;

import android.content.Context;

import java.io.File;

public class Helpers {
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	public static String generateSaveFileName(Context c, String fileName) {
		return new File(c.getObbDir(), fileName).getPath();
	}

	// True when the file exists and fileSize is negative or equals its length. A file of another
	// length is deleted when deleteFileOnMismatch is set.
	public static boolean doesFileExist(Context c, String fileName, long fileSize, boolean deleteFileOnMismatch) {
		File file = new File(generateSaveFileName(c, fileName));
		if (!file.exists()) {
			return false;
		}
		if (fileSize < 0 || file.length() == fileSize) {
			return true;
		}
		if (deleteFileOnMismatch) {
			file.delete();
		}
		return false;
	}
}
