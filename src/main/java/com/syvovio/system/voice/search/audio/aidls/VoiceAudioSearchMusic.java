/*
 * Carries one search result inside an intent extra: a plain value object of seven strings,
 * Serializable so it can travel in the result broadcast.
 */
package com.syvovio.system.voice.search.audio.aidls;

import java.io.Serializable;

/**
 * One song as the voice assistant and this app exchange it.
 */
public class VoiceAudioSearchMusic implements Serializable {
	/**
	 * A fixed serialVersionUID lets the receiving side deserialize it as long as both classes have
	 * the same fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * SearchAudioService fills these from the song maps, with singerurl taken from the poster
	 * image key and lengthtime from the time length key; none of them is null there.
	 */
	private String song;
	private String singer;
	private String playurl;
	private String lrcurl;
	private String singerurl;
	private String album;
	private String lengthtime;

	public VoiceAudioSearchMusic(String song, String singer, String playurl, String lrcurl,
			String singerurl, String album, String lengthtime) {
		this.song = song;
		this.singer = singer;
		this.playurl = playurl;
		this.lrcurl = lrcurl;
		this.singerurl = singerurl;
		this.album = album;
		this.lengthtime = lengthtime;
	}

	public String getSong() {
		return song;
	}

	public String getSinger() {
		return singer;
	}

	public String getPlayurl() {
		return playurl;
	}

	public String getLrcurl() {
		return lrcurl;
	}

	public String getSingerurl() {
		return singerurl;
	}

	public String getAlbum() {
		return album;
	}

	public String getLengthtime() {
		return lengthtime;
	}
}
