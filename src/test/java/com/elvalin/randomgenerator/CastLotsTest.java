/*
 * Robolectric tests of the cast lots tab. Each test launches the app past its splash, finds the
 * total and marked fields and the grid, types values, taps the generator image, and checks the
 * cells and toasts. A cell counts as revealed when its background was created from the revealed
 * border drawable that the grid adapter uses for both YES and numbered cells. Cells are read as
 * the grid's laid-out children, so they must fit on the configured screen.
 */
package com.elvalin.randomgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CastLotsTest {
    private CastLotsFragment tab;
    private EditText total;
    private EditText marked;
    private GridView grid;

    @Before
    public void start() {
        tab = Launch.tab(Launch.start(), CastLotsFragment.class);
        total = Launch.view(tab, R.id.edt_cast_lots_total);
        marked = Launch.view(tab, R.id.edt_cast_lots_marked);
        grid = Launch.view(tab, R.id.grd_cast_lots_result);
    }

    /**
     * Reads the child at index i, which matches cell position i only while the grid shows its
     * first cell at the top.
     */
    private TextView cell(int i) {
        return grid.getChildAt(i).findViewById(R.id.txt_grid_cast_lots);
    }

    private boolean revealed(int i) {
        return shadowOf(cell(i).getBackground()).getCreatedFromResId() == R.drawable.border_cast_lots_yes_no;
    }

    @Test
    public void findingAllMarkedCellsRevealsTheRest() {
        total.setText("10");
        marked.setText("3");
        // Cells are tapped in order until three show YES. A draw leaves no cell untapped with odds
        // 3/10, so 20 draws test the reveal of the rest with odds of a miss below 1e-10.
        int untapped = 0;
        for (int draw = 0; draw < 20; draw++) {
            Launch.click(Launch.view(tab, R.id.img_cast_lots_generator));
            // Each draw rebuilds the grid with one cell per total item.
            assertEquals(10, grid.getCount());
            int found = 0;
            int tapped = 0;
            while (found < 3 && tapped < 10) {
                // Before each tap, no cell from the current one onward may be revealed, so the
                // rest cannot be uncovered early.
                for (int i = tapped; i < 10; i++) assertFalse(revealed(i));
                grid.performItemClick(grid.getChildAt(tapped), tapped, tapped);
                Launch.idle();
                assertTrue(revealed(tapped));
                if (cell(tapped).getText().toString().equals("YES")) found++;
                else assertEquals(String.valueOf(tapped + 1), cell(tapped).getText().toString());
                tapped++;
            }
            assertEquals(3, found);
            // Adds the cells left after the third YES; the final assert needs at least one draw
            // where some cells were left.
            untapped += 10 - tapped;
            // Once the last marked cell is found, every untapped cell must be revealed with its
            // number.
            for (int i = tapped; i < 10; i++) {
                assertTrue(revealed(i));
                assertEquals(String.valueOf(i + 1), cell(i).getText().toString());
            }
        }
        assertTrue(untapped > 0);
    }

    @Test
    public void missingFieldToastsAndMarkedOfTotalOrMoreIsCleared() {
        marked.setText("3");
        // Typing a marked count before any total toasts at once, before a draw is tried.
        assertEquals("Please input Total Items before", ShadowToast.getTextOfLatestToast());
        marked.setText("");
        Launch.click(Launch.view(tab, R.id.img_cast_lots_generator));
        assertEquals("Please input Total Items", ShadowToast.getTextOfLatestToast());
        total.setText("10");
        Launch.click(Launch.view(tab, R.id.img_cast_lots_generator));
        assertEquals("Please input Marked Items", ShadowToast.getTextOfLatestToast());
        // A draw refused for a missing field leaves the grid empty.
        assertEquals(0, grid.getCount());

        marked.setText("10");
        // Marked must stay below total: with 10 items, 10 is cleared as it is typed, while 9
        // stays.
        assertEquals("", marked.getText().toString());
        assertEquals("Please input a number between 1 and 9", ShadowToast.getTextOfLatestToast());
        marked.setText("9");
        assertEquals("9", marked.getText().toString());
    }

    @Test
    public void markedAboveALoweredTotalIsClearedBeforeTheDraw() {
        total.setText("10");
        marked.setText("6");
        // Lowering the total to 4 leaves the marked 6 out of range. The draw must then clear it,
        // toast the new range 1 to 3, and build no grid.
        total.setText("4");
        Launch.click(Launch.view(tab, R.id.img_cast_lots_generator));
        assertEquals("", marked.getText().toString());
        assertTrue(ShadowToast.showedToast("Please input a number between 1 and 3"));
        assertEquals(0, grid.getCount());
    }
}
