// Stand-in for the video list player library's com.riflistvideoplayer (not served by any registry):
// keeps the most visible item of a list the one active item.
package com.riflistvideoplayer.visibility_utils.calculator;

import android.view.View;

import com.riflistvideoplayer.visibility_utils.items.ListItem;
import com.riflistvideoplayer.visibility_utils.scroll_utils.ItemsPositionGetter;

import java.util.List;

/**
 * List positions count the header rows too; listItems does not, so item index = list position -
 * header count. The most visible row wins, the upper one on a tie. Nothing changes while the
 * same item on the same row stays the most visible.
 */
public class SingleListViewItemActiveCalculator implements ListItemsVisibilityCalculator {

    private final DefaultSingleItemCalculatorCallback mCallback;
    private final List<? extends ListItem> mListItems;

    private ListItem mCurrentItem;
    private View mCurrentView;
    private int mCurrentPosition = -1;

    public SingleListViewItemActiveCalculator(DefaultSingleItemCalculatorCallback callback, List<? extends ListItem> listItems) {
        mCallback = callback;
        mListItems = listItems;
    }

    @Override
    public void onScrollStateIdle(ItemsPositionGetter itemsPositionGetter, int firstVisiblePosition, int lastVisiblePosition) {
        activateMostVisibleItem(itemsPositionGetter, firstVisiblePosition, lastVisiblePosition);
    }

    @Override
    public void onScroll(ItemsPositionGetter itemsPositionGetter, int firstVisibleItem, int visibleItemCount, int scrollState) {
        activateMostVisibleItem(itemsPositionGetter, firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
    }

    private void activateMostVisibleItem(ItemsPositionGetter itemsPositionGetter, int firstPosition, int lastPosition) {
        int bestIndex = -1;
        View bestView = null;
        int bestPercents = 0;
        for (int position = firstPosition; position <= lastPosition; position++) {
            int index = position - itemsPositionGetter.getHeaderViewsCount();
            View view = itemsPositionGetter.getChildAt(position - itemsPositionGetter.getFirstVisiblePosition());
            if (index < 0 || index >= mListItems.size() || view == null) {
                continue;
            }
            int percents = mListItems.get(index).getVisibilityPercents(view);
            if (percents > bestPercents) {
                bestPercents = percents;
                bestIndex = index;
                bestView = view;
            }
        }
        if (bestView == null || (bestIndex == mCurrentPosition && bestView == mCurrentView)) {
            return;
        }
        if (mCurrentItem != null) {
            mCallback.deactivateCurrentItem(mCurrentItem, mCurrentView, mCurrentPosition);
        }
        ListItem newItem = mListItems.get(bestIndex);
        mCallback.activateNewCurrentItem(newItem, bestView, bestIndex);
        mCurrentItem = newItem;
        mCurrentView = bestView;
        mCurrentPosition = bestIndex;
    }
}
