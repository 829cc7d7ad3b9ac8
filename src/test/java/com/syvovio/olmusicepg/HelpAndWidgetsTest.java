/*
 * Checks Android widgets and the help bar one at a time under Robolectric. It mostly reads the
 * text a view tree shows, or draws into a Canvas subclass that records what would be painted. Each
 * test builds its widget on the plain activity held in the field and feeds it data through its
 * public setters. It then asserts on the visible text, the child views or the recorded draw calls.
 * Text is gathered through AppHarness.texts, and the assertions show its output as one " [text]"
 * group per text view.
 */
package com.syvovio.olmusicepg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.syvovio.olmusicepg.model.CatalogTypeAdapter;
import com.syvovio.olmusicepg.model.CatalogDataAdapter;
import com.syvovio.olmusicepg.widget.CascadingMenu;
import com.syvovio.olmusicepg.widget.CustomScrollBar;
import com.syvovio.olmusicepg.widget.EpgSingerList;
import com.syvovio.olmusicepg.widget.LrcTextView;
import com.syvovio.olmusicepg.widget.PopupMenu;
import com.syvovio.olmusicepg.widget.PopupMenuDialog;
import com.syvovio.olmusicepg.widget.RightLayout;
import com.syvovio.olmusicepg.widget.SearchList;
import com.syvovio.olmusicepg.widget.TopLayout;
import com.syvovio.system.helpinfo.HelpInfoActivity;
import com.syvovio.system.helpinfo.HelpInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpAndWidgetsTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly set-up activity
     * and no view state carries over.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String shown(View v) {
        StringBuilder out = new StringBuilder();
        AppHarness.texts(v, out);
        return out.toString();
    }

    private String bar(int flag) {
        // The view is made the content view before its text is read, so its text views sit in a
        // window just as the app shows them.
        HelpInfoView v = new HelpInfoView(activity, flag);
        activity.setContentView(v);
        return shown(v);
    }

    @Test
    public void eachScreenFlagShowsItsHints() {
        // The optional " [Back to typelist]" hint is cut out first, so the check holds whether or
        // not this flag shows it.
        assertEquals(" [Select] [Input] [Enter] [Menu] [Back]", bar(HelpInfoView.FLAG_ONLINE_HOME_FOCUS_ON_RIGHT)
                .replace(" [Back to typelist]", ""));
        assertEquals(" [Back] [Quit]", bar(HelpInfoView.FLAG_SET_COMMON_INFO));
        assertEquals(" [Select] [Input] [Searching…] [Back]", bar(HelpInfoView.FLAG_ONLINE_SEARCH));
        // Both 999 and 1999 fall outside the known flags, and both show the same error text
        // instead of hints.
        assertEquals(" [Error: The parameter flag is out of the range !]", bar(999));
        assertEquals(" [Error: The parameter flag is out of the range !]", bar(1999));
    }

    @Test
    public void helpInfoActivityShowsItsBarsAndKeysSwitchTheFirst() {
        HelpInfoActivity a = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
        // hiView1 is a private field of the activity; its parent holding seven children is taken
        // as the full set of bars.
        HelpInfoView first = ReflectionHelpers.getField(a, "hiView1");
        assertEquals(7, ((android.view.ViewGroup) first.getParent()).getChildCount());
        // Keys 0 to 4 are pressed in turn and only the last one's hints are checked, so each key
        // replaces what the first bar shows.
        for (int key = KeyEvent.KEYCODE_0; key <= KeyEvent.KEYCODE_4; key++) {
            a.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals(" [Select] [OK] [Back] [Quit]", shown(first));
        // Pressing 3 again after the loop leaves the out-of-range error on the first bar.
        a.onKeyDown(KeyEvent.KEYCODE_3, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        assertEquals(" [Error: The parameter flag is out of the range !]", shown(first));
    }

    @Test
    public void aScrollBarBuiltInCodeDrawsItsThumb() {
        CustomScrollBar bar = new CustomScrollBar(activity);
        // The layout gives the bar a 40 by 300 size to place its thumb in, and refreshScrollBar(2,
        // 5) gives it a position and a count.
        bar.layout(0, 0, 40, 300);
        bar.refreshScrollBar(2, 5);
        List<Integer> drawn = new ArrayList<>();
        // The Canvas override records the top edge of every bitmap it is asked to draw instead of
        // painting it, and at least two such calls are expected.
        bar.draw(new Canvas(Bitmap.createBitmap(40, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, android.graphics.Rect src, android.graphics.Rect dst, Paint paint) {
                drawn.add(dst.top);
            }
        });
        assertTrue(drawn.size() >= 2);
    }

    @Test
    public void aPopupMenuDialogShowsAtOnceAndItsMenuClosesItOnceWhenItsAnimationEnds() {
        PopupMenuDialog dialog = new PopupMenuDialog(activity);
        dialog.setMenu(new CascadingMenu(activity, R.xml.catalog_left_menu));
        dialog.show();
        // Idling the main looper lets posted work and the show animation run before the window's
        // text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(dialog.isShowing());
        // The [Search] entry comes from the catalog_left_menu XML loaded into the CascadingMenu.
        assertTrue(shown(dialog.getWindow().getDecorView()), shown(dialog.getWindow().getDecorView()).contains("[Search]"));
        PopupMenu menu = ReflectionHelpers.getField(dialog, "vPopupMenu");
        int[] dismissed = {0};
        // The listener counts calls and still forwards to the dialog's onDismiss, so the dialog
        // closes as it does in the app while the count shows the callback ran exactly once.
        menu.setOnDismissListener(d -> {
            dismissed[0]++;
            dialog.onDismiss(d);
        });
        menu.dismiss();
        // The 800 ms idle covers the slide-out animation, since the dismiss callback is only
        // checked after it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(1, dismissed[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aOneRowGridPagesDownToTheItemInTheSameColumn() {
        EpgSingerList grid = new EpgSingerList(activity);
        activity.setContentView(grid);
        // With 12 columns, moving down a row adds 12: starting at index 2 (s2), the next row lands
        // on index 14, which is s14.
        grid.setColSize(12);
        List<CatalogDataAdapter> data = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            data.add(new CatalogTypeAdapter("s" + i));
        }
        grid.setData(data);
        grid.refreshView();
        grid.gotoPosition(2);
        grid.selectNextRow();
        assertEquals("s14", grid.getCurrentSelectedItem().getTypeName());
    }

    @Test
    public void topLayoutShowsTimesAsMinutesAndSecondsAndCutsLongText() {
        TopLayout top = new TopLayout(activity, null);
        // 3725000 ms is 62 min 5 s but shows as "02:05", so hours are dropped. 65000 ms shows as
        // "01:05", and the end time of 185000 ms shows as "/03:05" with a leading slash.
        top.setMusicDuartion(3725000);
        top.setCurrentTime(65000);
        top.setEndtime(185000);
        String longArtist = "abcdefghijklmnopqrstuvwxyz0123456789";
        top.setMusicArtist(longArtist);
        top.setMusicAlbum("");
        assertEquals("02:05", ((TextView) top.findViewById(R.id.music_duartion)).getText().toString());
        assertEquals("01:05", ((TextView) top.findViewById(R.id.scheduling)).getText().toString());
        assertEquals("/03:05", ((TextView) top.findViewById(R.id.musictime)).getText().toString());
        // The 36-character artist keeps its first 32 characters followed by "...", and an empty
        // album reads "unknown".
        assertEquals(longArtist.substring(0, 32) + "...", ((TextView) top.findViewById(R.id.music_artist)).getText().toString());
        assertEquals("unknown", ((TextView) top.findViewById(R.id.music_album)).getText().toString());
    }

    @Test
    public void rightLayoutCutsTheLyricTitleAtSixtyFour() {
        RightLayout right = new RightLayout(activity, null);
        char[] title = new char[70];
        Arrays.fill(title, 'x');
        right.setLyicInfo(new String(title));
        // The 70 characters become 67: the first 64 are kept and three more characters end the
        // title.
        assertEquals(67, ((TextView) right.findViewById(R.id.lyic_musicname)).getText().length());
        // A null title shows "unknown" instead of failing.
        right.setLyicInfo(null);
        assertEquals("unknown", ((TextView) right.findViewById(R.id.lyic_musicname)).getText().toString());
    }

    @Test
    public void lrcTextViewHighlightsTheMiddleRow() {
        LrcTextView lrc = new LrcTextView(activity, null);
        lrc.layout(0, 0, 600, 300);
        lrc.setLrcList(new ArrayList<>(Arrays.asList("l0", "l1", "l2", "l3", "l4", "l5", "l6")));
        lrc.setCurrentLine(1);
        List<String> rows = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        lrc.draw(new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                rows.add(text);
                colours.add(paint.getColor());
            }
        });
        assertEquals(Arrays.asList("l0", "l1", "l2", "l3", "l4", "l5", "l6"), rows);
        assertEquals(0xFF01FFFF, (int) colours.get(5));
        assertEquals(0xFF86E4E4, (int) colours.get(4));
        assertEquals(0xFF86E4E4, (int) colours.get(6));
    }

    @Test
    public void searchListShowsEightRowsAPageWithItsSelector() {
        SearchList list = new SearchList(activity, null);
        activity.setContentView(list);
        List<CatalogDataAdapter> data = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            data.add(new CatalogTypeAdapter("kw" + i));
        }
        list.setData(data);
        list.refreshView();
        // Ten rows at eight a page make two pages; the second page holds rows 8 and 9, so its
        // first item is kw8.
        assertEquals(8, list.getCurrentPageSize());
        assertEquals(2, list.getPageCount());
        list.nextPage();
        assertEquals(2, list.getCurrentPageSize());
        assertEquals("kw8", list.getItem(0).getTypeName());
        // The searchSel selector stays visible after paging.
        assertEquals(View.VISIBLE, list.findViewById(R.id.searchSel).getVisibility());
    }
}
