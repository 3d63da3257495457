package com.zalvifen.widget.jcvideoplayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video box used in web pages: cover, title, play and full-screen buttons.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {

	public JCVideoPlayerStandard(Context context) {
		super(context);
	}

	public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
