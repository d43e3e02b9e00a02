package com.ixranix.utilities;

import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

/**
 * Tells the loader that its data changed whenever the observed cursor is notified.
 */
public class CursorObserver extends ContentObserver {
    private final Loader<Cursor> loader;

    public CursorObserver(Handler handler, Loader<Cursor> loader) {
        super(handler);
        this.loader = loader;
    }

    @Override
    public void onChange(boolean selfChange) {
        loader.onContentChanged();
    }
}
