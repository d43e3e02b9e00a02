// Stand-in for com.costum.android.widget.PullToRefreshListView, a pull-to-refresh list view
// library not served by any registry: a ListView whose header row, pulled down from the top and
// let go, asks its OnRefreshListener to refresh.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The header is list position 0, so item positions are shifted by one. It has no height while
 * idle; it follows the finger while pulled, and stays open with "Loading..." until
 * onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final int IDLE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;

    private OnRefreshListener mOnRefreshListener;
    private LinearLayout mHeader;
    private TextView mHeaderText;
    private TextView mLastUpdatedText;
    private int mState = IDLE;
    private float mDownY = -1;
    private int mReleaseDistance;

    public PullToRefreshListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mReleaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeader.setGravity(Gravity.CENTER_HORIZONTAL);
        mHeaderText = new TextView(context);
        mLastUpdatedText = new TextView(context);
        mLastUpdatedText.setVisibility(View.GONE);
        mHeader.addView(mHeaderText);
        mHeader.addView(mLastUpdatedText);
        addHeaderView(mHeader, null, false);
        setState(IDLE, 0);
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /** Closes the header; lastUpdated is shown under the header text from the next pull on. */
    public void onRefreshComplete(String lastUpdated) {
        mLastUpdatedText.setText(lastUpdated);
        setState(IDLE, 0);
    }

    // Watched before the rows get the events, since a row that takes the touch keeps them from onTouchEvent.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mState != REFRESHING && mDownY >= 0 && isAtTop()) {
                    int distance = (int) (event.getY() - mDownY);
                    if (distance > 0) {
                        setState(distance / 2 > mReleaseDistance ? RELEASE_TO_REFRESH : PULL_TO_REFRESH, distance / 2);
                    } else if (mState != IDLE) {
                        setState(IDLE, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                if (mState == RELEASE_TO_REFRESH) {
                    setState(REFRESHING, 0);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                } else if (mState == PULL_TO_REFRESH) {
                    setState(IDLE, 0);
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isAtTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    private void setState(int state, int pullDistance) {
        mState = state;
        if (state == IDLE) {
            mHeaderText.setVisibility(View.GONE);
            mLastUpdatedText.setVisibility(View.GONE);
            mHeader.setPadding(0, 0, 0, 0);
            return;
        }
        mHeaderText.setText(state == PULL_TO_REFRESH ? "Pull to refresh"
                : state == RELEASE_TO_REFRESH ? "Release to refresh" : "Loading...");
        mHeaderText.setVisibility(View.VISIBLE);
        mLastUpdatedText.setVisibility(mLastUpdatedText.length() > 0 ? View.VISIBLE : View.GONE);
        int padding = mReleaseDistance / 4;
        mHeader.setPadding(0, padding + pullDistance, 0, padding);
    }
}
