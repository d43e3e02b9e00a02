/*
 * Handles a single upload image at Upload/upload.jpg inside the app's internal files folder.
 * createUploadImage makes sure the folder exists and returns the path, getUploadImage returns the
 * same path without touching the disk, and deleteUploadImage removes the file and then the folder.
 * None of them create the image file itself.
 */
package com.ixranix.utilities;

import android.app.Activity;

import java.io.File;

public class FileUtils {

	public static File createUploadImage(Activity activity) {
		File folder = new File(activity.getFilesDir(), "Upload");
		if (!folder.exists()) {
			folder.mkdirs();
		}
		File uploadImageFile = new File(folder, "upload.jpg");
		return uploadImageFile;
	}

	public static File getUploadImage(Activity activity) {
		File uploadImageFile = new File(activity.getFilesDir(), "Upload/upload.jpg");
		return uploadImageFile;
	}

	public static void deleteUploadImage(Activity activity) {
		File folder = new File(activity.getFilesDir(), "Upload");
		if (folder.exists()) {
			// a folder can only be deleted once it is empty
			File uploadImageFile = new File(folder, "upload.jpg");
			if (uploadImageFile.exists()) {
				uploadImageFile.delete();
			}
			folder.delete();
		}
	}
}
