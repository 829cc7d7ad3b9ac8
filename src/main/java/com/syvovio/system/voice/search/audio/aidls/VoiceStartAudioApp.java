/*
 * Value object naming the package and broadcast action the voice assistant uses to start playback;
 * Serializable so it can travel in the result broadcast beside the song list.
 */
package com.syvovio.system.voice.search.audio.aidls;

import java.io.Serializable;

/**
 * Tells the voice assistant how to start playback of a chosen song: the package to send to and
 * the action of the broadcast.
 */
public class VoiceStartAudioApp implements Serializable {
	private static final long serialVersionUID = 1L;

	private String packageName;
	private String action;

	public VoiceStartAudioApp(String packageName, String action) {
		this.packageName = packageName;
		this.action = action;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAction() {
		return action;
	}
}
