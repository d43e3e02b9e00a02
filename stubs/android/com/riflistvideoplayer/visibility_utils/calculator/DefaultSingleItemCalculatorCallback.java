// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// what the calculator does to the items it makes active or inactive.
package com.riflistvideoplayer.visibility_utils.calculator;

import android.view.View;

import com.riflistvideoplayer.visibility_utils.items.ListItem;

public class DefaultSingleItemCalculatorCallback {

    public void activateNewCurrentItem(ListItem newListItem, View newView, int newViewPosition) {
        newListItem.setActive(newView, newViewPosition);
    }

    public void deactivateCurrentItem(ListItem listItemToDeactivate, View view, int position) {
        listItemToDeactivate.deactivate(view, position);
    }
}
