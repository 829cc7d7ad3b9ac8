/*
 * Base of the app's Robolectric tests: before each test it starts the music server, sets the
 * logged-in user and clears the saved playlist file. Tests then launch activities and send keys,
 * while waitFor moves the main looper on in 20 ms steps and gives background threads real time.
 * Through followStartedActivities it acts on every activity or service the app asked to start and
 * pops finished activities. The activity stack, the top activity and the recorded intents are
 * state that all these helpers share and update.
 */
package com.syvovio.olmusicepg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.LoginProvider;
import standin.MusicServer;

/**
 * Runs the app as the system would under Robolectric, against the music service stand-in: starts
 * each activity of this app that the running one asks for, and waits for the app's own threads.
 */
public abstract class AppHarness {
    protected MusicServer server;
    protected Activity top;
    /** The activities of this app, the top one last. */
    protected final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Intents of this app's activities that were started, oldest first. */
    protected final List<Intent> started = new ArrayList<>();
    /** Intents sent outside the app (the player, the network guide), oldest first. */
    protected final List<Intent> outside = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The file is reset to an empty JSON array so no test sees a playlist that an earlier one
        // wrote.
        Files.writeString(Paths.get("/tmp/playlist.sav"), "[]");
        server = new MusicServer();
        server.start();
        server.useAsProxy();
        LoginProvider.setUser("user-a", "token-a", "client-a");
        LoginProvider.register();
    }

    @After
    public void stopServer() {
        server.stop();
        // Tests may overwrite Build.VERSION.SDK; it is put back so later tests see the real SDK
        // level again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", String.valueOf(Build.VERSION.SDK_INT));
    }

    /** Picks the calls a replaced server fails. */
    protected interface Fails {
        boolean test(JSONObject request) throws Exception;
    }

    /** Replaces the server with one that fails the calls the test picks. */
    protected void serveFailing(Fails fails) throws Exception {
        // The old server is stopped first, and the new one is started and made the proxy just as
        // in startServer.
        server.stop();
        server = new MusicServer() {
            @Override
            protected JSONObject answer(JSONObject request) throws Exception {
                // A picked call throws inside the server, so the app sees that call fail; every
                // other call gets the normal answer.
                if (fails.test(request)) {
                    throw new IllegalStateException("failed on purpose");
                }
                return super.answer(request);
            }
        };
        server.start();
        server.useAsProxy();
    }

    /** A song as the server gives it, with only an id, a name and a url. */
    protected static Map<String, Object> song(String id) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("name", "song " + id);
        m.put("url", "http://x/" + id);
        return m;
    }

    /** The texts of the top activity's shown views. */
    protected String screen() {
        StringBuilder out = new StringBuilder();
        texts(top.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Starts an activity with its intent and makes it the top one. */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The previous activity is paused before the new one is set up and stopped after it, the
        // order the system uses when one activity covers another.
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        // setup takes the new activity through create, start, post-create and resume, and makes it
        // visible.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) {
            previous.stop();
        }
        stack.add(c);
        top = c.get();
        return c.get();
    }

    /** Idles the main looper until cond holds, letting app threads and timers run; false on timeout. */
    protected boolean waitFor(BooleanSupplier cond, long millis) {
        // Wall-clock time is used because app threads and the server run in real time, not on the
        // looper's clock.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // the main looper's clock moves on with real time, so the app's delayed messages fire
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            followStartedActivities();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep gives background threads time to finish and post their results to
                // the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as if it had timed out.
                return false;
            }
        }
        return false;
    }

    /** Starts the app at its launcher and waits until the main screen has ended its enter animation. */
    protected OMusicEpgActivity startEpg() {
        // The launcher activity asks for the main screen, which followStartedActivities launches
        // while waitFor runs.
        launch(CHHuanMusicStartActivity.class, new Intent());
        if (!waitFor(() -> top instanceof OMusicEpgActivity && epgIdle(), 15000)) {
            throw new AssertionError("the main screen did not come up");
        }
        return (OMusicEpgActivity) top;
    }

    /** True once the main screen takes keys: its enter animation has ended and none runs. */
    protected boolean epgIdle() {
        // Reads private fields of top by reflection, so top must be the main screen; startEpg and
        // quiet check that before calling it.
        return ReflectionHelpers.<Boolean>getField(top, "mEnterExitAnimEnd")
                && !ReflectionHelpers.<Boolean>getField(top, "isAnimRun");
    }

    /** The showing dialog, or null. */
    protected static Dialog showingDialog() {
        // getLatestDialog is the last dialog created, so a dismissed one gives null here even if
        // an older one still shows.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the showing dialog, or "" when none shows. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        if (d != null && d.isShowing()) {
            texts(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    /** The texts of the shown views under v, each in brackets. */
    protected static void texts(View v, StringBuilder out) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // whole.
        if (!v.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank labels add nothing to the result.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Waits until the app is quiet for a moment: none of its own threads runs its code (the GL
     * stand-in's thread aside), and the main screen, when on top, has no animation, loading bar
     * or pending preview.
     */
    protected boolean quiet(long millis) {
        // A one-element array lets the lambda keep a count: calm is the number of checks in a row
        // that found nothing busy, reset by any busy one, and ten in a row, about 20 ms of real
        // time apart, count as quiet.
        int[] calm = {0};
        return waitFor(() -> {
            // The main screen counts as busy while it is not idle, while proBar is set or while
            // timer is set; a finishing main screen is not checked.
            boolean busy = appThreadsRunning() || top instanceof OMusicEpgActivity && !top.isFinishing()
                    && (!epgIdle() || ReflectionHelpers.getField(top, "proBar") != null
                    || ReflectionHelpers.getField(top, "timer") != null);
            calm[0] = busy ? 0 : calm[0] + 1;
            return calm[0] >= 10;
        }, millis);
    }

    private static boolean appThreadsRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            // The calling test thread and the GL render threads are not counted.
            if (t.getKey() == Thread.currentThread() || t.getKey().getName().startsWith("GLThread")) {
                continue;
            }
            for (StackTraceElement e : t.getValue()) {
                // A thread counts as app work when any frame of its stack is in this app's
                // packages, so a thread blocked in a network read under app code still counts.
                if (e.getClassName().startsWith("com.syvovio.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets pending work run for the given time. */
    protected void settle(long millis) {
        // The condition never holds, so this always waits the full time.
        waitFor(() -> false, millis);
    }

    /**
     * As the system would: starts each activity and service of this app that was asked for, keeps the intents
     * sent outside the app, and brings back the activity below a finished one. The main screen is
     * never destroyed, as its onDestroy ends the process.
     */
    protected void followStartedActivities() {
        Intent next;
        // getNextStartedActivity hands out each started intent once, oldest first.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Only intents naming a component of this app's package are launched; implicit ones,
            // such as the player action, have no component and go to outside.
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                started.add(next);
                try {
                    launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                outside.add(next);
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                // Each started service is created and given startCommand with flags 0 and start id
                // 1; a thread the service starts keeps running after this returns.
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Finished activities are popped from the top down, and the one below is restarted and
        // resumed as when the system returns to it; top is null once the stack is empty.
        while (!stack.isEmpty() && top.isFinishing()) {
            ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
            gone.pause().stop();
            top = null;
            if (!stack.isEmpty()) {
                top = stack.get(stack.size() - 1).restart().resume().get();
            }
        }
    }

    /** Sends a key down and up to the showing dialog, or else the top activity. */
    protected void press(int keyCode) {
        Dialog d = ShadowDialog.getLatestDialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
        if (d != null && d.isShowing()) {
            d.dispatchKeyEvent(down);
            d.dispatchKeyEvent(up);
        } else {
            top.dispatchKeyEvent(down);
            top.dispatchKeyEvent(up);
        }
        // Runs the main-looper work the keys posted, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
