/*
 * Calls GetListFromHttp directly against the server that AppHarness runs. The tests check catalog
 * and singer pages, song blocks with their totals, search, per-user favourites and failure on a
 * stopped server. LoginProvider.setUser switches the identity the client sends, and UserStatus
 * reads that same identity.
 */
package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.syvovio.olmusicepg.util.GetListFromHttp;
import com.syvovio.olmusicepg.util.PlayerListManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import standin.LoginProvider;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceClientTest extends AppHarness {

    private final GetListFromHttp client = new GetListFromHttp(RuntimeEnvironment.getApplication());


    @Test
    public void catalogsAndSingerPages() {
        List<Map<String, Object>> main = client.getCatalogList("0", "0");
        assertEquals("Free songs", main.get(0).get("title"));
        // Entry 3 of the top catalog is a type "1" node with 30 subclasses, and its values come
        // back as strings.
        assertEquals("1", main.get(3).get("type"));
        assertEquals("30", main.get(3).get("subclassnum"));
        List<Map<String, Object>> charts = client.getCatalogList("3002", "1");
        assertEquals(3, charts.size());
        assertTrue(charts.get(0).get("singerposter").toString().endsWith("/poster/501.png"));
        List<Map<String, Object>> page2 = client.getJujingSingerList("3003", 2);
        assertEquals(6, page2.size());
        assertEquals("Yan Lake", page2.get(0).get("title"));
    }

    @Test
    public void songBlocksCarryTheTotalAndSearchMatchesNameOrSinger() {
        GetListFromHttp.ListFromHttp block3 = client.getMp3ListByMusicClass(3, "5001");
        // recordCnt is the class's total of 60, while list holds this block only. At 24 rows a
        // block, block 3 holds songs 49 to 60, which is 12 rows.
        assertEquals(60, block3.recordCnt);
        assertEquals(12, block3.list.size());
        assertEquals("749", block3.list.get(0).get("id"));
        assertEquals(10, client.getMp3ListByFree(1, "4002").recordCnt);
        assertEquals(24, client.getMp3ListByBoard(1, "6001").list.size());
        assertEquals(4, client.getMp3ListBySinger(1, "502", "Ben Stone", "").recordCnt);
        // Search ignores case and matches either the singer ("BEN" finds Ben Stone's four songs)
        // or the song name ("blue gold").
        assertEquals(4, client.getSearchMediaList("BEN", 1).recordCnt);
        assertEquals(4, client.getSearchMediaList("blue gold", 1).recordCnt);
    }

    @Test
    public void favouritesAreKeptPerUser() {
        // An add returns 0 for a new song and 1 for a song already there. The first add lands with
        // user-a, the login in place when the test starts.
        assertEquals(0, client.addMp3ToFavor(song("701")));
        assertEquals(1, client.addMp3ToFavor(song("701")));
        LoginProvider.setUser("user-b", "token-b", "client-b");
        assertEquals(0, client.getMp3ListByFavor().list.size());
        assertEquals(0, client.addMp3ToFavor(song("702")));
        LoginProvider.setUser("user-a", "token-a", "client-a");
        GetListFromHttp.ListFromHttp a = client.getMp3ListByFavor();
        assertEquals(1, a.list.size());
        assertEquals("Blue Gold 1", a.list.get(0).get("name"));
        // getMp3ListByFavor also fills PlayerListManager's favourite list, which is a separate
        // list object from the one returned.
        assertEquals(1, PlayerListManager.getFavorList().size());
        assertTrue("a list of its own", PlayerListManager.getFavorList() != a.list);
        // A delete returns 0 when the song is removed and 1 when the id is no longer there.
        assertEquals(0, client.delMp3FromFavor("701"));
        assertEquals(1, client.delMp3FromFavor("701"));
        assertEquals(0, client.getMp3ListByFavor().list.size());
    }

    @Test
    public void withoutALoginRowTheFallbackIdentityIsUsed() {
        // With no login the fallback ids are used, and a favourite added then is kept apart from
        // user-a's list.
        LoginProvider.setUser(null, null, null);
        UserStatus none = new UserStatus(RuntimeEnvironment.getApplication());
        assertEquals("YOUR_USER_ID", none.getUserID());
        assertEquals("YOUR_CLIENT_ID", none.getClientID());
        client.addMp3ToFavor(song("703"));
        LoginProvider.setUser("user-a", "token-a", "client-a");
        UserStatus a = new UserStatus(RuntimeEnvironment.getApplication());
        assertEquals("user-a", a.getUserID());
        assertEquals("client-a", a.getClientID());
        assertEquals(0, client.getMp3ListByFavor().list.size());
    }

    @Test
    public void aStoppedServerReachesTheCallerAsAnException() {
        // Any RuntimeException passes; the exact exception type is not pinned down.
        server.stop();
        try {
            client.getCatalogList("0", "0");
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
