/*
 * Callbacks for a login: token failure, success with its details, or cancel.
 */
package com.norlavex.platform.interfaces;

public interface AGPLoginProcessListener {

    void onTokenFailure();

    void onLoginProcess(int code, String token, String uid, String loginType, String openId);

    void onLoginCancel();
}
