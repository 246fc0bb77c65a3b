/*
 * Static entry points the game calls. Every call acts on the game activity saved by initSDK, so
 * initSDK must run first. Login stores the auto-login flag and the game's listener in
 * AGPLoginManager and opens the login screen; switch opens the same screen with a flag. Pay needs
 * a session: it asks the native layer for an order, then charges it through the store with either
 * the product id or the cost. Share and exit answer through listeners, share by way of
 * onActivityResult, and the forwarded lifecycle calls hide, show again and remove the floating
 * menu along with the game activity.
 */
package com.norlavex.platform.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlavex.agp.R;
import com.norlavex.platform.account.AGPLoggedinActivity;
import com.norlavex.platform.interfaces.AGPClientPayProcessListener;
import com.norlavex.platform.interfaces.AGPExitProcessListener;
import com.norlavex.platform.interfaces.AGPInitProcessListener;
import com.norlavex.platform.interfaces.AGPLoginProcessListener;
import com.norlavex.platform.interfaces.AGPShareProcessListener;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.usercenter.AGPUserCenterActivity;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.store.StoreBilling;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.views.EglsFloateLayout;

/**
 * The platform's calls for the game: init, login, switch, user center, floating menu, pay, share,
 * exit and the game activity's lifecycle.
 */
public class AGPManager {

    /** Request code of the share sheet. */
    public static final int REQUEST_SHARE = 0x5A3;

    /**
     * Replaced whole by setRoleInfo. eglsPay reads its serverId and roleId, which are null until a
     * bundle holding them is set.
     */
    private static Bundle roleInfo = new Bundle();
    /**
     * Starts in product mode, so eglsPay charges the product id unless setProductMode(false) has
     * switched it to charging the cost.
     */
    private static boolean productMode = true;
    private static EglsFloateLayout floateMenu;
    /**
     * Records whether the game asked for the menu, apart from the view's visibility. onPause hides
     * the view, and onResume needs this flag to know whether to show it again.
     */
    private static boolean isFloateMenuShown = false;
    /**
     * Held from eglsShare until the share result arrives. Only one share can be pending; a second
     * call replaces the first listener.
     */
    private static AGPShareProcessListener shareListener;

    public static void initSDK(Activity activity, String version, AGPInitProcessListener listener) {
        // Stored before anything else, since every later call here starts its activities, dialogs
        // and views from this activity.
        EglsBase.gameActivity = activity;
        Bundle meta = AppUtil.getAppMeta(activity);
        // A missing key gives an empty string rather than null.
        EglsBase.publishment = meta.getString("publishment", "");
        AGPConfig.init(meta, version);
        // The listener is answered at once, with code 0 and the version.
        listener.onInitProcess(0, version);
    }

    public static void eglsLogin(boolean autoLogin, AGPLoginProcessListener listener) {
        AGPConfig.setAutoLogin(autoLogin);
        // Set before the screen opens, because AGPLoginManager calls this listener when a login
        // succeeds.
        AGPLoginManager.getInstance().setCallback(listener);
        EglsBase.gameActivity.startActivity(new Intent(EglsBase.gameActivity, AGPLoggedinActivity.class));
    }

    public static void eglsSwitch() {
        Intent intent = new Intent(EglsBase.gameActivity, AGPLoggedinActivity.class);
        // Unlike eglsLogin, this leaves the auto-login flag and the listener as they are, so the
        // listener from the last eglsLogin hears of the new login.
        intent.putExtra("isSelectChannel", true);
        EglsBase.gameActivity.startActivity(intent);
    }

    public static void eglsUserCenter() {
        // Without a session only a toast appears; this also covers taps on the floating menu.
        if (AGPConfig.isLoggedIn()) {
            EglsBase.gameActivity.startActivity(new Intent(EglsBase.gameActivity, AGPUserCenterActivity.class));
        } else {
            LogUtil.toast(EglsBase.gameActivity, EglsBase.gameActivity.getString(R.string.egls_agp_sys_tip_1));
        }
    }

