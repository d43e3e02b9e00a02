/*
 * Applies CustomFont's bold typeface to a Button inflated from layout XML.
 */
package com.ixranix.fontviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.ixranix.utilities.CustomFont;

/**
 * A Button in the app's bold typeface.
 */
public class ButtonBold extends Button {
    public ButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null when unwrapping the context finds no Activity; the button then keeps its default
        // typeface.
        CustomFont font = Fonts.of(context);
        if (font != null) font.setFontBold(this);
    }
}
