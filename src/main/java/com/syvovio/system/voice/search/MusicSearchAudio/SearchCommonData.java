/*
 * Constants both sides of the voice search exchange must agree on: the action and extra names of
 * the search result broadcast, and the package and action handed to the voice assistant to start
 * playback.
 */
package com.syvovio.system.voice.search.MusicSearchAudio;

import android.util.Log;

/**
 * Names shared by the voice search exchange with the voice assistant.
 */
public class SearchCommonData {
	/**
	 * PACKAGE and ACTION_START are what SearchAudioService sends as its VoiceStartAudioApp.
	 */
	public static final String PACKAGE = "com.syvovio.olmusicepg";
	public static final String ACTION_START = "com.syvovio.system.voice.search.start.jujing";
	/** Action of the broadcast that answers a search. */
	public static final String ACTION_RESULT = "com.syvovio.system.voice.search.audio.result";
	/** Extra of the search broadcast holding the spoken keyword. */
	public static final String EXTRA_KEYWORD = "keyword";
	/** Extra of the result: ArrayList of VoiceAudioSearchMusic; also the list of start.jujing. */
	public static final String EXTRA_LIST = "urls";
	/** Extra of the result: the VoiceStartAudioApp to start playback with. */
	public static final String EXTRA_START_APP = "startapp";

	public static void LOG(String tag, String message) {
		Log.d(tag, message);
	}
}
