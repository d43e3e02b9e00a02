/*
 * Loads a regular and a bold Arial typeface from the app's assets once per instance and applies
 * them to TextView or Button widgets.
 */
package com.ixranix.utilities;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class CustomFont {

    Typeface fontbold, font;
    Activity thisActivity;

    public CustomFont(Activity mActivity) {
        thisActivity = mActivity;
        AssetManager am = thisActivity.getAssets();
        fontbold = Typeface.createFromAsset(am,
                "fonts/arialbd.ttf");
        // Asset paths are case-sensitive, so "ARIAL.TTF" must match the file name exactly.
        font = Typeface.createFromAsset(am,
                "fonts/ARIAL.TTF");
    }

    public void setFontBold(TextView txtvw) {
        txtvw.setTypeface(fontbold);
    }

    public void setFont(TextView txtvw) {
        txtvw.setTypeface(font);
    }

    public void setFontBold(Button btnv) {
        btnv.setTypeface(fontbold);
    }

    public void setFont(Button btw) {
        btw.setTypeface(font);
    }
}
