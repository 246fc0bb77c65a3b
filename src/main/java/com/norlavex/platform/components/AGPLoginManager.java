package com.norlavex.platform.components;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.norlavex.agp.R;
import com.norlavex.platform.a.AGPPlayer;
import com.norlavex.platform.b.AGPDBHelper;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;

/**
 * Logs players in through the platform, keeps the game's login listener and the current player.
 */
public class AGPLoginManager {

    private static AGPLoginManager instance;

    private AGPLoginProcessListener callback;
    private AGPPlayer lastPlayer = new AGPPlayer();
    private AGPPlayer pendingPlayer;
    private Context context;

    public static synchronized AGPLoginManager getInstance() {
        if (instance == null) {
            instance = new AGPLoginManager();
        }
        return instance;
    }

    public AGPLoginProcessListener getCallback() {
        return callback;
    }

    public void setCallback(AGPLoginProcessListener callback) {
        this.callback = callback;
    }

    /** The player logged in, or else the last one stored. */
    public AGPPlayer getLastPlayer() {
        return lastPlayer;
    }

    public void setLastPlayer(AGPPlayer player) {
        lastPlayer = player;
    }

    /**
     * Logs the player in by its account type; the answer reaches the screen in front.
     *
     * @param isSwitch       the session logged in ends first: the player switches account
     * @param isShowProgress the screen shows its progress until the answer
     */
    public void login(Activity activity, boolean isSwitch, boolean isShowProgress, AGPPlayer player) {
        context = activity.getApplicationContext();
        if (isSwitch && NativeManager.isLogin()) {
            NativeManager.requestLogout();
        }
        if (isShowProgress && activity instanceof AGPBaseActivity) {
            ((AGPBaseActivity) activity).showProgress();
        }
        pendingPlayer = player;
        String type = player.getAccountType();
        String account = AppUtil.deCode(player.getUserAccount());
        String password = AppUtil.deCode(player.getUserPassword());
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("0".equals(type)) {
            NativeManager.requestGuestLogin(deviceId);
        } else if ("1".equals(type) && !FormatUtil.isEmpty(account) && !FormatUtil.isEmpty(password)) {
            NativeManager.requestLogin(account, password);
        } else if (type.matches("[2-5]")) {
            NativeManager.requestChannelLogin(type, deviceId);
        } else {
            AGPPlatformManager.getInstance().onResult(Action.Request.LOGIN.ordinal(),
                    Action.Response.AUTHENTICATION_FAIL.ordinal(), activity.getString(R.string.egls_agp_sys_tip_3));
        }
    }

    /**
     * On success the pending player gets its uid and token, is stored as the last to log in,
     * becomes the current player, and the game's listener hears of it.
     */
    void onLoginResult(int response) {
        AGPPlayer player = pendingPlayer;
        pendingPlayer = null;
        if (player == null || response != Action.Response.SUCCESS.ordinal()) {
            return;
        }
        String uid = NativeManager.getLoginPassportAccountId();
        String token = NativeManager.getLoginToken();
        player.setEglsUid(AppUtil.enCode(uid));
        player.setEglsToken(token);
        if ("1".equals(player.getAccountType()) && FormatUtil.isEmpty(player.getNickName())) {
            player.setNickName(AppUtil.deCode(player.getUserAccount()));
        }
        AGPDBHelper agpDBHelper = new AGPDBHelper(context);
        agpDBHelper.savePlayer(player);
        agpDBHelper.close();
        lastPlayer = player;
        if (callback != null) {
            callback.onLoginProcess(0, token, uid, player.getAccountType(), player.getChannelUid());
        }
    }
}
