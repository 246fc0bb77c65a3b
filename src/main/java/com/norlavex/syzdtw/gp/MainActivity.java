/*
 * Hosts the game and connects script commands, which arrive through AGMHelper as
 * AGMInteractionListener calls, to the AGPManager platform SDK. In onCreate the activity registers
 * a handler with the helper, whose onCreated callback then runs sdkInit to read manifest meta-data
 * and start the platform SDK. The activity forwards lifecycle, activity-result, permission, intent
 * and key events to the helpers. Login, share, payment and exit call platform functions, and login
 * and share report back by running named scripts through the helper. Between the call and its
 * result, the callback script names wait in static AGMBase fields; many listener methods are
 * empty.
 */
package com.norlavex.syzdtw.gp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.norlavex.manager.bean.AGMCommander;
import com.norlavex.manager.components.AGMBase;
import com.norlavex.manager.components.AGMHelper;
import com.norlavex.manager.components.AGMNativeHandler;
import com.norlavex.manager.components.AGMTester;
import com.norlavex.manager.interfaces.AGMInteractionListener;
import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPExitProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.interfaces.AGPShareProcessListener;
import com.norlavex.support.utils.AppUtil;

public class MainActivity extends Activity implements AGMInteractionListener {

    public static MainActivity me;

    /**
     * Filled by initData from string or int meta-data; if it stays null, the login payload
     * contains the text "null" in its place.
     */
    private String eglsAppId = null;
    /**
     * Passed to each login call; set from meta-data at init and again after each successful login,
     * and cleared when the token fails.
     */
    private boolean isOpenAutoLogin = false;
    /**
     * Both flags are read from meta-data in initData, with false as the default and as the value
     * on failure.
     */
    private boolean isLocalMode = false;
    private boolean isEnableWeChatSignIn = false;
    private AGMNativeHandler mAGMNativeHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static handle to the latest created activity, cleared when it is destroyed. The login
        // callback reads app meta-data through it.
        me = this;
        // A new handler instance is made each time an activity is created.
        mAGMNativeHandler = EGLSLibManager.getAGMNativeHandler();
        // Platform initialisation waits for the helper's onCreated callback, so the helper is
        // always set up before sdkInit runs.
        AGMHelper.getInstance().onCreate(this, mAGMNativeHandler, new AGMHelper.OnAGMHelperListener() {
            @Override
            public void onCreated() {
                MainActivity.this.sdkInit(savedInstanceState);
            }

            @Override
            public void onTypeContentChanged(String lastTypeContent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause go to the platform first and then the helper, while stop goes only to
        // the helper.
        AGPManager.onResume();
        AGMHelper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AGPManager.onPause();
        AGMHelper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AGMHelper.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AGPManager.onDestroy();
        AGMHelper.getInstance().onDestroy();
        // Cleared only if this instance is still the stored one, so a newer activity created
        // before this one is destroyed keeps its reference.
        if (me == this) {
            me = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the launching intent, so later getIntent calls return this one.
        setIntent(intent);
        AGMHelper.getInstance().onNewIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AGPManager.onActivityResult(requestCode, resultCode, data);
        AGMHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Android 6.0运行权限
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AGPManager.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        AGMHelper.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void callbackInitOK() {
    }

    @Override
    public void sdkInit(Bundle savedInstanceState) {
        initData();
        // The version name is handed to the platform, and the init result code and data are
        // ignored.
        AGPManager.initSDK(this, AppUtil.getVersionName(this), new AGPInitProcessListener() {
            @Override
            public void onInitProcess(int code, String data) {
            }
        });
    }

    @Override
    public void sdkLogin(AGMCommander.LoginCmd loginCmd) {
        // A null command does nothing, and no callback script is run.
        if (loginCmd != null) {
            // Stored statically so the asynchronous callback can read it; a second login before
            // the first result overwrites it.
            AGMBase.loginCallbackScript = loginCmd.getLoginCallbackScriptName();
            AGPManager.eglsLogin(isOpenAutoLogin, new AGPLoginProcessListener() {
                @Override
                public void onTokenFailure() {
                    // Runs the fixed logout script with "0|0" and turns auto-login off for the
                    // next login call.
                    AGMHelper.getInstance().runScripts("Channel_logout_callback", "0|0");
                    isOpenAutoLogin = false;
                }

                @Override
                public void onLoginProcess(int code, String token, String uid, String loginType, String openId) {
                    if (code == 0) {
                        // The payload is token|appId|uid followed by three empty fields, e.g.
                        // token "abc", app id "12345", uid "7" gives "abc|12345|7|||"; a non-zero
                        // code runs no script.
                        AGMHelper.getInstance().runScripts(AGMBase.loginCallbackScript, token + "|" + eglsAppId + "|" + uid + "|||");

                        try {
                            // Reads again without a default, so a missing key gives false; any
                            // failure in the read also leaves it false.
                            isOpenAutoLogin = AppUtil.getAppMeta(me).getBoolean("isOpenAutoLogin");
                            AGMTester.printDebug("isOpenAutoLogin = " + isOpenAutoLogin);
                        } catch (Exception e) {
                            e.printStackTrace();
                            isOpenAutoLogin = false;
                        }
                    }
                }

                @Override
                public void onLoginCancel() {
                }
            });
        }
    }

    @Override
    public void sdkLogout(AGMCommander.LogoutCmd logoutCmd) {
    }

    @Override
    public void sdkUserCenter(AGMCommander.UserCenterCmd userCenterCmd) {
        AGPManager.eglsUserCenter();
    }

    @Override
    public void sdkChangeAccount(AGMCommander.SwitchAccountCmd switchAccountCmd) {
        AGPManager.eglsSwitch();
    }

    @Override
    public void sdkSetToolBox(AGMCommander.SetFloatViewCmd setFloatViewCmd) {
        if (setFloatViewCmd.isShow()) {
            AGPManager.showFloateMenu();
        } else {
            AGPManager.hideFloateMenu();
        }
    }

    @Override
    public void sdkPayment(AGMCommander.PurchaseCmd purchaseCmd) {
        // Whatever getPurchaseCost returns is turned into its string form for the pay call.
        String cost = purchaseCmd.getPurchaseCost() + "";
        String productId = purchaseCmd.getProductId();
        String productName = purchaseCmd.getProductName();
        String orderInfo = purchaseCmd.getOrderInfo();
        String serverId = purchaseCmd.getServerId();
        String roleId = purchaseCmd.getRoleId();
        int roleLevel = purchaseCmd.getRoleLevel();
        int vipLevel = purchaseCmd.getVipLevel();
        Bundle bundle = new Bundle();
        bundle.putString("serverId", serverId);
        bundle.putString("roleId", roleId);
        bundle.putInt("roleLevel", roleLevel);
        bundle.putInt("vipLevel", vipLevel);
        // Role info and product mode are both set before eglsPay starts.
        AGPManager.setRoleInfo(bundle);
        //anyrmb 商品关闭商品模式
        if (productId.contains("anyrmb")) {
            AGPManager.setProductMode(false);
        } else {
            AGPManager.setProductMode(true);
        }
        // Pay results are not reported back to scripts, since all three callbacks are empty.
        AGPManager.eglsPay(cost, productId, productName, orderInfo, new AGPClientPayProcessListener() {
            @Override
            public void onClientPayFinish(String eorder) {
            }

            @Override
            public void onClientPayError() {
            }

            @Override
            public void onClientPayCancel() {

            }
        });
    }

    @Override
    public void sdkCustomerService(AGMCommander.CustomerServiceCmd customerServiceCmd) {
    }

    @Override
    public void sdkEnterGameData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd) {
        // Only signals entry to the platform; the command's contents are not read.
        AGPManager.onEnterGame();
    }

    @Override
    public void sdkCreateRoleData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd) {
    }

    @Override
    public void sdkLogoutData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd) {
    }

    @Override
    public void sdkExitGameData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd) {
    }

