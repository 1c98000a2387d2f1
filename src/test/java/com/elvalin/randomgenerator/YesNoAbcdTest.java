/*
 * Drives the Yes/No and ABCD tabs of a started MainActivity through series of draws. A number
 * typed into the count field sets how many draws a series takes, and each generator click shows
 * one face image. The last draw hides the generator panel and shows a back panel with a summary of
 * how often each face came up; back then starts a new series. Faces are told apart by the drawable
 * resource each result image was created from. The tests also check that lowering the count
 * mid-series ends it at the next draw, and that empty or out-of-range counts are refused.
 */
package com.elvalin.randomgenerator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class YesNoAbcdTest {
    // Views of a tab: count field, result image, generator, generator panel, back panel, summary, back.
    private static final int[] YES_NO = {R.id.edt_yes_no_number, R.id.img_yes_no, R.id.img_yes_no_generator,
            R.id.lnl_yes_no_generator, R.id.lnl_yes_no_back, R.id.txt_yes_no_sum, R.id.img_yes_no_back};
    /**
     * Same order as YES_NO, because assertSeries and the other tests pick views by index.
     */
    private static final int[] ABCD = {R.id.edt_abcd_number, R.id.img_abcd, R.id.img_abcd_generator,
            R.id.lnl_abcd_generator, R.id.lnl_abcd_back, R.id.txt_abcd_sum, R.id.img_abcd_back};

    private MainActivity activity;

    @Before
    public void start() {
        // Each test gets a fresh activity, so a series left open by one test does not carry into
        // the next.
        activity = Launch.start();
    }

    /**
     * Plays two series of 60 draws with a back in between. Each summary must end the series on the
     * last draw and count the faces shown; 60 draws leave a face unseen with odds below 1e-7, so a
     * tally that back does not reset shows in the second summary.
     */
    private static void assertSeries(Fragment tab, int[] ids, int[] faces, String summary) {
        ((EditText) Launch.view(tab, ids[0])).setText("60");
        View generator = Launch.view(tab, ids[3]);
        View back = Launch.view(tab, ids[4]);
        for (int round = 0; round < 2; round++) {
            // Integer rather than int, so the array can be passed as the varargs of String.format
            // in the summary check.
            Integer[] counts = new Integer[faces.length];
            Arrays.fill(counts, 0);
            for (int i = 0; i < 60; i++) {
                assertEquals(View.VISIBLE, generator.getVisibility());
                Launch.click(Launch.view(tab, ids[2]));
                ImageView image = Launch.view(tab, ids[1]);
                // The resource id the image's drawable was created from, so faces are compared by
                // resource rather than by drawable instance.
                int face = shadowOf(image.getDrawable()).getCreatedFromResId();
                int k = 0;
                while (faces[k] != face) k++;
                counts[k]++;
            }
            // With the count at 60, the sixtieth draw must have closed the series: generator panel
            // hidden, back panel shown.
            assertEquals(View.GONE, generator.getVisibility());
            assertEquals(View.VISIBLE, back.getVisibility());
            // For example, 31 yes and 29 no must read "Sum: 60 - Yes: 31 - No: 29"; the two tabs
            // space their summaries differently, so each caller passes its own format.
            assertEquals(String.format(summary, (Object[]) counts), ((TextView) Launch.view(tab, ids[5])).getText().toString());
            // Pressing back ends the first round; the second round then checks that the counts
            // restart from zero.
            Launch.click(Launch.view(tab, ids[6]));
            assertEquals(View.GONE, back.getVisibility());
        }
    }

    @Test
    public void yesNoSeriesEndsInASummaryAndBackStartsANewOne() {
        assertSeries(Launch.tab(activity, YesNoFragment.class), YES_NO,
                new int[] {R.drawable.img_yes, R.drawable.img_no}, "Sum: 60 - Yes: %d - No: %d");
    }

    @Test
    public void abcdSeriesEndsInASummaryAndBackStartsANewOne() {
        assertSeries(Launch.tab(activity, AbcdFragment.class), ABCD, new int[] {R.drawable.img_answer_a,
                R.drawable.img_answer_b, R.drawable.img_answer_c, R.drawable.img_answer_d},
                "Sum:60 - A:%d - B:%d - C:%d - D:%d");
    }

    @Test
    public void loweringTheCountBelowTheDrawsMadeEndsTheSeriesAtTheNextDraw() {
        Fragment tab = Launch.tab(activity, YesNoFragment.class);
        EditText count = Launch.view(tab, YES_NO[0]);
        count.setText("10");
        for (int i = 0; i < 5; i++) {
            Launch.click(Launch.view(tab, YES_NO[2]));
        }
        // Five of ten draws are done and the count is lowered to 3, already below the draws made;
        // the next click is the sixth draw and must end the series, so the sum reads 6.
        count.setText("3");
        Launch.click(Launch.view(tab, YES_NO[2]));
        assertEquals(View.VISIBLE, Launch.view(tab, YES_NO[4]).getVisibility());
        String[] sum = ((TextView) Launch.view(tab, YES_NO[5])).getText().toString().split("\\D+");
        // "Sum: 6 - Yes: y - No: n" splits into "", 6, y, n.
        assertEquals("6", sum[1]);
        // The Yes and No tallies must add up to the six draws actually made.
        assertEquals(6, Integer.parseInt(sum[2]) + Integer.parseInt(sum[3]));
    }

    @Test
    public void emptyCountToastsAndCountsOutside1To99AreCleared() {
        for (Fragment tab : new Fragment[] {Launch.tab(activity, YesNoFragment.class), Launch.tab(activity, AbcdFragment.class)}) {
            // Picks the view ids by fragment type, since both tabs run the same checks.
            int[] ids = tab instanceof YesNoFragment ? YES_NO : ABCD;
            // The count field is still empty here, so the click must only toast and leave the
            // result image on its border placeholder.
            Launch.click(Launch.view(tab, ids[2]));
            assertEquals("Please input Number of Random Generate", ShadowToast.getTextOfLatestToast());
            ImageView image = Launch.view(tab, ids[1]);
            assertEquals(R.drawable.border_display_common, shadowOf(image.getDrawable()).getCreatedFromResId());

            EditText count = Launch.view(tab, ids[0]);
            // Each pair is the typed text and the text expected to remain. 0, 100 and an 11-digit
            // value beyond int range must be cleared with a toast. The bounds 1 and 99 must stay,
            // with no toast.
            for (String[] typed : new String[][] {{"0", ""}, {"100", ""}, {"99999999999", ""}, {"1", "1"}, {"99", "99"}}) {
                // Resetting first keeps a toast from the previous entry from being read as this
                // entry's.
                ShadowToast.reset();
                count.setText(typed[0]);
                assertEquals(typed[1], count.getText().toString());
                assertEquals(typed[1].isEmpty() ? "Please input a number between 1 and 99" : null,
                        ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
