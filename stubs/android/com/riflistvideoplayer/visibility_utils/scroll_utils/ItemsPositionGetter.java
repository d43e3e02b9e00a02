// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// the rows a list shows, for the visibility calculator.
package com.riflistvideoplayer.visibility_utils.scroll_utils;

import android.view.View;

public interface ItemsPositionGetter {

    View getChildAt(int index);

    int getFirstVisiblePosition();

    /** Rows above the first item (a pull-to-refresh header), which have no list item. */
    int getHeaderViewsCount();
}
