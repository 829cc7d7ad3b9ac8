/*
 * Answers a voice search: onStartCommand takes the keyword from the intent, a new thread searches
 * the music service, and the thread broadcasts the songs with the start-app info and then stops
 * the service for that start. Each start gets its own thread, so searches can overlap.
 */
package com.syvovio.system.voice.search.MusicSearchAudio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syvovio.olmusicepg.CommonFunction;
import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.system.voice.search.audio.aidls.VoiceAudioSearchMusic;
import com.syvovio.system.voice.search.audio.aidls.VoiceStartAudioApp;

import java.util.ArrayList;
import java.util.Map;

/**
 * Searches the spoken keyword on the music service and broadcasts the songs back to the voice
 * assistant; a failed or empty search answers an empty list.
 */
public class SearchAudioService extends Service {
	private static final String TAG = "SearchAudioService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent gives a null keyword, which search answers with an empty list.
		final String keyword = intent == null ? null : intent.getStringExtra(SearchCommonData.EXTRA_KEYWORD);
		new Thread(new Runnable() {
			@Override
			public void run() {
				SearchAudioData data = new SearchAudioData(search(keyword),
						new VoiceStartAudioApp(SearchCommonData.PACKAGE, SearchCommonData.ACTION_START));
				Intent result = new Intent(SearchCommonData.ACTION_RESULT);
				result.putExtra(SearchCommonData.EXTRA_LIST, data.getMediaList());
				result.putExtra(SearchCommonData.EXTRA_START_APP, data.getStartApp());
				sendBroadcast(result);
				// stopSelf(startId) stops the service only if no later start has arrived, so an
				// overlapping search keeps it alive.
				stopSelf(startId);
			}
		}).start();
		// A killed service is not restarted, so a search cut short is not redone.
		return START_NOT_STICKY;
	}

	private ArrayList<VoiceAudioSearchMusic> search(String keyword) {
		ArrayList<VoiceAudioSearchMusic> songs = new ArrayList<VoiceAudioSearchMusic>();
		if (keyword == null || keyword.length() == 0) {
			return songs;
		}
		try {
			// Only the first result page is fetched.
			for (Map<String, Object> m : new GetListFromHttp(this).getSearchMediaList(keyword, 1).list) {
				songs.add(new VoiceAudioSearchMusic(text(m, CommonFunction.KEYWORD_NAME),
						text(m, CommonFunction.KEYWORD_SINGER), text(m, CommonFunction.KEYWORD_URL),
						text(m, CommonFunction.KEYWORD_LYRIC), text(m, CommonFunction.KEYWORD_POSTERIMG),
						text(m, CommonFunction.KEYWORD_ALBUM), text(m, CommonFunction.KEYWORD_TIMELEN)));
			}
		} catch (Exception e) {
			SearchCommonData.LOG(TAG, "search failed: " + e);
			// Rows added before a failure are dropped, so the broadcast never carries a partial
			// list.
			songs.clear();
		}
		return songs;
	}

	private static String text(Map<String, Object> m, String key) {
		Object v = m.get(key);
		// An absent key gives an empty string, so no field of a song is null.
		return v == null ? "" : v.toString();
	}
}
