/*
 * Turns one list row into a video item: createView inflates the row and attaches a player
 * listener, setActive and deactivate start and stop playback through the VideoPlayerManager, and
 * getVisibilityPercents reports how much of a row is on screen. The VideoViewHolderHome stored as
 * the view tag in createView is what setActive and the listener use, so views passed in must carry
 * that tag. The static view_poshome is shared by every instance: setActive writes it and the
 * completion listener of any row replays at it. Subclasses bind data in update.
 */
package com.ixranix.videohome;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixranix.R;
import com.ixranix.videoplayer.VideoPlayer;
import com.riflistvideoplayer.video_player_manager.manager.VideoItem;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.CurrentItemMetaData;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.MediaPlayerWrapper;
import com.riflistvideoplayer.visibility_utils.items.ListItem;

public abstract class VideoPlayerHome implements VideoItem, ListItem {

    private static final String TAG = VideoPlayer.class.getSimpleName();
    private static final boolean SHOW_LOGS = false;
    private final VideoPlayerManager<MetaData> mVideoPlayerManager;
    View newActiveViewAgain;
    Activity thisActivty;
    /**
     * Public and static, so one value serves all instances and any class can change it; it holds 0
     * until a setActive sets it.
     */
    public static int view_poshome = 0;

    /**
     * Overwritten by each getVisibilityPercents call and read by the two helper checks right after
     * it is filled.
     */
    private final Rect mCurrentViewRect = new Rect();

    protected VideoPlayerHome(VideoPlayerManager<MetaData> videoPlayerManager) {
        mVideoPlayerManager = videoPlayerManager;
    }

    public abstract void update(int position, VideoViewHolderHome item, VideoPlayerManager videoPlayerManager);

    @Override
    public void setActive(View newActiveView, int position) {
        // The cast sits outside the try, so a view without a VideoViewHolderHome tag throws a
        // ClassCastException before view_poshome changes.
        VideoViewHolderHome viewHolder = (VideoViewHolderHome) newActiveView.getTag();
        Log.v("", "positionnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn start  ===>" + position);
        // Set before playNewVideo, which reads it. A failed play is logged and restores the
        // earlier position. newActiveViewAgain changes only when playNewVideo returns.
        final int previousPos = view_poshome;
        view_poshome = position;

        try {
            playNewVideo(new CurrentItemMetaData(position, newActiveView), viewHolder.mPlayer, mVideoPlayerManager);
            newActiveViewAgain = newActiveView;
        } catch (Exception e) {
            view_poshome = previousPos;
            Log.e(TAG, "setActive: playNewVideo failed for position " + position, e);
        }
    }

    @Override
    public void deactivate(View currentView, int position) {
        // Both arguments are ignored; stopping goes through the manager rather than this row's
        // player.
        stopPlayback(mVideoPlayerManager);
    }

    public View createView(ViewGroup parent, int width) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_inflate, parent, false);
        final VideoViewHolderHome viewHolder = new VideoViewHolderHome(view);
        // The tag lets callers reach the holder from the view without new lookups.
        view.setTag(viewHolder);

        viewHolder.mPlayer.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {


            @Override
            public void onVideoSizeChangedMainThread(int width, int height) {

            }

            @Override
            public void onVideoPreparedMainThread() {
                // Thumbnail and spinner are hidden once the video is ready; completion and stop
                // show them again.
                viewHolder.imgThumbnail.setVisibility(View.INVISIBLE);
                viewHolder.progressBar.setVisibility(View.INVISIBLE);
                Log.v("", "onVideoPreparedMainThread===>");
            }

            @Override
            public void onVideoCompletionMainThread() {
                // The replay below uses the position from the last successful setActive of any
                // instance, together with this row's own view and player.
                Log.v("", "onVideoCompletionMainThread position ===>" + view_poshome);
                Log.v("", "positionnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn end  ===>" + view_poshome);
                // replay the last active item once it finishes
                playNewVideo(new CurrentItemMetaData(view_poshome, view), viewHolder.mPlayer, mVideoPlayerManager);
                // These become visible right after the replay call, and onVideoPreparedMainThread
                // hides them again once that play is ready.
                viewHolder.imgThumbnail.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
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
                viewHolder.imgThumbnail.setVisibility(View.VISIBLE);
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                Log.v("", "onVideoStoppedMainThread===>");
            }
        });


        return view;
    }

    @Override
    public int getVisibilityPercents(View view) {
        // Stays 100 when nothing is clipped and when the try throws, for example when a zero
        // height makes the division fail.
        int percents = 100;

        try {
            // Fills the rect with the visible part in the view's own coordinates, so a top above 0
            // means clipped at the top and a bottom below height means clipped at the bottom.
            view.getLocalVisibleRect(mCurrentViewRect);
            final int height = view.getHeight();

            // Example: height 200 with visible top 50 gives (200 - 50) * 100 / 200 = 75.
            if (viewIsPartiallyHiddenTop()) {
                // view is partially hidden behind the top edge
                percents = (height - mCurrentViewRect.top) * 100 / height;
            } else if (viewIsPartiallyHiddenBottom(height)) {
                // Example: height 200 with visible bottom 120 gives 120 * 100 / 200 = 60; integer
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
