/*
 * Drives MusicselActivity through AppHarness as a user would. Each test starts it with entry,
 * class, className and imageUrl extras, waits until the list has loaded and presses keys. It then
 * checks the screen text, dialogs, private fields, PlayerListManager lists, the saved playlist
 * file and the intents sent to the player. Song lists come in blocks of 24 rows shown 12 to a
 * page, so paging past a block's end fetches the neighbouring block. The menu helper opens the
 * action menu on the selected song and picks an item by its position, and every wait has a time
 * limit.
 */
package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.olmusicepg.util.PlayerListManager;
import com.syvovio.olmusicepg.widget.CustomScrollBar;
import com.syvovio.olmusicepg.widget.MusicList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class MusicselTest extends AppHarness {

    private MusicselActivity open(String entry, String cls, String name, String imageUrl) {
        Intent i = new Intent();
        i.putExtra("entry", entry);
        i.putExtra("class", cls);
        i.putExtra("className", name);
        i.putExtra("imageUrl", imageUrl);
        launch(MusicselActivity.class, i);
        // Fails at once if the list is not ready within five seconds, so every test starts from a
        // loaded screen.
        assertTrue(waitFor(this::loaded, 5000));
        return (MusicselActivity) top;
    }

    private boolean loaded() {
        // Polled by waitFor, this reads the activity's private probar, myEntry and getFavorReady
        // fields, so renaming any of them breaks these tests. Entry 4 is the favourites screen.
        return top instanceof MusicselActivity && ReflectionHelpers.getField(top, "probar") == null
                && list().getItemsCount() > 0 && ((int) ReflectionHelpers.getField(top, "myEntry") == 4
                || (Boolean) ReflectionHelpers.getField(top, "getFavorReady"));
    }

    private MusicList list() {
        return ReflectionHelpers.getField(top, "musicSelListView");
    }

    private void key(int code) {
        press(code);
        // Waits after the press because a key can start a block fetch.
        assertTrue(waitFor(this::loaded, 5000));
    }

    @Test
    public void aClassListShowsItsFirstBlockTwelveAPage() {
        open("1", "5001", "Pop", "");
        assertEquals(24, list().getItemsCount());
        assertEquals(12, list().getCurrentPageSize());
        String s = screen();
        // Row numbers are right-aligned in five characters, and the header repeats the selected
        // song and its singer.
        assertTrue(s, s.contains("[Pop] [Song: Blue Gold 1\n\nSinger: Ana Reed] [    1] [Blue Gold 1] [Ana Reed]"));
        assertTrue(s.contains("[   12] [Fire Rain 12]"));
        CustomScrollBar bar = ReflectionHelpers.getField(list(), "myScrollBar");
        // The scroll bar counts pages of the whole class: 60 songs at 12 a page give 5 pages, and
        // the bar sits on page 1.
        assertEquals(1, (int) ReflectionHelpers.getField(bar, "mPositon"));
        assertEquals(5, (int) ReflectionHelpers.getField(bar, "mCount"));
    }

    @Test
    public void movingPastEitherEndOfABlockFetchesTheNextOrPrevious() {
        open("1", "5001", "Pop", "");
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        // After moving right, the raw code 4114 brings in block 2 from song 25, with the cursor at
        // real position 0.
        key(4114);
        assertTrue(screen().contains("[   25] [Heart Star 25]"));
        assertEquals(0, list().getRealPosition());
        // Moving up from the first row of a block fetches the previous block and puts the cursor
        // on its last row, index 23 (song 24).
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertTrue("the previous block, cursor at its end", screen().contains("[   24] [Light Dream 24]"));
        assertEquals(23, list().getRealPosition());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(screen().contains("[   25] [Heart Star 25]"));
        assertEquals(0, list().getRealPosition());
        // 4113 from the start of block 2 also returns to block 1 at index 23, and that page begins
        // with song 13.
        key(4113);
        assertEquals(23, list().getRealPosition());
        assertTrue(screen().contains("[   13] [Sea Sea 13]"));
    }

    @Test
    public void digitsJumpToAPageInAnotherBlock() {
        open("1", "5001", "Pop", "");
        // Digits followed by DPAD_CENTER jump to a page. Page 5 at 12 a page starts at song 49,
        // which lies in block 3 (songs 49 to 60), so the list now holds that block's 12 rows.
        press(KeyEvent.KEYCODE_5);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen(), screen().contains("[   49] [Gold Heart 49]"));
        assertEquals(12, list().getItemsCount());
    }

    @Test
    public void freeBoardAndSingerEntriesLoadTheirLists() throws Exception {
        // Entry 0 is a free class, 2 a board and 3 a singer; finish closes each screen before the
        // next one opens.
        open("0", "4002", "Free rock", "");
        assertEquals(10, list().getItemsCount());
        top.finish();
        open("2", "6001", "Top hits", "");
        assertEquals(24, list().getItemsCount());
        top.finish();
        // A 4 by 4 PNG is put in the poster cache under the name the image URL ends with, and the
        // poster view then holds a bitmap drawable.
        new File(CommonFunction.POSTER_CACHE_PATH).mkdirs();
        try (FileOutputStream out = new FileOutputStream(CommonFunction.POSTER_CACHE_PATH + "502.png")) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        open("3", "502", "Ben Stone", MusicServer.HOST + "/poster/502.png");
        assertEquals(4, list().getItemsCount());
        assertTrue(((ImageView) top.findViewById(R.id.posterimage)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void anEmptyListShowsTheErrorInsteadOfLoadingOnAndOn() {
        launch(MusicselActivity.class, new Intent().putExtra("entry", "0").putExtra("class", "4003").putExtra("className", "Free jazz"));
        // The error dialog appears and the progress bar is gone, so the screen does not stay in a
        // loading state.
        assertTrue(waitFor(() -> showingDialog() instanceof com.syvovio.olmusicepg.widget.ErrorDialog, 5000));
        assertTrue(ReflectionHelpers.getField(top, "probar") == null);
    }

    /**
     * Opens the action menu with DPAD_CENTER, moves down the given number of rows and picks with
     * DPAD_CENTER. Following the order checked in the first menu test, 0 is Add and play, 1 Add to
     * playlist, 2 Add this page, 3 Add to favourites and 4 Go to player.
     */
    private void menu(int downs) {
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < downs; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        settle(400); // the menu's slide-out animation ends, as it would before a user's next key
    }

    @Test
    public void theMenuAddsToThePlaylistWithItsNotices() throws Exception {
        open("1", "5001", "Pop", "");
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(dialogText().contains("[Add and play] [Add to playlist] [Add this page] [Add to favourites] [Go to player]"));
        press(KeyEvent.KEYCODE_BACK);
        menu(1);
        assertTrue(dialogText().contains("Added to the playlist"));
        // The playlist is also written to /tmp/playlist.sav, which then holds the added song's id.
        assertTrue(new String(Files.readAllBytes(Paths.get("/tmp/playlist.sav"))).contains("\"id\":\"701\""));
        press(KeyEvent.KEYCODE_BACK);
        menu(1);
        assertTrue(dialogText().contains("Already in the playlist"));
        press(KeyEvent.KEYCODE_BACK);
        List<Map<String, Object>> list = PlayerListManager.getDefaultList();
        list.clear();
        // 84 entries fill the playlist, so another add is refused with a notice and the size stays
        // at 84.
        for (int i = 0; i < 84; i++) {
            list.add(song("x" + i));
        }
        menu(1);
        assertTrue(dialogText().contains("The playlist is full"));
        assertEquals(84, list.size());
        assertEquals("701", list.get(0).get("id"));
    }

    @Test
    public void addAndPlayAddPageAndGoToPlayerHandSongsToThePlayer() {
        open("1", "5001", "Pop", "");
        menu(4);
        assertTrue(dialogText().contains("The player is empty"));
        press(KeyEvent.KEYCODE_BACK);
        // The player is started only when SDK reads "15". Before this, Go to player with an empty
        // player only showed a notice.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "15");
        menu(0);
        menu(2);
        // Add and play sends one PLAYER intent with entry 2 and the single song, and Add this page
        // sends the page's 12 songs.
        waitFor(() -> outside.size() == 2, 2000);
        assertEquals("com.syvovio.mmp.music.PLAYER", outside.get(0).getAction());
        assertEquals(2, outside.get(0).getIntExtra("entry", 0));
        assertEquals(1, ((List<?>) outside.get(0).getSerializableExtra("singlelist")).size());
        assertEquals(12, ((List<?>) outside.get(1).getSerializableExtra("singlelist")).size());
        // Once the playlist holds a song, Go to player sends entry 3.
        PlayerListManager.getDefaultList().add(song("701"));
        menu(4);
        waitFor(() -> outside.size() == 3, 2000);
        assertEquals(3, outside.get(2).getIntExtra("entry", 0));
    }

    @Test
    public void addToFavouritesChecksAlreadyThereAndFullThenAddsOnTheServer() throws Exception {
        GetListFromHttp client = new GetListFromHttp(RuntimeEnvironment.getApplication());
        // Song 701 is already a favourite on the server before the screen opens, so adding the
        // first row is refused.
        client.addMp3ToFavor(song("701"));
        open("1", "5001", "Pop", "");
        menu(3);
        assertTrue(dialogText().contains("Already in your favourites"));
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        menu(3);
        // Adding the second row updates both PlayerListManager's favourite list and the server.
        assertTrue(waitFor(() -> PlayerListManager.getFavorList().size() == 2, 3000));
        assertEquals(2, client.getMp3ListByFavor().list.size());
        // 2 + 82 = 84 favourites, the same limit as the playlist, so the next add is refused.
        for (int i = 0; i < 82; i++) {
            PlayerListManager.getFavorList().add(song("x" + i));
        }
        press(KeyEvent.KEYCODE_DPAD_DOWN);
        menu(3);
        assertTrue(dialogText().contains("Your favourites are full"));
    }

    @Test
    public void addToFavouritesIsRefusedBeforeTheFavouritesAreLoaded() throws Exception {
        // Favourite requests fail, so getFavorReady stays false; the wait therefore checks only
        // the list and the progress bar.
        serveFailing(r -> r.getString("method").equals("getMp3ListByFavor"));
        Intent i = new Intent().putExtra("entry", "1").putExtra("class", "5001").putExtra("className", "Pop");
        launch(MusicselActivity.class, i);
        assertTrue(waitFor(() -> list().getItemsCount() > 0 && ReflectionHelpers.getField(top, "probar") == null, 5000));
        menu(3);
        assertTrue(dialogText().contains("Can't get the data yet"));
    }

    @Test
    public void favouritesAreListedDeletedOnTheServerAndPlayedWhole() throws Exception {
        GetListFromHttp client = new GetListFromHttp(RuntimeEnvironment.getApplication());
        client.addMp3ToFavor(song("705"));
        client.addMp3ToFavor(song("709"));
        // user-b's favourite 720 must not appear on user-a's screen, which shows two songs.
        LoginProvider("user-b");
        client.addMp3ToFavor(song("720"));
        LoginProvider("user-a");
        open("4", "3004", "My favourites", "");
        assertEquals(2, list().getItemsCount());
        assertTrue(screen().contains("[Summer Night 5]"));
        // DEL removes the selected first favourite, 705, on the server, leaving 709.
        press(KeyEvent.KEYCODE_DEL);
        assertTrue(waitFor(() -> list().getItemsCount() == 1 && ReflectionHelpers.getField(top, "probar") == null, 3000));
        assertEquals("709", client.getMp3ListByFavor().list.get(0).get("id"));
        assertEquals(1, client.getMp3ListByFavor().list.size());
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "15");
        // On the favourites screen, MENU opens a menu with Play all first, and picking it sends
        // the one remaining song.
        press(KeyEvent.KEYCODE_MENU);
        assertTrue(dialogText().contains("[Play all] [Add to playlist] [Go to player]"));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> !outside.isEmpty(), 2000);
        assertEquals(1, ((List<?>) outside.get(0).getSerializableExtra("singlelist")).size());
    }

    /**
     * Switches the login using a fixed token and client. The method shares the class's name, so
     * the class is called by its full name.
     */
    private static void LoginProvider(String user) {
        standin.LoginProvider.setUser(user, "token", "client");
    }

    @Test
    public void anEmptyFavouritesListShowsItsDialogAndCloses() {
        Intent i = new Intent().putExtra("entry", "4").putExtra("class", "3004").putExtra("className", "My favourites");
        launch(MusicselActivity.class, i);
        // The screen is kept before the dialog is confirmed, because top may change once the
        // screen closes.
        MusicselActivity screen = (MusicselActivity) top;
        assertTrue(waitFor(() -> dialogText().contains("You have no favourites yet"), 5000));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void thePlaylistSurvivesLeavingAndReenteringAScreen() {
        open("1", "5001", "Pop", "");
        menu(1);
        press(KeyEvent.KEYCODE_BACK);
        // The screen is closed and the in-memory playlist emptied. The song found on the next
        // screen, url included, must therefore come back from what was saved.
        top.finish();
        waitFor(() -> top == null, 2000);
        PlayerListManager.getDefaultList().clear();
        open("2", "6001", "Top hits", "");
        assertEquals(1, PlayerListManager.getDefaultList().size());
        assertEquals("Blue Gold 1", PlayerListManager.getDefaultList().get(0).get("name"));
        assertNotNull(PlayerListManager.getDefaultList().get(0).get("url"));
    }
}
