/*
 * Places each album in a folder named after it, under dcim on external storage.
 */
package com.ixranix;

import android.os.Environment;

import java.io.File;

public final class BaseAlbumDirFactory extends AlbumStorageDirFactory {
	// Standard storage location for digital camera files
	private static final String CAMERA_DIR = "/dcim/";

	@Override
	public File getAlbumStorageDir(String albumName) {
		// Built by plain string concatenation, so the album name "Trip" gives the external storage
		// root followed by /dcim/Trip.
		return new File(Environment.getExternalStorageDirectory() + CAMERA_DIR
				+ albumName);
	}
}