    @Override
    public void sdkRoleLevelUpData(AGMCommander.UserInfoSubmitCmd userInfoSubmitCmd) {
    }

    @Override
    public void sdkPlayerSelectServerData(AGMCommander.UserInfoSubmitCmd cmd) {
    }

    @Override
    public void sdkBeginnerMissionStatus(AGMCommander.BeginnerMissionStatusCmd beginnerMissionStatusCmd) {

    }

    @Override
    public void sdkStartApp(String[] objects) {

    }

    @Override
    public void sdkAuthSuccess(String[] objects) {

    }

    @Override
    public void sdkAuthFailed(String[] objects) {

    }

    @Override
    public void sdkExitApp(String[] objects) {
        AGPManager.eglsExit(new AGPExitProcessListener() {
            @Override
            public void onExitProcess(boolean exit) {
                // The helper ends the game only when the platform reports true; false leaves the
                // game running.
                if (exit) {
                    AGMHelper.getInstance().exitGame();
                }
            }
        });
    }

    @Override
    public void sdkBackLogin(String[] objects) {
    }

    @Override
    public void sdkShare(AGMCommander.SDKShareCmd sdkShareCmd) {
        if (sdkShareCmd != null) {
            // Kept in a static field like the login script name, so a newer share request replaces
            // it before an older result arrives.
            AGMBase.shareCallbackScript = sdkShareCmd.getShareCallbackScriptName();
            Bundle shareData = new Bundle();
            shareData.putString("contentTitle", sdkShareCmd.getShareContentTitle());
            shareData.putString("contentText", sdkShareCmd.getShareContentText());
            shareData.putString("contentImage", sdkShareCmd.getShareContentImage());
            shareData.putString("contentUrl", sdkShareCmd.getShareContentUrl());
            AGPManager.eglsShare(shareData, new AGPShareProcessListener() {
                @Override
                public void onShareProcess(boolean success) {
                    // Reports the share outcome to the script as "1" or "0".
                    AGMHelper.getInstance().runScripts(AGMBase.shareCallbackScript, success ? "1" : "0");
                }
            });
        }
    }

