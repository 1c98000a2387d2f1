/*
 * Robolectric tests of the number tab. The tests type into the from and to fields, tap the
 * generator image, and check the shown values and which of the generator and back panels is
 * visible. With repeat, any value of the range may come again. Without repeat, each value comes
 * once per round, and then the back panel replaces the generator until back is tapped. The fields
 * clear values above 1000000 as they are typed, and a draw with an empty field toasts instead of
 * drawing.
 */
package com.elvalin.randomgenerator;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class NumberTest {
    private NumberFragment tab;
    private EditText from;
    private EditText to;

    @Before
    public void start() {
        tab = Launch.tab(Launch.start(), NumberFragment.class);
        from = Launch.view(tab, R.id.edt_number_from);
        to = Launch.view(tab, R.id.edt_number_to);
    }

    /** Draws n times and returns the distinct values shown. */
    private Set<Integer> draw(int n) {
        // Each result is parsed with Integer.valueOf, so a shown result that is not a number fails
        // the test.
        Set<Integer> seen = new TreeSet<>();
        for (int i = 0; i < n; i++) {
            Launch.click(Launch.view(tab, R.id.img_number_generator));
            seen.add(Integer.valueOf(result()));
        }
        return seen;
    }

    private String result() {
        return ((TextView) Launch.view(tab, R.id.txt_number_result)).getText().toString();
    }

    /**
     * The two panels are always opposite: while the generator is visible, back is gone, and the
     * other way round.
     */
    private void assertGeneratorShown(boolean shown) {
        assertEquals(shown ? View.VISIBLE : View.GONE, Launch.view(tab, R.id.lnl_number_generator).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, Launch.view(tab, R.id.lnl_number_back).getVisibility());
    }

    @Test
    public void repeatDrawsCoverTheRangeGivenInEitherOrder() {
        ((CheckBox) Launch.view(tab, R.id.chk_number_repeat)).setChecked(true);
        // From above to is accepted; the range is 5 to 9 whichever field holds the larger value.
        from.setText("9");
        to.setText("5");
        // 100 draws over 5 values miss one with odds below 1e-9.
        assertEquals(new TreeSet<>(Arrays.asList(5, 6, 7, 8, 9)), draw(100));
        from.setText("7");
        to.setText("7");
        // A one-value range of 7 to 7 only ever gives 7, and under repeat it never ends a round.
        assertEquals(new TreeSet<>(Arrays.asList(7)), draw(3));
        assertGeneratorShown(true);
    }

    @Test
    public void withoutRepeatEachValueComesOnceThenBackClearsTheHistory() {
        from.setText("1");
        to.setText("3");
        Set<Integer> all = new TreeSet<>(Arrays.asList(1, 2, 3));
        // Two draws from 1 to 3 leave the round open; the third must give the remaining value and
        // end it.
        Set<Integer> seen = draw(2);
        assertGeneratorShown(true);
        seen.addAll(draw(1));
        assertEquals(all, seen);
        assertGeneratorShown(false);

        // Back forgets the drawn values, so a full round of three distinct values is possible
        // again.
        Launch.click(Launch.view(tab, R.id.img_number_back));
        assertGeneratorShown(true);
        assertEquals(all, draw(3));
        assertGeneratorShown(false);
    }

    @Test
    public void switchingRepeatModeStartsANewRound() {
        from.setText("1");
        to.setText("3");
        draw(2);
        // The history of the old mode must go, or the round would end after one more draw.
        CheckBox repeat = Launch.view(tab, R.id.chk_number_repeat);
        repeat.setChecked(true);
        repeat.setChecked(false);
        // Three distinct values from three draws shows that the two draws made before the mode
        // switch were forgotten.
        assertEquals(3, draw(3).size());
        assertGeneratorShown(false);
    }

    @Test
    public void emptyFieldToastsAndOutOfRangeIsCleared() {
        to.setText("3");
        Launch.click(Launch.view(tab, R.id.img_number_generator));
        // The expected toast texts end with a space.
        assertEquals("Please input Number in From ", ShadowToast.getTextOfLatestToast());
        from.setText("1");
        to.setText("");
        Launch.click(Launch.view(tab, R.id.img_number_generator));
        assertEquals("Please input Number in To ", ShadowToast.getTextOfLatestToast());
        assertEquals("", result());

        to.setText("1000000");
        // 1000000 is the top of the allowed range and stays, while 1000001 is cleared as it is
        // typed.
        assertEquals("1000000", to.getText().toString());
        to.setText("1000001");
        assertEquals("", to.getText().toString());
        assertEquals("Please input a number between 0 and 1000000", ShadowToast.getTextOfLatestToast());
        // Digits past int's range, as a paste can leave them, must not reach the draw's parse.
        ShadowToast.reset();
        // Eleven digits, beyond int's range, must be cleared with the same range toast.
        to.setText("99999999999");
        assertEquals("", to.getText().toString());
        assertEquals("Please input a number between 0 and 1000000", ShadowToast.getTextOfLatestToast());
        Launch.click(Launch.view(tab, R.id.img_number_generator));
        // The cleared field then counts as empty when drawing.
        assertEquals("Please input Number in To ", ShadowToast.getTextOfLatestToast());
    }
}
