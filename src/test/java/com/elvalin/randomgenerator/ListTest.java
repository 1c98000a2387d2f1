/*
 * Robolectric tests of the list tab. Entries are typed straight into the list view's rows, then
 * the test taps the generator image and checks the result text and which of the generator and back
 * panels is visible. Without repeat, a round draws each filled row once and then swaps the
 * generator panel for the back panel. With repeat, entries may come again and no round ends. Blank
 * rows are never drawn, and changing the repeat mode or the rows starts a fresh round.
 */
package com.elvalin.randomgenerator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ListTest {
    /**
     * Three distinct entries, so a round without repeat lasts three draws; the set's order decides
     * which row each entry lands in.
     */
    private static final Set<String> ENTRIES = new HashSet<>(Arrays.asList("tea", "milk", "juice"));

    private ListFragment tab;

    @Before
    public void start() {
        tab = Launch.tab(Launch.start(), ListFragment.class);
    }

    /** Types the entries into rows 0, 2 and 4, leaving blank rows between them. */
    private void typeEntries() {
        // Rows are read as laid-out children, so rows 0 to 4 must fit on the configured screen.
        ListView rows = Launch.view(tab, R.id.lst_list_display);
        int row = 0;
        for (String entry : ENTRIES) {
            ((EditText) rows.getChildAt(row)).setText(entry);
            // Skipping a row leaves blank rows between the entries, which the draw must ignore.
            row += 2;
        }
    }

    private String draw() {
        Launch.click(Launch.view(tab, R.id.img_list_generator));
        return ((TextView) Launch.view(tab, R.id.txt_list_result)).getText().toString();
    }

    @Test
    public void withoutRepeatEachEntryComesOnceThenBackShows() {
        typeEntries();
        for (int round = 0; round < 2; round++) {
            Set<String> seen = new HashSet<>();
            for (int i = 0; i < ENTRIES.size(); i++) {
                // The generator panel stays visible until the round's last draw.
                assertEquals(View.VISIBLE, Launch.view(tab, R.id.lnl_list_generator).getVisibility());
                seen.add(draw());
            }
            // Three draws covering all three entries means none came twice.
            assertEquals(ENTRIES, seen);
            assertEquals(View.GONE, Launch.view(tab, R.id.lnl_list_generator).getVisibility());
            assertEquals(View.VISIBLE, Launch.view(tab, R.id.lnl_list_back).getVisibility());
            // Back starts the second round, which must again give each entry exactly once.
            Launch.click(Launch.view(tab, R.id.img_list_back));
        }
    }

    @Test
    public void withRepeatOnlyFilledRowsComeAndNoRoundEnds() {
        ((CheckBox) Launch.view(tab, R.id.chk_list_repeat)).setChecked(true);
        typeEntries();
        Set<String> seen = new HashSet<>();
        // 60 draws over 3 entries leave one unseen with odds below 1e-10.
        for (int i = 0; i < 60; i++) seen.add(draw());
        assertEquals(ENTRIES, seen);
        // With repeat on, no round ends, so the back panel never shows.
        assertEquals(View.GONE, Launch.view(tab, R.id.lnl_list_back).getVisibility());
    }

    @Test
    public void switchingRepeatModeStartsANewRound() {
        typeEntries();
        draw();
        CheckBox repeat = Launch.view(tab, R.id.chk_list_repeat);
        // Checking and then unchecking repeat returns to no repeat but must forget the draw
        // already made, so three more draws still give all three entries.
        repeat.setChecked(true);
        repeat.setChecked(false);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < ENTRIES.size(); i++) {
            assertEquals(View.VISIBLE, Launch.view(tab, R.id.lnl_list_generator).getVisibility());
            seen.add(draw());
        }
        assertEquals(ENTRIES, seen);
    }

    @Test
    public void clearingRowsMidRoundStartsANewRound() {
        typeEntries();
        draw();
        draw();
        // Blanking rows 0 and 2 after two draws leaves one filled row, so a new round holds only
        // that entry.
        ListView rows = Launch.view(tab, R.id.lst_list_display);
        ((EditText) rows.getChildAt(0)).setText("");
        ((EditText) rows.getChildAt(2)).setText("");
        // The next draw must give row 4's text, and with that the one-entry round is over, so the
        // back panel shows.
        assertEquals(((EditText) rows.getChildAt(4)).getText().toString(), draw());
        assertEquals(View.VISIBLE, Launch.view(tab, R.id.lnl_list_back).getVisibility());
    }

    @Test
    public void emptyListToasts() {
        Launch.click(Launch.view(tab, R.id.img_list_generator));
        // With no row filled, a tap toasts and leaves the result empty.
        assertEquals("Please input data for list", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) Launch.view(tab, R.id.txt_list_result)).getText().toString());
    }
}
