/*
 * Abstract base Activity for playback screens; it adds no behaviour of its own and only declares
 * the transport, seek and position queries that each concrete player must implement.
 */
package com.syvovio.olmusicepg;

import android.app.Activity;
import android.os.Bundle;

public abstract class MediaPlayActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
 
 protected abstract void initPlayer();
 protected abstract void play();
 protected abstract void pause();
 protected abstract void prev();
 protected abstract void next();
 protected abstract void  stop();
 protected abstract int getDuration();
 protected abstract int getCurrentPosition();
 protected abstract void seekTo(int position);
 protected abstract boolean isPlaying();
}
