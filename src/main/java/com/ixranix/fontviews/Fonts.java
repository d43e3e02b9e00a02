package com.ixranix.fontviews;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;

import com.ixranix.utilities.CustomFont;

/**
 * The app's two typefaces for the font views, through CustomFont, held weakly and reused for the same activity.
 */
class Fonts {
    private static WeakReference<Activity> activity = new WeakReference<Activity>(null);
    private static WeakReference<CustomFont> font = new WeakReference<CustomFont>(null);

    /** CustomFont of the view's activity, or null when the view has none (the view keeps its font). */
    static CustomFont of(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return null;
        CustomFont cached = font.get();
        if (context != activity.get() || cached == null) {
            activity = new WeakReference<Activity>((Activity) context);
            cached = new CustomFont((Activity) context);
            font = new WeakReference<CustomFont>(cached);
        }
        return cached;
    }
}
