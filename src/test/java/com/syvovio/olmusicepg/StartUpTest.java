package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest extends AppHarness {

    @Test
    @SuppressWarnings("unchecked")
    public void startUpOpensTheEpgWithTheServersCatalogs() {
        launch(CHHuanMusicStartActivity.class, new Intent());
        assertTrue(waitFor(() -> top instanceof OMusicEpgActivity, 10000));
        Intent in = top.getIntent();
        ArrayList<Map<String, Object>> main = (ArrayList<Map<String, Object>>) in.getSerializableExtra("maincatalog");
        assertEquals(4, main.size());
        assertEquals("3000", main.get(0).get("id"));
        ArrayList<ArrayList<Map<String, Object>>> sub =
                (ArrayList<ArrayList<Map<String, Object>>>) in.getSerializableExtra("subcatalog");
        assertEquals(3, sub.get(0).size());
        assertEquals(0, sub.get(3).size());
        assertEquals(3000, in.getIntExtra("mainID", -1));
    }
}