    /**
     * Shows the floating menu over the game: it can be dragged, and a tap opens the user center.
     */
    public static void showFloateMenu() {
        Activity activity = EglsBase.gameActivity;
        // The menu is built and added to the content view only once; later calls just make it
        // visible again.
        if (floateMenu == null) {
            floateMenu = new EglsFloateLayout(activity) {
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    // A release counts as a tap only when isMoving reports no drag, and this is
                    // tested before the event is passed on, so a drag never opens the user center.
                    boolean isTap = event.getAction() == MotionEvent.ACTION_UP && !isMoving();
                    super.onTouchEvent(event);
                    if (isTap) {
                        eglsUserCenter();
                    }
                    // Every event is consumed, so none is passed back as unhandled.
                    return true;
                }
            };
            floateMenu.setEnableMove(true);
            ImageView icon = new ImageView(activity);
            icon.setImageResource(R.drawable.kr_75);
            floateMenu.addView(icon);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(floateMenu,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        floateMenu.setVisibility(View.VISIBLE);
        isFloateMenuShown = true;
    }

    public static void hideFloateMenu() {
        if (floateMenu != null) {
            // GONE hides the menu but keeps it attached, so showFloateMenu can reuse it.
            floateMenu.setVisibility(View.GONE);
        }
        isFloateMenuShown = false;
    }

    public static void setRoleInfo(Bundle bundle) {
        roleInfo = bundle;
    }

    /**
     * @param isProductMode true: the order buys the store's product; false: any amount
     */
    public static void setProductMode(boolean isProductMode) {
        productMode = isProductMode;
    }

    /**
     * An order for the logged-in account with the role info and the product mode, charged through
     * the store.
     */
    public static void eglsPay(String cost, String productId, String productName, String orderInfo,
                               AGPClientPayProcessListener listener) {
        // Without a session no order is requested, and the listener hears an error.
        if (!AGPConfig.isLoggedIn()) {
            listener.onClientPayError();
            return;
        }
        // The order carries the last player's token and the role info's serverId and roleId. An
        // empty result means no order was made.
        String order = NativeManager.requestOrder(AGPLoginManager.getInstance().getLastPlayer().getEglsToken(), cost,
                productId, productName, orderInfo, roleInfo.getString("serverId"), roleInfo.getString("roleId"),
                productMode);
        if (FormatUtil.isEmpty(order)) {
            listener.onClientPayError();
        } else if (StoreBilling.purchase(EglsBase.gameActivity, productMode ? productId : cost, order)) {
            NativeManager.finishOrder(order);
            listener.onClientPayFinish(order);
        } else {
            listener.onClientPayCancel();
        }
    }

    public static void onEnterGame() {
        // Signs in for achievements with the game activity once the game is entered.
        AGSManager.getGoogleGamesHelper().signInAchievement(EglsBase.gameActivity);
    }

    /**
     * Asks to confirm the exit: confirm answers true, cancel false.
     */
    public static void eglsExit(final AGPExitProcessListener listener) {
        // The dialog can't be cancelled, so back or a tap outside can't close it; the listener
        // hears only from one of the two buttons.
        new AlertDialog.Builder(EglsBase.gameActivity)
                .setMessage(R.string.egls_agp_exit_tip)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitProcess(true);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExitProcess(false);
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Hands the share data (contentTitle, contentText, contentImage, contentUrl) to Android's share
     * sheet; its answer comes back through onActivityResult.
     */
    public static void eglsShare(Bundle shareData, AGPShareProcessListener listener) {
        shareListener = listener;
        String title = shareData.getString("contentTitle");
        String text = shareData.getString("contentText");
        String image = shareData.getString("contentImage");
        String url = shareData.getString("contentUrl");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        // The url goes on its own line after the text: text "Hi" and url "u" give "Hi\nu".
        send.putExtra(Intent.EXTRA_TEXT, FormatUtil.isEmpty(url) ? text : text + "\n" + url);
        if (!FormatUtil.isEmpty(image)) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
        }
        // The title also heads the chooser. The result reaches the game activity, which must
        // forward it to onActivityResult.
        EglsBase.gameActivity.startActivityForResult(Intent.createChooser(send, title), REQUEST_SHARE);
    }

    public static void onResume() {
        if (floateMenu != null && isFloateMenuShown) {
            // Shown again only if the game last asked for the menu, since onPause hides it either
            // way.
            floateMenu.setVisibility(View.VISIBLE);
        }
    }

    public static void onPause() {
        if (floateMenu != null) {
            floateMenu.setVisibility(View.GONE);
        }
    }

    public static void onDestroy() {
        // The menu is detached and dropped, so the next showFloateMenu builds a new one in the
        // current game activity.
        if (floateMenu != null && floateMenu.getParent() != null) {
            ((ViewGroup) floateMenu.getParent()).removeView(floateMenu);
        }
        floateMenu = null;
        isFloateMenuShown = false;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SHARE && shareListener != null) {
            // Only RESULT_OK counts as shared. The listener is then cleared, so a later result
            // with this code reports nothing.
            shareListener.onShareProcess(resultCode == Activity.RESULT_OK);
            shareListener = null;
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
    }
}
