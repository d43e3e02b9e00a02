package com.ixranix.adapter;

import android.widget.ImageView;

import com.ixranix.beans.PhoneBookBean;

/**
 * This interface defines onCheckChange event variable
 *
 */

interface CheckListener {
    /**
     * Reports a checked-state change for one contact, with the image view that shows it.
     */
    void onCheckChange(ImageView view, PhoneBookBean phoneBookBean);

}
