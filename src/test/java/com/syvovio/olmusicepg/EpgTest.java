/*
 * Drives the main screen by keys against the music server: browsing the catalog and its preview,
 * paging the singer grid across server pages, digit jumps, failed loads, opening items, the menu
 * and leaving. Two tests exercise the poster view and the GL view on their own. key presses a key
 * and then waits until no animation runs, no loading bar shows and the focus is on the expected
 * side.
 */
package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.olmusicepg.opengl.renderSystem.GLMMPView;
import com.syvovio.olmusicepg.util.PlayerListManager;
import com.syvovio.olmusicepg.widget.CatalogList;
import com.syvovio.olmusicepg.widget.EpgSingerList;
import com.syvovio.olmusicepg.widget.EpgSingerPoster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class EpgTest extends AppHarness {
    /**
     * Values of mCurrentFocus: left is the catalog list, right the grid, as the focus asserts
     * below show.
     */
    private static final int FOCUS_LEFT = 0;
    private static final int FOCUS_RIGHT = 1;

    private CatalogList catalog() {
        return ReflectionHelpers.getField(top, "catalogList");
    }

    private EpgSingerList grid() {
        return ReflectionHelpers.getField(top, "epgSingerList");
    }

    private <T> T field(String name) {
        return ReflectionHelpers.getField(top, name);
    }

    /**
     * Calls a no-argument getter on the screen's movieListInfo by reflection.
     */
    private Object info(String getter) {
        return ReflectionHelpers.callInstanceMethod(field("movieListInfo"), getter);
    }

    private void key(int code, int focus) {
        press(code);
        // Waiting for all three keeps the next key from landing during an animation or a load.
        assertTrue("focus " + focus, waitFor(() -> epgIdle() && (int) field("mCurrentFocus") == focus
                && field("proBar") == null, 5000));
    }

    @Test
    public void browseTheCatalogPreviewOpenAndComeBack() {
        startEpg();
        assertEquals("1/1", ((TextView) field("vDevicesListPageNum")).getText().toString());
        assertEquals("the four entries on the one page", 4, catalog().getCurrentPageSize());
        // Down moves to the second entry, and holding it loads its four sub-catalogs into the grid
        // as a preview.
        key(KeyEvent.KEYCODE_DPAD_DOWN, FOCUS_LEFT);
        assertTrue("a held entry is previewed", waitFor(() -> grid().getItemsCount() == 4, 4000));
        assertEquals("Pop", grid().getItem(0).getTypeName());
        key(KeyEvent.KEYCODE_DPAD_RIGHT, FOCUS_RIGHT);
        assertTrue(grid().isFocused());
        // The open grid shows the path of the held entry and a hint for going back; back to the
        // catalog shows the hint for going forward.
        assertTrue(screen().contains("[/Styles/Pop]"));
        assertTrue(screen().contains("[Back to typelist]"));
        key(KeyEvent.KEYCODE_BACK, FOCUS_LEFT);
        assertTrue(catalog().isFocused());
        assertTrue(screen().contains("[Go to contentlist]"));
    }

    /** Moves to the singers, held until their first page is previewed, and opens them. */
    private void openSingers() {
        startEpg();
        // Three downs reach the fourth entry, the singers, whose first server page holds 24.
        for (int i = 0; i < 3; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN, FOCUS_LEFT);
        }
        // proBar must be gone too, since the preview load of the singers shows it.
        assertTrue(waitFor(() -> grid().getItemsCount() == 24 && field("proBar") == null, 6000));
        key(KeyEvent.KEYCODE_DPAD_CENTER, FOCUS_RIGHT);
    }

    @Test
    public void pageTheSingerGridAcrossServerPages() {
        openSingers();
        // 12 items per screen page, and the scroll bar shows page 1 of 3, since the two server
        // pages hold 24 and 6 singers.
        assertEquals(12, grid().getCurrentPageSize());
        assertEquals(1, (int) ReflectionHelpers.getField(field("mScrollBar"), "mPositon"));
        assertEquals(3, (int) ReflectionHelpers.getField(field("mScrollBar"), "mCount"));
        // Right moves to column 1, and each down adds 4, so five downs reach 1 + 5 × 4 = 21, in
        // the last row of the second screen page.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, FOCUS_RIGHT);
        for (int i = 0; i < 5; i++) {
            key(KeyEvent.KEYCODE_DPAD_DOWN, FOCUS_RIGHT);
        }
        assertEquals(21, (int) info("getCurPos"));
        // One more down would need 25, past the 24 of server page 1, so page 2 is fetched and the
        // column kept: position 1 of its 6 items.
        key(KeyEvent.KEYCODE_DPAD_DOWN, FOCUS_RIGHT);
        assertEquals("the next server page", 2, (int) info("getSearchCurPage"));
        assertEquals(6, grid().getItemsCount());
        assertEquals("the column is kept", 1, grid().getRealPosition());
        assertEquals("Zoe Moss", grid().getItem(grid().getRealPosition()).getTypeName());
        // Up goes back to server page 1 at position 21.
        key(KeyEvent.KEYCODE_DPAD_UP, FOCUS_RIGHT);
        assertEquals(1, (int) info("getSearchCurPage"));
        assertEquals(21, grid().getRealPosition());
        // As the asserts show, key 2003 brings the grid back to its first page and key 2004 then
        // moves it to its second.
        key(2003, FOCUS_RIGHT);
        assertEquals(0, grid().getCurrentPage() - 1);
        key(2004, FOCUS_RIGHT);
        assertEquals(2, grid().getCurrentPage());
    }

    @Test
    public void digitsJumpToAPageAndOutOfRangeShowsTheError() {
        openSingers();
        // Digit 3 then centre asks for screen page 3, items 24 onward, which starts at the first
        // item of server page 2.
        key(KeyEvent.KEYCODE_3, FOCUS_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER, FOCUS_RIGHT);
        assertEquals(2, (int) info("getSearchCurPage"));
        assertEquals("Yan Lake", grid().getItem(0).getTypeName());
        // Page 9 is past the three pages, so an error shows and the server page stays 2.
        key(KeyEvent.KEYCODE_9, FOCUS_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER, FOCUS_RIGHT);
        assertTrue(screen(), screen().contains("[Invalid page number]"));
        assertEquals(2, (int) info("getSearchCurPage"));
    }

    @Test
    public void upOnTheFirstRowOfASubCatalogMovesInItAfterALaterSingerPage() {
        openSingers();
        key(KeyEvent.KEYCODE_3, FOCUS_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_CENTER, FOCUS_RIGHT);
        assertEquals(2, (int) info("getSearchCurPage"));
        key(KeyEvent.KEYCODE_BACK, FOCUS_LEFT);
        // Two ups from the singers reach the second entry, whose four sub-catalogs load into the
        // grid.
        key(KeyEvent.KEYCODE_DPAD_UP, FOCUS_LEFT);
        key(KeyEvent.KEYCODE_DPAD_UP, FOCUS_LEFT);
        assertTrue(waitFor(() -> grid().getItemsCount() == 4, 4000));
        key(KeyEvent.KEYCODE_DPAD_RIGHT, FOCUS_RIGHT);
        // Up on the first row of that grid must stay within its four items, though the singer grid
        // was left on server page 2.
        key(KeyEvent.KEYCODE_DPAD_UP, FOCUS_RIGHT);
        assertEquals(4, grid().getItemsCount());
        assertEquals("Pop", grid().getItem(0).getTypeName());
    }

    @Test
    public void aFolderEntryKeepsItsIconWhileAnEarlierPosterStillLoads() throws Exception {
        // Deleting the cached file makes the first poster load from the server, on loadThread.
        new File(CommonFunction.POSTER_CACHE_PATH).mkdirs();
        new File(CommonFunction.POSTER_CACHE_PATH + "503.png").delete();
        EpgSingerPoster poster = new EpgSingerPoster(Robolectric.buildActivity(Activity.class).setup().get());
        poster.setImageFromURL(MusicServer.HOST + "/poster/503.png");
        Thread load = ReflectionHelpers.getField(poster, "loadThread");
        // The folder entry is set while that load may still run; after the load ends and the main
        // looper runs, the folder icon must still show.
        poster.setImageFromURL("folder:0");
        load.join(3000);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = poster.findViewById(R.id.poster);
        // getCreatedFromResId tells which resource the shown drawable was made from.
        assertEquals(R.drawable.classic, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNewSurfaceInTheEnterAnimationLetsTheNextAnimationRun() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        GLMMPView view = new GLMMPView(a);
        CountDownLatch right = new CountDownLatch(1);
        view.setOnAnimationEndListener(new GLMMPView.OnAnimationEndListener() {
            public void onInitEnd() { }
            public void onEnterAnimEnd() { }
            public void onExitAnimEnd() { }
            public void onLeftTurnAnimEnd() { }
            public void onRightTurnAnimEnd() { }
            public void onFocusRightAnimationEnd() {
                right.countDown();
            }
            public void onFocusLeftAnimationEnd() { }
            public void onRightTurnProgressing() { }
        });
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
        // Waits until the renderer has built its page groups on the GL thread.
        assertTrue(waitFor(() -> ReflectionHelpers.getField(view, "mRightPageGroup") != null, 3000));
        Thread.sleep(50); // the surface is set up, as before the screen's first onStart
        view.onStart();
        // onSurfaceCreated is queued again on the GL thread, as when a new surface arrives during
        // the enter animation; the focus animation that follows must still end and call the
        // listener.
        view.queueEvent(() -> renderer.onSurfaceCreated(ReflectionHelpers.getField(renderer, "mGL"), null));
        Thread.sleep(100);
        view.onFocusRight(0);
        assertTrue(right.await(5, TimeUnit.SECONDS));
        a.finish();
    }

    @Test
    public void aFailedSingerPageShowsTheErrorAndKeepsThePageNumbers() throws Exception {
        // Only page 2 of the singer list fails, so the first page loads as usual.
        serveFailing(r -> r.getString("method").equals("getSingerList") && r.getJSONObject("params").getInt("page") == 2);
        openSingers();
        // The first 2004 moves to the second screen page, position 12, still within server page 1;
        // the next one needs server page 2, which fails, and press is used because a dialog is
        // expected.
        key(2004, FOCUS_RIGHT);
        press(2004);
        assertTrue(waitFor(() -> dialogText().contains("Can't get the data yet"), 5000));
        // The failure leaves the server page and the position as they were.
        assertEquals(1, (int) info("getSearchCurPage"));
        assertEquals(12, grid().getRealPosition());
    }

    @Test
    public void itemsOpenTheSongListRandomPlayOrTheSinger() {
        startEpg();
        // Down then right focuses the first sub-catalog of the second entry, Pop, and centre opens
        // its song list.
        key(KeyEvent.KEYCODE_DPAD_DOWN, FOCUS_LEFT);
        key(KeyEvent.KEYCODE_DPAD_RIGHT, FOCUS_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(() -> top instanceof MusicselActivity, 5000));
        Intent song = started.get(started.size() - 1);
        // entry, class and className are the extras the song list is opened with.
        assertEquals("1", song.getStringExtra("entry"));
        assertEquals("5001", song.getStringExtra("class"));
        assertEquals("Pop", song.getStringExtra("className"));
    }

    @Test
    public void anItemOfTheFreeCatalogStartsRandomPlay() {
        startEpg();
        // From the start the first entry is held, so right focuses its first item, and centre
        // opens OMGetRandomListActivity, which in turn sends an intent outside the app.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, FOCUS_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(() -> !outside.isEmpty(), 5000));
        Intent random = started.get(started.size() - 1);
        assertEquals(OMGetRandomListActivity.class.getName(), random.getComponent().getClassName());
        assertEquals("4001", random.getStringExtra("class"));
    }

    @Test
    public void aSingerOpensItsSongsWithItsPoster() {
        openSingers();
        // Right focuses column 1, the second singer.
        key(KeyEvent.KEYCODE_DPAD_RIGHT, FOCUS_RIGHT);
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(waitFor(() -> top instanceof MusicselActivity, 5000));
        Intent singer = started.get(started.size() - 1);
        assertEquals("3", singer.getStringExtra("entry"));
        assertEquals("502", singer.getStringExtra("class"));
        // The singer's poster address reaches the song list through imageUrl.
        assertEquals(MusicServer.HOST + "/poster/502.png", singer.getStringExtra("imageUrl"));
    }

    private void menu(int downs) {
        press(KeyEvent.KEYCODE_MENU);
        // The menu lists its three items in this order, so downs picks the item by index.
        assertTrue(dialogText().contains("[Search] [My favourites] [Go to player]"));
        for (int i = 0; i < downs; i++) {
            press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(KeyEvent.KEYCODE_DPAD_CENTER);
    }

    @Test
    public void theMenuOpensSearchAndFavourites() {
        startEpg();
        menu(0);
        assertTrue(waitFor(() -> top instanceof OMp3SearchActivity, 3000));
        // Finishing the search screen brings the main screen back through followStartedActivities.
        top.finish();
        waitFor(() -> top instanceof OMusicEpgActivity && epgIdle(), 5000);
        menu(1);
        assertTrue(waitFor(() -> top instanceof MusicselActivity, 3000));
        // Favourites open the song list as entry 4 with class 3004.
        assertEquals("4", top.getIntent().getStringExtra("entry"));
        assertEquals("3004", top.getIntent().getStringExtra("class"));
    }

    @Test
    public void goToPlayerRefusesAnEmptyPlaylistAndStartsThePlayerOnSdk15() {
        startEpg();
        menu(2);
        // With an empty default list the player is refused with a dialog.
        assertTrue(waitFor(() -> dialogText().contains("The player is empty"), 2000));
        press(KeyEvent.KEYCODE_BACK);
        settle(300);
        Map<String, Object> song = new HashMap<>();
        song.put("id", "701");
        song.put("name", "Blue Gold 1");
        PlayerListManager.getDefaultList().add(song);
        // SDK is set to 15 so the screen starts the player by its action; stopServer restores it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "15");
        menu(2);
        assertTrue(waitFor(() -> !outside.isEmpty(), 2000));
        assertEquals("com.syvovio.mmp.music.PLAYER", outside.get(0).getAction());
        assertEquals(3, outside.get(0).getIntExtra("entry", 0));
    }

    @Test
    public void backOnTheCatalogSavesThePositionAndFinishes() {
        openSingers();
        // Back from the grid returns to the catalog, and a second back finishes the screen.
        key(KeyEvent.KEYCODE_BACK, FOCUS_LEFT);
        OMusicEpgActivity epg = (OMusicEpgActivity) top;
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(waitFor(epg::isFinishing, 5000));
        // The held entry is saved as class id 3003, with sub id -1 because no sub-catalog was
        // held.
        assertEquals(3003, epg.getSharedPreferences("onlineUserData", Context.MODE_PRIVATE).getInt("jujing_classid", 0));
        assertEquals(-1, epg.getSharedPreferences("onlineUserData", Context.MODE_PRIVATE).getInt("jujing_subid", 0));
    }
}
