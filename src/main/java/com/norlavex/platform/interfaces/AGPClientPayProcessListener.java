/*
 * Callbacks for a pay call: finished with its order, error, or cancel.
 */
package com.norlavex.platform.interfaces;

public interface AGPClientPayProcessListener {

    void onClientPayFinish(String eorder);

    void onClientPayError();

    void onClientPayCancel();
}
