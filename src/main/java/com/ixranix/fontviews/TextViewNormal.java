/*
 * Applies CustomFont's normal typeface to a TextView inflated from layout XML.
 */
package com.ixranix.fontviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixranix.utilities.CustomFont;

/**
 * A TextView in the app's normal typeface.
 */
public class TextViewNormal extends TextView {
    public TextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null when unwrapping the context finds no Activity; the label then keeps its default
        // typeface.
        CustomFont font = Fonts.of(context);
        if (font != null) font.setFont(this);
    }
}
