// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// a list item whose visible share decides whether it is the active one.
package com.riflistvideoplayer.visibility_utils.items;

import android.view.View;

public interface ListItem {

    /** How much of view, this item's row, shows: 0 to 100. */
    int getVisibilityPercents(View view);

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);
}
