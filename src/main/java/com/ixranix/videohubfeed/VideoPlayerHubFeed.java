/*
 * Does for the hub feed what VideoPlayerHome does for home rows, inflating hubfeed_inflate with a
 * VideoViewHolderHubFeed tag and keeping its own shared position, view_poshome_hubfeed. Here the
 * listener hides thumbnail and spinner when a video is prepared but never shows them again, and a
 * finished video replays without touching them. VideoListViewAdapterHubFeed builds rows through
 * createView and binds them through update.
 */
package com.ixranix.videohubfeed;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixranix.R;
import com.ixranix.videohome.VideoViewHolderHome;
import com.ixranix.videoplayer.VideoPlayer;
import com.riflistvideoplayer.video_player_manager.manager.VideoItem;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.CurrentItemMetaData;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.MediaPlayerWrapper;
import com.riflistvideoplayer.visibility_utils.items.ListItem;

public abstract class VideoPlayerHubFeed implements VideoItem, ListItem {

    private static final String TAG = VideoPlayer.class.getSimpleName();
    private static final boolean SHOW_LOGS = false;
    private final VideoPlayerManager<MetaData> mVideoPlayerManager;
    View newActiveViewAgainHubFeed;
    Activity thisActivty;
    /**
     * Shared by all hub feed items and written in this class only by setActive; each row's
     * completion listener reads it, so a finished row replays the most recently activated
     * position, which may belong to another row.
     */
    public static int view_poshome_hubfeed = 0;

    /**
     * Overwritten on each getVisibilityPercents call and read by both helper checks right after.
     */
    private final Rect mCurrentViewRect = new Rect();

    protected VideoPlayerHubFeed(VideoPlayerManager<MetaData> videoPlayerManager) {
        mVideoPlayerManager = videoPlayerManager;

    }

    /**
     * The adapter calls this on every getView, recycled rows included, so values set for an
     * earlier item remain unless overwritten.
     */
    public abstract void update(int position, VideoViewHolderHubFeed item, VideoPlayerManager videoPlayerManager);

    @Override
    public void setActive(View newActiveView, int position) {
        // A view whose tag is not a VideoViewHolderHubFeed throws here, outside the try, before
        // the position changes.
        VideoViewHolderHubFeed viewHolder = (VideoViewHolderHubFeed) newActiveView.getTag();
        // Set before playNewVideo, which reads it. A failed play is logged and restores the
        // earlier position. newActiveViewAgainHubFeed changes only on success.
        final int previousPos = view_poshome_hubfeed;
        view_poshome_hubfeed = position;

        try {
            playNewVideo(new CurrentItemMetaData(position, newActiveView), viewHolder.mPlayer, mVideoPlayerManager);
            newActiveViewAgainHubFeed = newActiveView;
        } catch (Exception e) {
            view_poshome_hubfeed = previousPos;
            Log.e(TAG, "setActive: playNewVideo failed", e);
        }
    }

    @Override
    public void deactivate(View currentView, int position) {
        // Both arguments are ignored; stopping goes through the manager.
        stopPlayback(mVideoPlayerManager);
    }

    public View createView(ViewGroup parent, int width) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hubfeed_inflate, parent, false);
        final VideoViewHolderHubFeed viewHolder = new VideoViewHolderHubFeed(view);
        // getView passes this tag to update, and setActive plays into its mPlayer.
        view.setTag(viewHolder);

        viewHolder.mPlayer.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {


            @Override
            public void onVideoSizeChangedMainThread(int width, int height) {

            }

            @Override
            public void onVideoPreparedMainThread() {
                viewHolder.imgThumbnail.setVisibility(View.INVISIBLE);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
            }

            // The replay pairs the shared position with this row's own view and player.
            @Override
            public void onVideoCompletionMainThread() {
                // replay the last active item once it finishes
                playNewVideo(new CurrentItemMetaData(view_poshome_hubfeed, view), viewHolder.mPlayer, mVideoPlayerManager);
            }

            @Override
            public void onErrorMainThread(int what, int extra) {
                Log.v("", "onErrorMainThread===>");
            }

            @Override
            public void onBufferingUpdateMainThread(int percent) {
                Log.v("", "onBufferingUpdateMainThread===>");
            }

            @Override
            public void onVideoStoppedMainThread() {
                Log.v("", "onVideoStoppedMainThread===>");
            }
        });


        return view;
    }

    @Override
    public int getVisibilityPercents(View view) {
        // Stays 100 when nothing is clipped or when the try throws, such as a zero height failing
        // the division.
        int percents = 100;

        try {
            // Fills the rect with the visible part in the view's own coordinates.
            view.getLocalVisibleRect(mCurrentViewRect);
            final int height = view.getHeight();

            // Example: height 300 with visible top 60 gives (300 - 60) * 100 / 300 = 80.
            if (viewIsPartiallyHiddenTop()) {
                // view is partially hidden behind the top edge
                percents = (height - mCurrentViewRect.top) * 100 / height;
            } else if (viewIsPartiallyHiddenBottom(height)) {
                // Example: height 300 with visible bottom 90 gives 90 * 100 / 300 = 30; integer
                // division rounds down.
                percents = mCurrentViewRect.bottom * 100 / height;
            }

            setVisibilityPercentsText(view, percents);
        } catch (Exception e) {
        }
        return percents;
    }

    private void setVisibilityPercentsText(View view, int percents) {
        try {
            VideoViewHolderHome vh = (VideoViewHolderHome) view.getTag();
            String text = String.valueOf(percents);
        } catch (Exception e) {
        }
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }
}
