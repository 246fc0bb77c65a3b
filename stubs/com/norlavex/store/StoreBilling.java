package com.norlavex.store;

import android.app.Activity;

/**
 * STAND-IN for the store's billing, not rebuilt: every purchase answers unpaid; only a test's own
 * call to setPaid makes it answer paid.
 */
public class StoreBilling {

    private static boolean paid = false;

    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * @return true when the store charged the player
     */
    public static boolean purchase(Activity activity, String sku, String orderId) {
        return paid;
    }
}
