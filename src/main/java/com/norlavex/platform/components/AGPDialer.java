/*
 * Opens the dial screen with the number filled in as a tel: URI; the call itself isn't placed.
 */
package com.norlavex.platform.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer.
 */
public class AGPDialer {

    public static void dial(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
