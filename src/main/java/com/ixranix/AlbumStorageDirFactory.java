/*
 * Maps an album name to the directory File where that album is stored.
 */
package com.ixranix;

import java.io.File;

abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
