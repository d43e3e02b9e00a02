package com.ixranix.fontviews;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.ixranix.utilities.CustomFont;

/**
 * The app's two typefaces for the font views, through CustomFont, loaded once per activity.
 */
class Fonts {
    private static Activity activity;
    private static CustomFont font;

    /** CustomFont of the view's activity, or null when the view has none (the view keeps its font). */
    static CustomFont of(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) return null;
        if (context != activity) {
            activity = (Activity) context;
            font = new CustomFont(activity);
        }
        return font;
    }
}