    @Override
    public void sdkWeChatShare(AGMCommander.ShareCmd shareCmd) {
    }

    @Override
    public void sdkWeiBoShare(AGMCommander.ShareCmd shareCmd) {
    }

    @Override
    public void sdkQQShare(AGMCommander.ShareCmd shareCmd) {
    }

    @Override
    public void sdkFacebookShare(AGMCommander.ShareCmd shareCmd) {

    }

    @Override
    public void sdkLINEShare(AGMCommander.ShareCmd shareCmd) {
    }

    @Override
    public void sdkNaverCafeShare(AGMCommander.ShareCmd shareCmd) {

    }

    @Override
    public void netConnChange(String[] objects) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper's return value decides whether the key counts as handled, and the activity's
        // own key handling is not called.
        return AGMHelper.getInstance().onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return AGMHelper.getInstance().onKeyUp(keyCode, event);
    }

    //数据初始化
    private void initData() {
        //读取EGLS_APP_ID，按字符串读不到时再按int读取。
        try {
            // For a number in the manifest, getString gives null, not an exception, so the int
            // read below runs, e.g. 12345 becomes "12345".
            eglsAppId = AppUtil.getAppMeta(this).getString("EGLS_APP_ID");
            AGMTester.printDebug("eglsAppId = " + eglsAppId);
        } catch (Exception e) {
            eglsAppId = null;
            AGMTester.printDebug("eglsAppId = " + eglsAppId);
        }
        if (TextUtils.isEmpty(eglsAppId)) {
            try {
                // getInt returns 0 for a missing key, so the id becomes "0" rather than null
                // unless reading the meta-data throws.
                eglsAppId = AppUtil.getAppMeta(this).getInt("EGLS_APP_ID") + "";
            } catch (Exception e) {
                eglsAppId = null;
                AGMTester.printDebug("eglsAppId = " + eglsAppId);
            }
        }

        //是否启动自动登陆，默认不启动。
        try {
            // Missing keys give the default false, and the catch covers a failure to read the
            // meta-data at all.
            isOpenAutoLogin = AppUtil.getAppMeta(this).getBoolean("isOpenAutoLogin", false);
            AGMTester.printDebug("isOpenAutoLogin = " + isOpenAutoLogin);
        } catch (Exception e) {
            e.printStackTrace();
            isOpenAutoLogin = false;
        }

        //是否支持微信登陆
        try {
            isEnableWeChatSignIn = AppUtil.getAppMeta(this).getBoolean("isEnableWeChatSignIn", false);
            AGMTester.printDebug("isEnableWeChatSignIn = " + isEnableWeChatSignIn);
        } catch (Exception e) {
            e.printStackTrace();
            isEnableWeChatSignIn = false;
        }

        //本地测试模式
        try {
            isLocalMode = AppUtil.getAppMeta(this).getBoolean("isLocalMode", false);
            AGMTester.printDebug("isLocalMode = " + isLocalMode);
        } catch (Exception e) {
            e.printStackTrace();
            isLocalMode = false;
        }
    }
}
