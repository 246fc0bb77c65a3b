/*
 * Delivers game commands to the activity's AGMInteractionListener on the main thread.
 * handleMessage(Message) accepts only messages whose obj is an AGMCommand and passes them to the
 * public overload. That overload switches on getCommandId, casts each command to the bean class
 * AGMCommander.parse builds for that id, and calls the matching listener method. Ids that parse
 * leaves as plain AGMCommand get only the raw fields, or nothing for INIT_OK. Without a listener,
 * every command is dropped.
 */
package com.norlavex.manager.components;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.norlavex.manager.bean.AGMCommander;
import com.norlavex.manager.interfaces.AGMInteractionListener;

/**
 * Hands the game's commands to the activity on the main thread. The base handling calls the
 * listener method that matches the command id; subclasses add the game's extra commands.
 */
public class AGMNativeHandler extends Handler {

    private AGMInteractionListener listener;

    public AGMNativeHandler() {
        // Bound to the main looper, so listener calls run on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
    }

    public void setInteractionListener(AGMInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.what is never read; the id comes from the command itself, and any other obj is
        // ignored.
        if (msg.obj instanceof AGMCommander.AGMCommand) {
            handleMessage((AGMCommander.AGMCommand) msg.obj);
        }
    }

    public void handleMessage(AGMCommander.AGMCommand agmCmd) {
        // Commands that arrive before a listener is set are dropped, not queued.
        if (listener == null) {
            return;
        }
        String[] fields = agmCmd.getFields();
        switch (agmCmd.getCommandId()) {
            case AGMCommander.INIT_OK:
                listener.callbackInitOK();
                break;
            case AGMCommander.LOGIN:
                // Each cast relies on AGMCommander.parse; a command with this id built as a plain
                // AGMCommand would throw ClassCastException here.
                listener.sdkLogin((AGMCommander.LoginCmd) agmCmd);
                break;
            case AGMCommander.LOGOUT:
                listener.sdkLogout((AGMCommander.LogoutCmd) agmCmd);
                break;
            case AGMCommander.USER_CENTER:
                listener.sdkUserCenter((AGMCommander.UserCenterCmd) agmCmd);
                break;
            case AGMCommander.SWITCH_ACCOUNT:
                listener.sdkChangeAccount((AGMCommander.SwitchAccountCmd) agmCmd);
                break;
            case AGMCommander.SET_TOOL_BOX:
                listener.sdkSetToolBox((AGMCommander.SetFloatViewCmd) agmCmd);
                break;
            case AGMCommander.PURCHASE:
                listener.sdkPayment((AGMCommander.PurchaseCmd) agmCmd);
                break;
            case AGMCommander.CUSTOMER_SERVICE:
                listener.sdkCustomerService((AGMCommander.CustomerServiceCmd) agmCmd);
                break;
            // The six data ids share UserInfoSubmitCmd, so only the case chosen here tells them
            // apart for the listener.
            case AGMCommander.ENTER_GAME_DATA:
                listener.sdkEnterGameData((AGMCommander.UserInfoSubmitCmd) agmCmd);
                break;
            case AGMCommander.CREATE_ROLE_DATA:
                listener.sdkCreateRoleData((AGMCommander.UserInfoSubmitCmd) agmCmd);
                break;
            case AGMCommander.LOGOUT_DATA:
                listener.sdkLogoutData((AGMCommander.UserInfoSubmitCmd) agmCmd);
                break;
            case AGMCommander.EXIT_GAME_DATA:
                listener.sdkExitGameData((AGMCommander.UserInfoSubmitCmd) agmCmd);
                break;
            case AGMCommander.ROLE_LEVEL_UP_DATA:
                listener.sdkRoleLevelUpData((AGMCommander.UserInfoSubmitCmd) agmCmd);
                break;
            case AGMCommander.SELECT_SERVER_DATA:
                listener.sdkPlayerSelectServerData((AGMCommander.UserInfoSubmitCmd) agmCmd);
                break;
            case AGMCommander.BEGINNER_MISSION_STATUS:
                listener.sdkBeginnerMissionStatus((AGMCommander.BeginnerMissionStatusCmd) agmCmd);
                break;
            case AGMCommander.START_APP:
                // These ids have no bean, so the listener gets the fields after the id as an
                // array; for example, "16|a|b" gives ["a","b"].
                listener.sdkStartApp(fields);
                break;
            case AGMCommander.AUTH_SUCCESS:
                listener.sdkAuthSuccess(fields);
                break;
            case AGMCommander.AUTH_FAILED:
                listener.sdkAuthFailed(fields);
                break;
            case AGMCommander.EXIT_APP:
                listener.sdkExitApp(fields);
                break;
            case AGMCommander.BACK_LOGIN:
                listener.sdkBackLogin(fields);
                break;
            case AGMCommander.SDK_SHARE:
                listener.sdkShare((AGMCommander.SDKShareCmd) agmCmd);
                break;
            case AGMCommander.WECHAT_SHARE:
                listener.sdkWeChatShare((AGMCommander.ShareCmd) agmCmd);
                break;
            case AGMCommander.WEIBO_SHARE:
                listener.sdkWeiBoShare((AGMCommander.ShareCmd) agmCmd);
                break;
            case AGMCommander.QQ_SHARE:
                listener.sdkQQShare((AGMCommander.ShareCmd) agmCmd);
                break;
            case AGMCommander.FACEBOOK_SHARE:
                listener.sdkFacebookShare((AGMCommander.ShareCmd) agmCmd);
                break;
            case AGMCommander.LINE_SHARE:
                listener.sdkLINEShare((AGMCommander.ShareCmd) agmCmd);
                break;
            case AGMCommander.NAVER_CAFE_SHARE:
                listener.sdkNaverCafeShare((AGMCommander.ShareCmd) agmCmd);
                break;
            case AGMCommander.NET_CONN_CHANGE:
                listener.netConnChange(fields);
                break;
            // Any other id, including one not defined in AGMCommander, is ignored here.
            default:
                break;
        }
    }
}
