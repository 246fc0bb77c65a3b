package com.norlavex.platform.b;

import android.content.Context;

/**
 * The stored accounts, under the name the user center uses.
 */
public class b extends AGPDBHelper {

    public b(Context context) {
        super(context);
    }
}
