/*
 * Robolectric test of the dice tab. For each die count, it selects the spinner entry, taps the
 * generator image repeatedly, and checks the eight image slots. Every visible slot must show one
 * of the six face drawables, the number of visible slots must equal the count, and the faces must
 * add up to the sum text.
 */
package com.elvalin.randomgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiceTest {
    /**
     * The layout's eight die slots: two in the first row and six in the second.
     */
    private static final int[] SLOTS = {R.id.img_dice_row_first_one, R.id.img_dice_row_first_two,
            R.id.img_dice_row_second_one, R.id.img_dice_row_second_two, R.id.img_dice_row_second_three,
            R.id.img_dice_row_second_four, R.id.img_dice_row_second_five, R.id.img_dice_row_second_six};
    /**
     * Face drawables in value order, so index k stands for a roll of k + 1.
     */
    private static final int[] FACES = {R.drawable.img_dice_one, R.drawable.img_dice_two, R.drawable.img_dice_three,
            R.drawable.img_dice_four, R.drawable.img_dice_five, R.drawable.img_dice_six};

    @Test
    public void rollShowsOneFacePerChosenDieAndTheirSum() {
        DiceFragment tab = Launch.tab(Launch.start(), DiceFragment.class);
        // Counts go up and down, so slots of the layout before must hide again. A slot showing the
        // wrong die differs from the sum in 20 rolls with odds of a miss below 1e-15.
        for (int dice : new int[] {2, 1, 6, 3, 5, 4}) {
            ((Spinner) Launch.view(tab, R.id.spn_dice_number)).setSelection(dice - 1);
            // Lets the spinner's selection callback run, so the layout for the new count is
            // applied before rolling.
            Launch.idle();
            for (int roll = 0; roll < 20; roll++) {
                Launch.click(Launch.view(tab, R.id.img_dice_generator));
                int shown = 0;
                int sum = 0;
                for (int slot : SLOTS) {
                    ImageView image = Launch.view(tab, slot);
                    // isShown is also false when a parent is hidden, so slots of a hidden row are
                    // skipped.
                    if (!image.isShown()) continue;
                    shown++;
                    // Found by matching the drawable's resource id against FACES; a result of 6
                    // means no face matched.
                    int face = 0;
                    while (face < 6 && FACES[face] != shadowOf(image.getDrawable()).getCreatedFromResId()) face++;
                    assertTrue("a shown slot without a face", face < 6);
                    sum += face + 1;
                }
                // Exactly one slot shows per chosen die; for 3 dice, three of the eight slots
                // show.
                assertEquals(dice, shown);
                assertEquals(String.valueOf(sum), ((TextView) Launch.view(tab, R.id.txt_dice_sum)).getText().toString());
            }
        }
    }
}
