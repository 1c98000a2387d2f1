package com.elvalin.common;

/**
 * Gives access to the billing manager of the screen that owns it.
 */
public interface BillingProvider {
    BillingManager getBillingManager();
}
