/*
 * Called with the player's choice in the exit prompt.
 */
package com.norlavex.platform.interfaces;

public interface AGPExitProcessListener {

    void onExitProcess(boolean exit);
}
