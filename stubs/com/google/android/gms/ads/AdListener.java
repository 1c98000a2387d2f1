// Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

/**
 * Hears the events of an interstitial; the app overrides only onAdClosed.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
