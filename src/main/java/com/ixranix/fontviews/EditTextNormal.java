/*
 * Applies CustomFont's normal typeface to an EditText inflated from layout XML.
 */
package com.ixranix.fontviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixranix.utilities.CustomFont;

/**
 * An EditText in the app's normal typeface.
 */
public class EditTextNormal extends EditText {
    public EditTextNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null when unwrapping the context finds no Activity; the field then keeps its default
        // typeface.
        CustomFont font = Fonts.of(context);
        if (font != null) font.setFont(this);
    }
}
