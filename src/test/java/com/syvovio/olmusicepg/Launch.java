/*
 * Runs the whole app as a user would and prints what it shows. AppHarness supplies the start, the
 * waits, the key presses, the current top activity and the intents sent outside the app. Control
 * passes from the launch to a wait for the home screen. It then makes one press and one print per
 * key, until the keys run out or the app closes.
 */
package com.syvovio.olmusicepg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command: plays the host's part and no more. Starts the app at its launcher activity
 * against the music service stand-in, delivers the keys of -Dkeys (KeyEvent names without
 * KEYCODE_, digits included, or numbers for the code's own key codes) and prints the screen after the start and after each key.
 * mvn -q test -Dtest=Launch -Dkeys="DPAD_DOWN DPAD_RIGHT"
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppHarness {

    @Test
    public void run() {
        // the app's device reports SDK "15", the only level where it starts the player
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "15");
        launch(CHHuanMusicStartActivity.class, new Intent());
        // Waits until the start activity has handed over to OMusicEpgActivity or the app has
        // closed. The result is not checked, so a slow start still prints whatever is showing.
        waitFor(() -> top == null || top instanceof OMusicEpgActivity && !top.isFinishing(), 15000);
        quiet(15000);
        print("start");
        String keys = System.getProperty("keys", "").trim();
        // Splitting on spaces or commas allows input such as "DPAD_DOWN,5". An empty property
        // yields no keys, rather than one empty key.
        for (String key : keys.isEmpty() ? new String[0] : keys.split("[\\s,]+")) {
            if (top == null) {
                break;
            }
            // a KeyEvent name (digits included), else one of the code's own key codes
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key);
            // For example, "DPAD_DOWN" maps through its KEYCODE_ name, while "4114" has no such
            // name and is parsed as the number itself.
            if (code == KeyEvent.KEYCODE_UNKNOWN && key.matches("\\d+")) {
                code = Integer.parseInt(key);
            }
            press(code);
            quiet(15000);
            print(key);
        }
    }

    private void print(String step) {
        StringBuilder out = new StringBuilder("== after " + step + ": ");
        out.append(top == null ? "(app closed)" : top.getClass().getSimpleName()).append('\n');
        if (top != null) {
            texts(top.getWindow().getDecorView(), out.append("  screen:"));
            // Only the latest dialog is printed, and only while it is showing.
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                texts(d.getWindow().getDecorView(), out.append("\n  dialog:"));
            }
            out.append('\n');
        }
        for (Intent i : outside) {
            out.append("  sent outside: ").append(i.getAction());
            Bundle extras = i.getExtras();
            // Extras are sorted by key, so the same run always prints the same line.
            for (String k : extras == null ? new java.util.TreeSet<String>() : new java.util.TreeSet<>(extras.keySet())) {
                out.append(' ').append(k).append('=').append(extras.get(k));
            }
            out.append('\n');
        }
        // Clearing the list lets each print show only the intents sent since the previous step.
        outside.clear();
        System.out.print(out);
    }

}
