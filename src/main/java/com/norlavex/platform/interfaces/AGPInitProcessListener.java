/*
 * Callback for initialisation, with a result code and data.
 */
package com.norlavex.platform.interfaces;

public interface AGPInitProcessListener {

    void onInitProcess(int code, String data);
}
