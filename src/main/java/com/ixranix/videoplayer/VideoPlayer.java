/*
 * Base class for one video row in a scrolling list. createView inflates the row, stores a
 * VideoViewHolder in its tag and listens to the holder's player so the thumbnail shows or hides
 * with playback state. setActive starts playback through the shared VideoPlayerManager and records
 * the position and item in static fields shared by all instances. deactivate stops it, and
 * getVisibilityPercents reports how much of a row is on screen. Subclasses bind row data in
 * update, which the adapter calls on every bind.
 */
package com.ixranix.videoplayer;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import com.ixranix.R;
import com.riflistvideoplayer.video_player_manager.manager.VideoItem;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.CurrentItemMetaData;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.MediaPlayerWrapper;
import com.riflistvideoplayer.visibility_utils.items.ListItem;

public abstract class VideoPlayer implements VideoItem, ListItem {

    private static final boolean SHOW_LOGS = false;
    private static final String TAG = VideoPlayer.class.getSimpleName();

    /**
     * Passed to every playNewVideo and stopPlayback call made by this item.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager;
    /**
     * Reused for each measurement; getLocalVisibleRect overwrites it on every call instead of a
     * new Rect being allocated.
     */
    private final Rect mCurrentViewRect = new Rect();

    /**
     * The view from this instance's last setActive that did not throw; the completion listener
     * reuses it when replaying.
     */
    View newActiveViewAgain;

    Activity thisActivty;
    /**
     * Static, so it is shared by all rows; it holds the position of the most recent setActive
     * call.
     */
    public static int view_pos;

    /** The item passed to the latest successful setActive call, shared like view_pos. */
    private static WeakReference<VideoPlayer> sActiveItem;

    protected VideoPlayer(VideoPlayerManager<MetaData> videoPlayerManager) {
        mVideoPlayerManager = videoPlayerManager;
    }

    //////////////
    // VideoItem
    //////////////
    @Override
    public void setActive(final View newActiveView, int newActiveViewPosition) {

        // This cast sits outside the try, so a view whose tag is not a VideoViewHolder throws to
        // the caller.
        final VideoViewHolder viewHolder = (VideoViewHolder) newActiveView.getTag();
        Log.v("", "position start  ===>" + newActiveViewPosition);
        // Updated before playback is attempted, so it changes even when playNewVideo throws, while
        // newActiveViewAgain and sActiveItem keep the previous item.
        view_pos = newActiveViewPosition;
        try {
            playNewVideo(new CurrentItemMetaData(newActiveViewPosition, newActiveView), viewHolder.mPlayer, mVideoPlayerManager);
            newActiveViewAgain = newActiveView;
            // Recorded only after playNewVideo returns normally; the weak reference lets the item
            // be collected once nothing else holds it.
            sActiveItem = new WeakReference<VideoPlayer>(this);
        } catch (Exception e) {
            // The failure is logged and swallowed, so callers see no error.
            Log.e(TAG, "setActive failed at position " + newActiveViewPosition, e);
        }

    }

    @Override
    public void deactivate(View currentView, int position) {
        // The view and position are ignored; playback is stopped through the manager.
        stopPlayback(mVideoPlayerManager);
    }

    ////////////
    // ListItem
    ////////////
    public View createView(ViewGroup parent, int width) {

        // Inflated with attachToRoot false so the adapter can return the row itself from getView.
        View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.copyofnetwork_activitys_inflate_new, parent, false);
        final VideoViewHolder viewHolder = new VideoViewHolder(itemLayout);
        // getView and setActive recover the holder from this tag, so it must be set before the row
        // is handed out.
        itemLayout.setTag(viewHolder);
        viewHolder.mPlayer.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {

            // The thumbnail becomes visible when playback stops and is hidden again once a video
            // is prepared.
            public void onVideoStoppedMainThread() {
                viewHolder.imgThumbnail.setVisibility(View.VISIBLE);
                Log.v("","onVideoStoppedMainThread===>");
            }

            public void onVideoSizeChangedMainThread(int width, int height) {

            }

            public void onVideoPreparedMainThread() {
                viewHolder.imgThumbnail.setVisibility(View.INVISIBLE);
                Log.v("","onVideoPreparedMainThread===>");
            }

            public void onVideoCompletionMainThread() {
                Log.v("","onVideoCompletionMainThread position ===>"+view_pos);

                Log.v("","positionnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn end  ===>"+view_pos);
                // On completion, playback is requested again with the shared view_pos and the
                // most recently activated item and its view.
                VideoPlayer active = sActiveItem == null ? null : sActiveItem.get();
                // Null when no setActive call has finished yet or the item was collected. The
                // replay targets this row's player but uses the active item's view and the shared
                // position.
                if (active != null) {
                    active.playNewVideo(new CurrentItemMetaData(view_pos, active.newActiveViewAgain), viewHolder.mPlayer, mVideoPlayerManager);
                }
                viewHolder.imgThumbnail.setVisibility(View.VISIBLE);
            }

            public void onErrorMainThread(int what, int extra) {
                Log.v("","onErrorMainThread===>");
            }

            public void onBufferingUpdateMainThread(int percent) {
                Log.v("","onBufferingUpdateMainThread===>");
            }
        });
        return itemLayout;
    }


    @Override
    public int getVisibilityPercents(View currentView) {

        // Stays 100 when the view is fully visible or when measuring throws.
        int percents = 100;
        try {
            currentView.getLocalVisibleRect(mCurrentViewRect);
            final int height = currentView.getHeight();

            // With height 200 and top 50, the top case gives (200-50)*100/200 = 75. With bottom
            // 120, the bottom case gives 120*100/200 = 60. A zero height reaching either division
            // throws, and the catch leaves 100.
            if (viewIsPartiallyHiddenTop()) {
                // view is partially hidden behind the top edge
                percents = (height - mCurrentViewRect.top) * 100 / height;
            } else if (viewIsPartiallyHiddenBottom(height)) {
                percents = mCurrentViewRect.bottom * 100 / height;
            }

            setVisibilityPercentsText(currentView, percents);
        } catch (Exception e) {

        }

        return percents;
    }

    private void setVisibilityPercentsText(View currentView, int percents) {
        try {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) currentView.getTag();
            String.valueOf(percents);
        } catch (Exception e) {

        }
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        // True when the visible rect ends inside the view, so its lower part is clipped.
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        // A positive top of the local visible rect means rows of the view above it are clipped.
        return mCurrentViewRect.top > 0;
    }

    /**
     * Called by the adapter's getView for every row bind, both new and recycled, with the holder
     * taken from the row's tag.
     */
    public abstract void update(int position, VideoViewHolder videoViewHolder, VideoPlayerManager videoPlayerManager);

}
