package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.syvovio.system.voice.search.audio.aidls.VoiceAudioSearchMusic;
import com.syvovio.system.voice.search.audio.aidls.VoiceStartAudioApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest extends AppHarness {

    private Intent result() {
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.syvovio.system.voice.search.audio.result".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aVoiceSearchAnswersTheServersSongsForTheKeyword() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.syvovio.system.voice.search.audio").putExtra("keyword", "ben stone"));
        assertTrue(waitFor(() -> result() != null, 5000));
        List<VoiceAudioSearchMusic> songs = (ArrayList<VoiceAudioSearchMusic>) result().getSerializableExtra("urls");
        assertEquals(4, songs.size());
        assertEquals("Night Moon 2", songs.get(0).getSong());
        assertEquals("Ben Stone", songs.get(0).getSinger());
        assertTrue(songs.get(0).getPlayurl().endsWith("/song/702.mp3"));
        VoiceStartAudioApp start = (VoiceStartAudioApp) result().getSerializableExtra("startapp");
        assertEquals("com.syvovio.system.voice.search.start.jujing", start.getAction());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedVoiceSearchAnswersAnEmptyList() {
        server.stop();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.syvovio.system.voice.search.audio").putExtra("keyword", "blue"));
        assertTrue(waitFor(() -> result() != null, 5000));
        assertTrue(((List<VoiceAudioSearchMusic>) result().getSerializableExtra("urls")).isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChosenSongGoesToThePlayer() {
        ArrayList<VoiceAudioSearchMusic> urls = new ArrayList<>();
        urls.add(new VoiceAudioSearchMusic("Blue Gold 1", "Ana Reed", "http://x/701.mp3", "l", "p", "Album 1", "02:00"));
        urls.add(new VoiceAudioSearchMusic("Night Moon 2", "Ben Stone", "http://x/702.mp3", "l", "p", "Album 1", "03:13"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.syvovio.system.voice.search.start.jujing")
                .putExtra("urls", urls).putExtra("index", 1));
        assertTrue(waitFor(() -> !outside.isEmpty(), 3000));
        Intent player = outside.get(0);
        assertEquals("com.syvovio.mmp.music.PLAYER", player.getAction());
        assertEquals(0, player.getIntExtra("entry", -1));
        assertEquals(1, player.getIntExtra("index", -1));
        List<Map<String, Object>> list = (List<Map<String, Object>>) player.getSerializableExtra("singlelist");
        assertEquals("http://x/702.mp3", list.get(1).get("url"));
        assertEquals("Ben Stone", list.get(1).get("singername"));
    }
}
