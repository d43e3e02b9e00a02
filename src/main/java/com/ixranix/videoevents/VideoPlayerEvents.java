/*
 * Supplies list rows that can play video and tells a visibility tracker how much of each row is on
 * screen. createView inflates the row, keeps a VideoViewHolderEvents as its tag and hooks player
 * events. setActive and deactivate start and stop playback as rows gain or lose the focus, leaving
 * the choice of video to the subclass's playNewVideo. The static event_pos is shared by all
 * instances and holds the position of the last activated row.
 */
package com.ixranix.videoevents;

import android.app.Activity;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixranix.R;
import com.ixranix.RootFragment;
import com.riflistvideoplayer.video_player_manager.manager.VideoItem;
import com.riflistvideoplayer.video_player_manager.manager.VideoPlayerManager;
import com.riflistvideoplayer.video_player_manager.meta.CurrentItemMetaData;
import com.riflistvideoplayer.video_player_manager.meta.MetaData;
import com.riflistvideoplayer.video_player_manager.ui.MediaPlayerWrapper;
import com.riflistvideoplayer.visibility_utils.items.ListItem;

/**
 * class for listview video play
 */
public abstract class VideoPlayerEvents implements VideoItem, ListItem {

	private static final boolean SHOW_LOGS = false;

	private static final String TAG = VideoPlayerEvents.class.getSimpleName();

	private final VideoPlayerManager<MetaData> mVideoPlayerManager;
	/**
	 * Reused by each getVisibilityPercents call, so no Rect is allocated per scroll step.
	 */
	private final Rect mCurrentViewRect = new Rect();
	Activity thisActivty;
	/**
	 * Static, so all rows share one value: setActive writes it, while playNewVideo and the
	 * completion listener read it.
	 */
	public static int event_pos;
	View newActiveViewAgainEvents;

	protected VideoPlayerEvents(
			VideoPlayerManager<MetaData> videoPlayerManager) {
		mVideoPlayerManager = videoPlayerManager;
	}

	@Override
	public void setActive(View newActiveViewAgainEvents, int pos) {
		final VideoViewHolderEvents viewHolder = (VideoViewHolderEvents) newActiveViewAgainEvents
				.getTag();

		RootFragment.logI("===>getTag" + newActiveViewAgainEvents.getTag());
		// Set before playNewVideo, which reads it. A failed play is logged, restores the earlier
		// position and keeps the earlier active view.
		final int previousPos = event_pos;
		event_pos = pos;
		try {

			playNewVideo(new CurrentItemMetaData(pos, newActiveViewAgainEvents),
					viewHolder.mPlayer, mVideoPlayerManager);
			this.newActiveViewAgainEvents = newActiveViewAgainEvents;

		} catch (Exception e) {
			event_pos = previousPos;
			Log.e(TAG, "setActive: could not start playback at position " + pos, e);
		}

	}

	@Override
	public void deactivate(View currentView, int position) {
		// The view and position are not used; stopping goes through the subclass's stopPlayback.
		stopPlayback(mVideoPlayerManager);
	}

	public abstract void update(int position, VideoViewHolderEvents view,
			VideoPlayerManager videoPlayerManager);

	public View createView(ViewGroup parent, final int width) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.event_offervideo, parent, false);
		final VideoViewHolderEvents viewHolder = new VideoViewHolderEvents(view);

		view.setTag(viewHolder);

		// Player callbacks arrive on the main thread, so they may change the thumbnail's
		// visibility directly.
		viewHolder.mPlayer.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
					@Override
					public void onVideoSizeChangedMainThread(int width, int height) {
						
					}

					@Override
					public void onVideoPreparedMainThread() {
						// The thumbnail is hidden once the video is prepared, and shown again when
						// playback stops or completes.
						viewHolder.imgThumbnail.setVisibility(View.INVISIBLE);
						Log.v("", "onVideoPreparedMainThread===>");
					}

					@Override
					public void onVideoCompletionMainThread() {
						// On completion the same event_pos is played again, so the video loops
						// until another row is activated; exceptions are printed and dropped.
						try {
							playNewVideo(new CurrentItemMetaData(event_pos,
									view), viewHolder.mPlayer,
									mVideoPlayerManager);

							Log.v("", "onVideoCompletionMainThread===>");
							viewHolder.imgThumbnail
									.setVisibility(View.VISIBLE);

							Log.v("", "onVideoCompletionMainThread===>");
						} catch (Exception e) {
							e.printStackTrace();
						}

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
						Log.v("", "onVideoStoppedMainThread===>");
					}
				});

		return view;
	}

	@Override
	public int getVisibilityPercents(View currentView) {
		int percents = 100;
	try{
		currentView.getLocalVisibleRect(mCurrentViewRect);

		final int height = currentView.getHeight();

		// getLocalVisibleRect gives the visible part in the view's own coordinates, so a top above
		// 0 means the row is clipped at the top. With height 400 and top 100, (400-100)*100/400 =
		// 75.
		if (viewIsPartiallyHiddenTop()) {

			percents = (height - mCurrentViewRect.top) * 100 / height;


		} else if (viewIsPartiallyHiddenBottom(height)) {

			// Bottom clipping uses the visible bottom alone: bottom 300 of height 400 gives 75; a
			// row clipped at neither edge stays at 100.
			percents = mCurrentViewRect.bottom * 100 / height;

		}

		setVisibilityPercentsText(currentView, percents);
	
	}
	catch(Exception e){
		
	}

		// Exceptions above are dropped, and the result is whatever percents held then, 100 if the
		// failure came before a clipped case was computed.
		return percents;
	}

	private void setVisibilityPercentsText(View currentView,
			final int percents) {
		try{
		VideoViewHolderEvents viewHolder = (VideoViewHolderEvents) currentView
				.getTag();
		String.valueOf(percents);
		}
		catch(Exception e){
			
		}
	}

	private boolean viewIsPartiallyHiddenBottom(final int height) {
		// A bottom of 0 or of the full height does not count as partial, so such rows keep 100
		// unless their top is clipped.
		return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
	}

	private boolean viewIsPartiallyHiddenTop() {
		return mCurrentViewRect.top > 0;
	}
}
