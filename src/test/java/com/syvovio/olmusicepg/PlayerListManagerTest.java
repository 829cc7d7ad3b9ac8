package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syvovio.olmusicepg.util.PlayerListManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PlayerListManagerTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Map<String, Object>> list = PlayerListManager.getDefaultList();


    @Before
    public void emptyList() {
        list.clear();
    }

    @Test
    public void aReaddedSongMovesToTheFrontAndAFullListDropsItsLast() {
        PlayerListManager manager = new PlayerListManager(activity);
        manager.addOneItemToDefList(AppHarness.song("a"), -1);
        manager.addOneItemToDefList(AppHarness.song("b"), -1);
        manager.addOneItemToDefList(AppHarness.song("a"), -1);
        assertEquals("a", list.get(0).get("id"));
        assertEquals("b", list.get(1).get("id"));
        assertEquals(2, list.size());
        for (int i = 0; i < 82; i++) {
            list.add(AppHarness.song("x" + i));
        }
        manager.addOneItemToDefList(AppHarness.song("new"), -1);
        assertEquals(84, list.size());
        assertEquals("new", list.get(0).get("id"));
        assertEquals("x80", list.get(83).get("id"));
    }

    @Test
    public void theSavedListLoadsBackSkippingSongsAlreadyThereUpTo84() throws Exception {
        list.add(AppHarness.song("a"));
        list.add(AppHarness.song("b"));
        assertTrue(PlayerListManager.PlaylistSaveLocal());
        assertTrue(new String(Files.readAllBytes(Paths.get("/tmp/playlist.sav"))).startsWith("[{"));
        list.clear();
        list.add(AppHarness.song("b"));
        PlayerListManager.PlaylistLoadLocal();
        assertEquals(2, list.size());
        assertEquals("a", list.get(1).get("id"));
        list.clear();
        for (int i = 0; i < 84; i++) {
            list.add(AppHarness.song("x" + i));
        }
        PlayerListManager.PlaylistLoadLocal();
        assertEquals(84, list.size());
        assertEquals("x83", list.get(83).get("id"));
    }
}
