/*
 * Called with whether the share came back reported as successful.
 */
package com.norlavex.platform.interfaces;

public interface AGPShareProcessListener {

    void onShareProcess(boolean success);
}
