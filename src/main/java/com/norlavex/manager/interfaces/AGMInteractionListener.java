/*
 * Contract the game's activity implements. AGMHelper registers such an activity with
 * AGMNativeHandler, which calls callbackInitOK and the sdk and netConnChange methods on the main
 * thread, one per command id. exit is called from AGMHelper.exitGame.
 */
package com.norlavex.manager.interfaces;

import android.os.Bundle;

import com.norlavex.manager.bean.AGMCommander;

/**
 * What the game's activity does for the game: the base commands and the helper's calls.
 */
public interface AGMInteractionListener {

    void exit();

    /**
     * Called for INIT_OK with no arguments, since that command has no bean.
     */
    void callbackInitOK();

    void sdkInit(Bundle savedInstanceState);

    void sdkLogin(AGMCommander.LoginCmd loginCmd);

    void sdkLogout(AGMCommander.LogoutCmd logoutCmd);

    void sdkUserCenter(AGMCommander.UserCenterCmd userCenterCmd);

    void sdkChangeAccount(AGMCommander.SwitchAccountCmd switchAccountCmd);

    void sdkSetToolBox(AGMCommander.SetFloatViewCmd setFloatViewCmd);

    void sdkPayment(AGMCommander.PurchaseCmd purchaseCmd);

    void sdkCustomerService(AGMCommander.CustomerServiceCmd customerServiceCmd);

    void sdkEnterGameData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd);

    void sdkCreateRoleData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd);

    void sdkLogoutData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd);

    void sdkExitGameData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd);

    void sdkRoleLevelUpData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd);

    void sdkPlayerSelectServerData(AGMCommander.UserInfoSubmitCmd cmd);

    void sdkBeginnerMissionStatus(AGMCommander.BeginnerMissionStatusCmd beginnerMissionStatusCmd);

    /**
     * objects holds the raw fields after the command id, unparsed, as it does for every String[]
     * method here.
     */
    void sdkStartApp(String[] objects);

    void sdkAuthSuccess(String[] objects);

    void sdkAuthFailed(String[] objects);

    void sdkExitApp(String[] objects);

    void sdkBackLogin(String[] objects);

    void sdkShare(AGMCommander.SDKShareCmd sdkShareCmd);

    /**
     * All six platform shares receive a ShareCmd with no typed getters, so read them through
     * getFields and getCommandId.
     */
    void sdkWeChatShare(AGMCommander.ShareCmd shareCmd);

    void sdkWeiBoShare(AGMCommander.ShareCmd shareCmd);

    void sdkQQShare(AGMCommander.ShareCmd shareCmd);

    void sdkFacebookShare(AGMCommander.ShareCmd shareCmd);

    void sdkLINEShare(AGMCommander.ShareCmd shareCmd);

    void sdkNaverCafeShare(AGMCommander.ShareCmd shareCmd);

    void netConnChange(String[] objects);
}
