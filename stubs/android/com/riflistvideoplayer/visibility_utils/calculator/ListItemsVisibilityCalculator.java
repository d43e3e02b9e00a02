// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// works out from the scroll which list item is the active one.
package com.riflistvideoplayer.visibility_utils.calculator;

import com.riflistvideoplayer.visibility_utils.scroll_utils.ItemsPositionGetter;

public interface ListItemsVisibilityCalculator {

    void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition);

    void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState);
}
