/*
 * Builds a black player box entirely in code, stacking a VideoView, a cover image, a title, a
 * centred play sign and a corner full-screen toggle. startVideo releases any other primary player,
 * makes this one primary through JCVideoPlayerManager, hides the cover and plays the URL. When
 * playback completes or fails, the cover comes back. enterFullscreen moves the view into the
 * activity's content view and saves its old parent, index and layout params. leaveFullscreen uses
 * those saved values to put it back. The static p and w route the back key and leaving the screen
 * through the manager.
 */
package com.zalvifen.widget.jcvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A video box: the cover picture with a play button until it is tapped, then the video plays in
 * place. The playing player is the manager's primary one, so starting another or leaving the
 * screen (w()) stops it. The full-screen button lifts the player over the whole screen; p() (the
 * back key) puts it back.
 */
public class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
	public static final int SCREEN_LAYOUT_NORMAL = 0;
	public static final int SCREEN_LAYOUT_LIST = 1;

	public ImageView thumbImageView;
	protected final VideoView videoView;
	protected final TextView startButton;
	protected final TextView titleView;
	protected final TextView fullscreenButton;
	protected String url;
	protected int screenMode;
	private boolean fullscreen;
	/**
	 * Set by enterFullscreen and read by leaveFullscreen to put the view back in its old slot;
	 * only meaningful while fullscreen is true.
	 */
	private ViewGroup normalParent;
	private int normalIndex;
	private ViewGroup.LayoutParams normalParams;

	public JCVideoPlayer(Context context) {
		this(context, null);
	}

	public JCVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.BLACK);
		videoView = new VideoView(context);
		// Order matters: a FrameLayout draws later children on top, so the video is at the bottom,
		// then the cover over it, then the title and the two buttons.
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		thumbImageView = new ImageView(context);
		thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 8), 0, 0);
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
		startButton = new TextView(context);
		startButton.setText("\u25B6");
		startButton.setTextColor(Color.WHITE);
		startButton.setTextSize(36);
		startButton.setOnClickListener(this);
		addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		fullscreenButton = new TextView(context);
		fullscreenButton.setText("全屏");
		fullscreenButton.setTextColor(Color.WHITE);
		int padding = DisplayUtils.dip2px(context, 8);
		fullscreenButton.setPadding(padding, padding, padding, padding);
		fullscreenButton.setOnClickListener(this);
		addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				showCover();
			}
		});
		// Returning true marks the error as handled, so VideoView does not show its own error
		// dialog; only the cover is shown again.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				showCover();
				return true;
			}
		});
	}

	/** Sets the video to play, the screen mode it sits in and its title; nothing plays yet. */
	public boolean setUp(String url, int screenMode, String title) {
		this.url = url;
		this.screenMode = screenMode;
		titleView.setText(title);
		// Stopping first lets a reused player (for example a list row given a new URL) drop the
		// old video before showing the new cover.
		videoView.stopPlayback();
		showCover();
		// True only for a non-empty URL; setUp(null, ...) returns false, and startVideo then does
		// nothing.
		return url != null && url.length() > 0;
	}

	public String getUrl() {
		return url;
	}

	public boolean isPlaying() {
		return videoView.isPlaying();
	}

	public boolean isFullscreen() {
		return fullscreen;
	}

	public void startVideo() {
		if (url == null || url.length() == 0) {
			return;
		}
		JCVideoPlayer current = JCVideoPlayerManager.getPrimaryPlayer();
		// Only a different primary is released; restarting this same player does not stop it or
		// pull it out of full screen.
		if (current != null && current != this) {
			current.release();
		}
		JCVideoPlayerManager.setPrimaryPlayer(this);
		thumbImageView.setVisibility(GONE);
		startButton.setVisibility(GONE);
		// VideoView begins playing once the URI is prepared; until then the black background shows
		// where the cover was.
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}

	/** Stops the video and shows the cover again. */
	public void release() {
		videoView.stopPlayback();
		showCover();
		// A released player also returns to its place in the page, so a stopped video is never
		// left covering the screen.
		if (fullscreen) {
			leaveFullscreen();
		}
	}

	private void showCover() {
		thumbImageView.setVisibility(VISIBLE);
		startButton.setVisibility(VISIBLE);
	}

	private static Activity findActivity(Context context) {
		// Unwraps nested ContextWrappers until an Activity is found; an application or other
		// non-Activity context ends the loop and gives null.
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	public void enterFullscreen() {
		Activity activity = findActivity(getContext());
		// No-op when already full screen, when no Activity hosts the view, or when it is not
		// inside a ViewGroup (for example not attached yet).
		if (fullscreen || activity == null || !(getParent() instanceof ViewGroup)) {
			return;
		}
		normalParent = (ViewGroup) getParent();
		normalIndex = normalParent.indexOfChild(this);
		normalParams = getLayoutParams();
		// A view can have only one parent, so it must leave the old one before it can be added to
		// the content view.
		normalParent.removeView(this);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fullscreen = true;
		fullscreenButton.setText("退出全屏");
		if (JCVideoPlayerManager.getActivePlayer() != this) {
			JCVideoPlayerManager.setPrimaryPlayer(this);
		}
	}

	public void leaveFullscreen() {
		if (!fullscreen) {
			return;
		}
		((ViewGroup) getParent()).removeView(this);
		// Reinserted at the saved index with the saved params, so sibling order and the box's size
		// match what they were before.
		normalParent.addView(this, normalIndex, normalParams);
		fullscreen = false;
		fullscreenButton.setText("全屏");
	}

	@Override
	public void onClick(View v) {
		if (v == startButton) {
			startVideo();
		} else if (v == fullscreenButton) {
			if (fullscreen) {
				leaveFullscreen();
			} else {
				enterFullscreen();
			}
		}
	}

	/** The back key: a player in full screen goes back to its place; true when that happened. */
	public static boolean p() {
		JCVideoPlayer player = JCVideoPlayerManager.getActivePlayer();
		// Returning true tells the caller the back key was used up; false lets normal back
		// handling go on.
		if (player != null && player.isFullscreen()) {
			player.leaveFullscreen();
			return true;
		}
		return false;
	}

	/** Leaving the screen: every player is stopped. */
	public static void w() {
		JCVideoPlayerManager.releasePlayers();
	}
}
