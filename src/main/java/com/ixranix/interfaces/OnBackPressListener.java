/*
 * A single back-press hook; BackPressImpl pops a child fragment whose hook returns false.
 */
package com.ixranix.interfaces;

public interface OnBackPressListener {
    public boolean onBackPressed();
}
