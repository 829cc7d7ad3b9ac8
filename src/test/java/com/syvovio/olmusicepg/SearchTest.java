package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.EditText;

import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.olmusicepg.widget.MusicList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppHarness {

    private MusicList list() {
        return ReflectionHelpers.getField(top, "searchList");
    }

    private EditText input() {
        return top.findViewById(R.id.input);
    }

    private boolean idle() {
        return ReflectionHelpers.getField(top, "loadThread") == null && (Boolean) ReflectionHelpers.getField(top, "getFavorReady");
    }

    private void open() {
        launch(OMp3SearchActivity.class, new Intent());
        assertTrue(waitFor(this::idle, 3000));
    }

    private void search(String keyword) {
        input().setText(keyword);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(this::idle, 3000));
    }

    private void key(int code) {
        press(code);
        assertTrue(waitFor(this::idle, 3000));
    }

    @Test
    public void aKeywordFindsSongsTwelveAPageInBlocksOfTwentyFour() {
        open();
        search("e");
        assertEquals(24, list().getItemsCount());
        assertEquals(12, list().getCurrentPageSize());
        assertTrue(screen().contains("[    1] [Blue Gold 1] [Ana Reed]"));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue("the next block", screen().contains("[   25]"));
        assertEquals(0, list().getRealPosition());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue("the previous block, on its last page", screen().contains("[   24]"));
        assertEquals(23, list().getRealPosition());
    }

    @Test
    public void anEmptyKeywordAndAKeywordWithoutSongsShowTheirErrors() {
        open();
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(dialogText().contains("Please enter a keyword"));
        press(KeyEvent.KEYCODE_BACK);
        search("blue");
        search("zzz");
        assertTrue(dialogText().contains("Can't find a song for this keyword"));
        press(KeyEvent.KEYCODE_BACK);
        assertFalse("the history shows again, not the old results", screen().contains("[Blue Gold 1]"));
        for (int i = 0; i < 9; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(List.of("zzz", "blue").contains(input().getText().toString()));
    }

    /** The songs of the reply the screen will show next, read without handling its message. */
    private String lastReply() {
        GetListFromHttp.ListFromHttp reply = ReflectionHelpers.getField(top, "tmpmediaList");
        return reply == null ? "" : String.valueOf(reply.list);
    }

    @Test
    public void aCancelledSearchsLateReplyDoesNotReplaceTheNewerResults() throws Exception {
        CountDownLatch late = new CountDownLatch(1);
        serveFailing(r -> "river".equals(r.getJSONObject("params").optString("keyword")) && !late.await(5, TimeUnit.SECONDS));
        open();
        input().setText("river");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        Thread first = ReflectionHelpers.getField(top, "loadThread");
        press(KeyEvent.KEYCODE_BACK);
        input().setText("sea");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 150 && !lastReply().contains("Sea Sea 13"); i++) {
            Thread.sleep(20); // until the newer reply is in, its message not yet handled
        }
        late.countDown();
        first.join(3000);
        assertTrue(waitFor(this::idle, 3000));
        assertTrue(screen(), screen().contains("[Sea Sea 13]"));
        assertFalse(screen().contains("[River River 3]"));
    }

    @Test
    public void theLastEightKeywordsAreKeptNewestFirstAndFillTheInput() {
        open();
        for (String k : new String[] {"a", "b", "c", "d", "e", "f", "g", "h", "i", "b"}) {
            search(k);
        }
        SharedPreferences prefs = top.getSharedPreferences("searchHistoryString", Context.MODE_PRIVATE);
        assertEquals(8, prefs.getInt("recordNum", 0));
        assertEquals("i", prefs.getString("record0", ""));
        assertEquals("h", prefs.getString("record1", ""));
        assertEquals("b", prefs.getString("record7", ""));
        input().setText("");
        settle(100);
        assertTrue(screen().contains("[    1] [i] [    2] [h] [    3] [g]"));
        assertTrue(screen().contains("[    8] [b]"));
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals("h", input().getText().toString());
    }

    private void menu(int downs) {
        press(KeyEvent.KEYCODE_MENU);
        for (int i = 0; i < downs; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(this::idle, 3000));
        settle(400); // the menu's slide-out animation ends, as it would before a user's next key
    }

    @Test
    public void theResultMenuPlaysAddsAndAddsToFavourites() throws Exception {
        open();
        search("blue");
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        menu(0);
        waitFor(() -> !outside.isEmpty(), 2000);
        assertEquals("com.syvovio.mmp.music.PLAYER", outside.get(0).getAction());
        assertEquals("701", ((List<java.util.Map<String, Object>>) outside.get(0).getSerializableExtra("singlelist")).get(0).get("id"));
        menu(1);
        assertTrue(dialogText().contains("Added to the playlist"));
        press(KeyEvent.KEYCODE_BACK);
        menu(2);
        assertTrue(waitFor(() -> {
            try {
                return new GetListFromHttp(RuntimeEnvironment.getApplication()).getMp3ListByFavor().list.size() == 1;
            } catch (RuntimeException e) {
                return false;
            }
        }, 3000));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "15");
        menu(3);
        waitFor(() -> outside.size() == 2, 2000);
        assertEquals(3, outside.get(1).getIntExtra("entry", 0));
    }

    @Test
    public void randomPlayHandsTheFreeListToThePlayerAndFinishes() {
        launch(OMGetRandomListActivity.class, new Intent().putExtra("class", "4001"));
        OMGetRandomListActivity screen = (OMGetRandomListActivity) top;
        assertTrue(waitFor(() -> !outside.isEmpty(), 5000));
        Intent player = outside.get(0);
        assertEquals("com.syvovio.mmp.music.PLAYER", player.getAction());
        assertEquals(1, player.getIntExtra("entry", 0));
        assertEquals(24, ((List<?>) player.getSerializableExtra("singlelist")).size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void randomPlayOfAnEmptyClassShowsTheErrorAndAKeyCloses() {
        launch(OMGetRandomListActivity.class, new Intent().putExtra("class", "4003"));
        OMGetRandomListActivity screen = (OMGetRandomListActivity) top;
        assertTrue(waitFor(() -> showingDialog() instanceof com.syvovio.olmusicepg.widget.ErrorDialog, 5000));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen.isFinishing());
        assertTrue(outside.isEmpty());
    }
}
