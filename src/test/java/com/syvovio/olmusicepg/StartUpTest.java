package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.MusicServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppHarness {

    @Test
    @SuppressWarnings("unchecked")
    public void startUpOpensTheEpgWithTheServersCatalogs() {
        startEpg();
        Intent in = top.getIntent();
        List<Map<String, Object>> main = (ArrayList<Map<String, Object>>) in.getSerializableExtra("maincatalog");
        assertEquals(4, main.size());
        List<List<Map<String, Object>>> sub = (ArrayList<List<Map<String, Object>>>) in.getSerializableExtra("subcatalog");
        assertEquals(List.of(3, 4, 3, 0), List.of(sub.get(0).size(), sub.get(1).size(), sub.get(2).size(), sub.get(3).size()));
        assertEquals(3000, in.getIntExtra("mainID", 0));
        assertTrue(dialogText().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSavedPositionIsRestoredWithItsFirstSingerPage() {
        RuntimeEnvironment.getApplication().getSharedPreferences("onlineUserData", Context.MODE_PRIVATE).edit()
                .putInt("jujing_classid", 3003).putInt("jujing_subid", -1).commit();
        startEpg();
        Intent in = top.getIntent();
        assertEquals(3003, in.getIntExtra("mainID", 0));
        assertEquals(2, in.getIntExtra("searchallpage", 0));
        List<Map<String, Object>> singers = (ArrayList<Map<String, Object>>) in.getSerializableExtra("medialist");
        assertEquals(24, singers.size());
        assertEquals("Ana Reed", singers.get(0).get("title"));
    }

    @Test
    public void anUnreachableServerShowsTheNetworkErrorAndAKeyClosesTheApp() {
        server.stop();
        launch(CHHuanMusicStartActivity.class, new Intent());
        assertTrue(waitFor(() -> dialogText().contains("Network failed"), 15000));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(top.isFinishing());
    }

    @Test
    public void anUnansweredErrorClosesTheAppAfterFiveSeconds() {
        server.stop();
        launch(CHHuanMusicStartActivity.class, new Intent());
        assertTrue(waitFor(() -> dialogText().contains("Network failed"), 15000));
        settle(2000);
        assertTrue(!top.isFinishing());
        assertTrue(waitFor(() -> top == null || top.isFinishing(), 6000));
    }

    @Test
    public void anEmptyMainCatalogShowsTheErrorDialog() throws Exception {
        server.stop();
        Path data = Files.createTempFile("music", ".txt");
        Files.writeString(data, "singer\t501\tAna Reed\n");
        server = new MusicServer(data);
        server.start();
        server.useAsProxy();
        launch(CHHuanMusicStartActivity.class, new Intent());
        assertTrue(waitFor(() -> showingDialog() instanceof com.syvovio.olmusicepg.widget.ErrorDialog, 15000));
        assertTrue(!(top instanceof OMusicEpgActivity));
    }

    private void startWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(CHHuanMusicStartActivity.class, new Intent());
    }

    @Test
    public void withNoNetworkYesOpensTheNetworkGuide() {
        startWithoutNetwork();
        assertTrue(dialogText().contains("No network is connected"));
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor(() -> !outside.isEmpty(), 2000);
        assertEquals("com.syvovio.dmt.system.SmartGuide.mainpage", outside.get(0).getAction());
        assertEquals("start_smartguide_net", outside.get(0).getStringExtra("guide_key"));
        assertTrue(top == null || top.isFinishing());
    }

    @Test
    public void withNoNetworkBackClosesTheApp() {
        startWithoutNetwork();
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(waitFor(() -> top == null || top.isFinishing(), 2000));
        assertTrue(outside.isEmpty());
    }
}
