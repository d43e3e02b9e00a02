/*
 * Downloads the resource at a URL on its own thread and saves it under a destination folder, using
 * the last path segment of the URL as the file name. run checks the inputs, reads the whole
 * response into memory one byte at a time, then writes it to the file. Nothing is reported back,
 * and an IOException only prints a stack trace.
 */
package com.ixranix.utilities;

import com.ixranix.RootFragment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadThread extends Thread {

	final int buffer_size = 1024;

	String FILE_NAME = "", destPath, downURL, outFileName;
	String DEST_PATH;
	File imgFile;

	public DownloadThread(String urlTxt, File img, String path) {
		RootFragment.logI("calling download thread==>" + path);
		downURL = urlTxt;
		imgFile = img;
		DEST_PATH = path;
	}

	@Override
	public void run() {
		try {
			FILE_NAME = new File(downURL).getName();

			boolean showErrorMsg = false;
			// Skips URLs of five characters or fewer and names of three or fewer. For example,
			// "a.jpg" passes and "a.b" is skipped.
			if (downURL == null || downURL.trim().length() <= 5 || FILE_NAME == null || FILE_NAME.trim().length() <= 3) {
				showErrorMsg = true;
			}
			if (showErrorMsg) {
				return;
			}
			// DEST_PATH is joined directly to the name, so it must already end with a separator.
			outFileName = DEST_PATH + FILE_NAME;
			URL urlToDownload = new URL("" + downURL);

			URLConnection ucon = urlToDownload.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);

			// The buffer starts at 4096 bytes and grows as needed, so the entire body is held in
			// memory before anything is written.
			ByteArrayBuffer baf = new ByteArrayBuffer(4096);
			int current = 0;
			try {
				while ((current = bis.read()) != -1) {
					try {
						baf.append((byte) current);
					} catch (Exception ex) {

					}
				}
			} finally {
				bis.close();
			}

			// The file is opened in append mode, so if it already exists the new bytes are added
			// after its old contents.
			FileOutputStream fos = new FileOutputStream(outFileName, true);
			fos.write(baf.toByteArray());
			fos.close();

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
