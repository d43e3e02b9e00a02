/*
 * Sets a ListView's height from its content: each adapter item is built and measured, fixed
 * padding is added, then one divider height per item; a list with no adapter is left unchanged.
 */
package com.ixranix;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ScrollHelper {

    public static void getListViewSize(ListView myListView, boolean large) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        // measure every item to get the total height
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height;
            // getView gets no convertView, so every row is newly built.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // extra space below the items
        if (large)
            totalHeight += 850;
        else
            totalHeight += 450;
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // Example: three items of 100 px, divider 2 px, large false gives 300 + 450 = 750, plus 2
        // × 3 = 756. The list must already have layout params.
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount()));
        myListView.setLayoutParams(params);
        // print height of adapter on log
        Log.i("height of listItem:", String.valueOf(totalHeight));
    }
}
