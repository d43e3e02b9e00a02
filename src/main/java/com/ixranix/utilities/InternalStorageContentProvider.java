/*
 * Content provider whose one working operation is openFile, mapping every URI to a single fixed
 * file in the app's files folder. Query and insert return null, delete and update return 0, and
 * getType always reports JPEG.
 */
package com.ixranix.utilities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera write its photo into the app's private files folder when there is no external
 * storage: CONTENT_URI stands for filesDir/temp_eventPhoto.jpg, the file CreateEvent and
 * CreateEditFeedItem then read.
 */
public class InternalStorageContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://com.ixranix.internalstorage/");
    private static final String TEMP_PHOTO_FILE_NAME = "temp_eventPhoto.jpg";

    /**
     * There is nothing to set up; returning true marks the provider as loaded.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The uri is ignored, so any path under the authority opens this same file.
        File file = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
        // parseMode turns the caller's mode string into flags; "w" also creates and truncates the
        // file. A read before the file exists throws FileNotFoundException.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
