/*
 * Runs MainActivity under Robolectric and checks two things. First, a launch opens on a splash
 * with the action bar hidden; once the splash is waited out, it gives way to a six-page pager
 * whose tab strip shows each title in order. Second, every tab's banner is visible with an active
 * network and gone on an activity started after the network is removed.
 */
package com.elvalin.randomgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Indexed by page position, so the order must match the pager adapter's page order.
     */
    private static final String[] TITLES = {"Number", "Yes/No", "ABCD", "Dice", "List", "Cast Lots"};
    /**
     * One banner container per tab, in the same tab order as TITLES.
     */
    private static final int[] BANNERS = {R.id.lnl_number_ad_view, R.id.lnl_yes_no_ad_view,
            R.id.lnl_abcd_ad_view, R.id.lnl_dice_ad_view, R.id.lnl_list_ad_view, R.id.lnl_cast_lots_ad_view};

    @Test
    public void launcherShowsSplashThenSixTitledTabs() {
        // Launch.launcher() is used here rather than Launch.start(), so the splash state can be
        // checked before Launch.waitOutSplash() runs.
        MainActivity activity = Launch.launcher().get();
        View pager = activity.findViewById(R.id.viewpager_main);
        View splash = activity.findViewById(R.id.lnl_load_background);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, splash.getVisibility());

        Launch.waitOutSplash();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.VISIBLE, pager.getVisibility());

        ViewPager viewPager = (ViewPager) pager;
        PagerTabStrip strip = activity.findViewById(R.id.tab_main_layout);
        assertEquals(6, viewPager.getAdapter().getCount());
        // Checking the fragment manager as well means the adapter's count of six is not enough by
        // itself to pass.
        assertEquals(6, activity.getSupportFragmentManager().getFragments().size());
        for (int i = 0; i < TITLES.length; i++) {
            // Passing false skips the scroll animation, and the idle call afterwards lets the
            // strip lay out the new titles before its middle child is read.
            viewPager.setCurrentItem(i, false);
            Launch.idle();
            // The strip's children are the previous, current and next titles.
            assertEquals(TITLES[i], ((TextView) strip.getChildAt(1)).getText().toString());
        }
    }

    @Test
    public void tabsShowTheirBannerOnlyWithANetwork() {
        MainActivity online = Launch.start();
        for (int id : BANNERS) assertEquals(View.VISIBLE, online.findViewById(id).getVisibility());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network only matters for what is checked afterwards, so a second
        // activity is started for the offline check instead of rechecking online.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Launch.start();
        for (int id : BANNERS) assertEquals(View.GONE, offline.findViewById(id).getVisibility());
    }
}
