package com.norlavex.platform.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer.
 */
public class f {

    public static void a(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
