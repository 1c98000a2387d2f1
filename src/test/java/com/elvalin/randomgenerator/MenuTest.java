/*
 * Robolectric tests of the action bar menu, the pulsing image, the back button and billing. Each
 * test holds its activity controller so it can later pause, resume or destroy the activity. It
 * clicks a menu entry or button and then checks the started intent, the dialog, the toast or the
 * finishing state. setSellsForTest decides whether the billing client sells, and so whether a
 * purchase toasts "Buy Success" or "Buy Fail".
 */
package com.elvalin.randomgenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * Market URI that the rate entry and the back dialog's rate button open first.
     */
    private static final String MARKET = "market://details?id=com.elvalin.randomgenerator";

    /**
     * Field initializers run per test instance, so each test gets its own freshly launched
     * activity.
     */
    private final ActivityController<MainActivity> controller = Launch.launcher();
    private final MainActivity activity = controller.get();
    private final ShadowActivity shadow = shadowOf(activity);

    {
        // This instance initializer runs after the fields above, so the splash is over before any
        // test body starts.
        Launch.waitOutSplash();
    }

    @After
    public void unpaid() {
        // Turns selling off again so a test that enabled it cannot affect the next one.
        BillingClient.setSellsForTest(false);
    }

    /**
     * Opens the menu dialog from the action bar image, clicks one entry, and returns the menu so
     * the caller can check whether it closed.
     */
    private Dialog menuItem(int id) {
        Launch.click(activity.findViewById(R.id.img_action_bar));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        Launch.click(menu.findViewById(id));
        return menu;
    }

    /**
     * Data of the next intent the activity started; each call consumes one started intent.
     */
    private Uri nextStarted() {
        return shadow.getNextStartedActivity().getData();
    }

    @Test
    public void donateFailsUnpaidAndSucceedsWhenTheStoreSells() {
        // Donate closes the menu, and while the store does not sell, the purchase reports failure.
        assertFalse(menuItem(R.id.lnl_menu_donate).isShowing());
        assertEquals("Buy Fail", ShadowToast.getTextOfLatestToast());

        BillingClient.setSellsForTest(true);
        menuItem(R.id.lnl_menu_donate);
        assertEquals("Buy Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPurchaseThatCannotStartFails() {
        // After destroy, the flow is expected not to launch, so buyItem calls onFail directly, and
        // that must still toast.
        controller.pause().stop().destroy();
        activity.getBillingManager().buyItem(0);
        assertEquals("Buy Fail", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStore() {
        menuItem(R.id.lnl_menu_rate);
        assertEquals(MARKET, nextStarted().toString());

        // The browser is registered for the web URI, and activity checks are turned on. The market
        // intent then no longer resolves, so rate must fall back to the web page.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.elvalin.randomgenerator"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        menuItem(R.id.lnl_menu_rate);
        assertEquals(web.getData(), nextStarted());
    }

    @Test
    public void shareAndMoreOpenTheirPages() {
        menuItem(R.id.lnl_menu_share);
        // Share goes through a chooser that wraps a send intent whose text carries the app's store
        // page.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.elvalin.randomgenerator"));

        menuItem(R.id.lnl_menu_more);
        // More opens the developer's store page.
        assertEquals("https://play.google.com/store/apps/developer?id=Sample Studio", nextStarted().toString());
    }

    @Test
    public void aboutOpensAndOkClosesIt() {
        menuItem(R.id.lnl_menu_about);
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog shows the version name and closes on OK.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.txt_about_version)).getText().toString());
        Launch.click(about.findViewById(R.id.lnl_about_ok));
        assertFalse(about.isShowing());
    }

    @Test
    public void exitLeavesTheApp() {
        menuItem(R.id.lnl_menu_exit);
        // Exit finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingThePulsingImageStopsItAndBuysItemZero() {
        View image = activity.findViewById(R.id.img_random);
        // The image pulses from launch, which its running animation shows.
        assertNotNull(image.getAnimation());
        BillingClient.setSellsForTest(true);
        Launch.click(image);
        // The tap clears the animation and buys item 0, the donation.
        assertNull(image.getAnimation());
        assertEquals("Buy Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksForARatingWhoseRateOpensTheMarketAndMovesBack() {
        activity.onBackPressed();
        // Rate on the back dialog opens the market, then moves the task back rather than
        // finishing.
        Launch.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_rate_ok));
        assertEquals(MARKET, nextStarted().toString());
        assertTrue(shadow.isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void laterOfTheRatingOnlyMovesBack() {
        activity.onBackPressed();
        Dialog rate = ShadowDialog.getLatestDialog();
        Launch.click(rate.findViewById(R.id.btn_dialog_rate_later));
        assertFalse(rate.isShowing());
        // Later starts nothing and only moves the task back.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(shadow.isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resumeQueriesOwnedPurchases() {
        BillingClient.setSellsForTest(true);
        menuItem(R.id.lnl_menu_donate);
        // Clears the toast from the purchase above, so a new "Buy Success" can only come from the
        // resume.
        ShadowToast.reset();
        // Resume must query owned purchases, so the donation bought above reports success again.
        controller.pause().resume();
        assertEquals("Buy Success", ShadowToast.getTextOfLatestToast());
    }
}
