/*
 * Shows the login-choice screen: it reads stored accounts through AGPDBHelper, offers the last
 * account for one-tap login or a list of sign-in channels, and passes each choice to
 * AGPLoginManager.login. initData sets the mode flags and loads lastAGPPlayer and the stored
 * account list. changeUI turns those flags into view visibility, and onCreate may start a login
 * with the last account right away. Outcomes come back through handleResultFromPlatform or, for
 * the picker, login and register screens started here, through onActivityResult. Success paths end
 * in closeSelf; cancel paths either report onLoginCancel to the manager callback or show the
 * hidden frame again.
 */
package com.norlavex.platform.account;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlavex.platform.a.AGPPlayer;
import com.norlavex.platform.b.AGPDBHelper;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.AGPConfig;
import com.norlavex.platform.components.AGPLoginManager;
import com.norlavex.platform.components.AGPPlatformManager;
import com.norlavex.socialization.components.AGSManager;
import com.norlavex.support.R;
import com.norlavex.support.base.Action;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;

import java.util.ArrayList;

public class AGPLoggedinActivity extends AGPBaseActivity implements View.OnClickListener {

    /**
     * Root frame of the screen. It is hidden while a child screen is open or when isVisible is
     * false, and shown again when a child screen is cancelled or a login fails outside auto or
     * quick login.
     */
    private ConstraintLayout clLoggedinFrame;
    private ImageButton ibLoggedinClose;

    /**
     * Views of the last-account mode, shown by changeUI outside KR when isSelectChannel is false.
     */
    private ImageView ivLoggedinChannelLast;
    private TextView tvLoggedinNicknameLast;
    private Button btnLoggedinConfirm;

    private Button btnLoggedinChannel;
    private TextView tvLoggedinHyphen;
    private Button btnLoggedinRegister;

    /**
     * Views of the channel-list mode, shown outside KR when isSelectChannel is true. Each service
     * button appears only when its AGPConfig flag is on.
     */
    private TextView tvLoggedinTip;
    private ImageButton ibLoggedinChannelGuest;
    private ImageButton ibLoggedinChannelEgls;
    private ImageButton ibLoggedinChannelWeChat;
    private ImageButton ibLoggedinChannelQQ;
    private ImageButton ibLoggedinChannelGoogle;
    private ImageButton ibLoggedinChannelFacebook;

    /**
     * Views used only when EglsBase.isKRPublishment() is true. changeUI only turns these on and
     * does not hide the other views in that branch.
     */
    private ImageButton ibLoggedinChannelGoogleKR;
    private ImageButton ibLoggedinChannelFacebookKR;
    private Button btnLoggedinGuestLoginKR;
    private ImageView ivLoggedinLineKR;
    private TextView tvLoggedinWarningKR;

    /**
     * Account used by lastAccountLogin. initData loads it from the last-account row, and it is
     * replaced by the row picked in the account picker.
     */
    private AGPPlayer lastAGPPlayer = null;
    /**
     * A new player is built for each guest or channel click. It carries only an account type, plus
     * a nickname for guest, into login.
     */
    private AGPPlayer otherAGPPlayer = null;
    /**
     * Stored accounts in cursor order. The picker returns an index into this list, so the list
     * must keep its order between opening the picker and reading its result.
     */
    private ArrayList<AGPPlayer> eglsAgpPlayerList;

    /**
     * True while the channel list is shown. It is set from the intent extra or the channel button,
     * and cleared by close or back outside KR.
     */
    private boolean isSelectChannel = false;
    /**
     * Set only by a successful platform result. While it is true, the back key is consumed and
     * does nothing else.
     */
    private boolean isLogin = false;

    /**
     * Whether the frame is shown. initData clears it for auto or quick login, but sets it again
     * when already logged in or when a channel choice was requested.
     */
    private boolean isVisible = true;
    /**
     * Nickname of the last account. It stays null when there is no last-account row. changeUI
     * falls back to the decoded uid when it is empty.
     */
    private String lastNickName = null;

    /**
     * This is the only place the class calls finish. When auto or quick login is on, auto login is
     * switched off in AGPConfig before the screen closes.
     */
    private void closeSelf() {
        if (AGPConfig.isAutoLoginEnabled() || AGPConfig.isQuickLoginEnabled()) {
            AGPConfig.setAutoLogin(false);
        }
        finish();
    }

    private void lastAccountLogin() {
        // The second argument passes the current logged-in state, while guest clicks, and channel
        // clicks outside KR, pass true. Every login call in this class passes false as the third
        // argument.
        AGPLoginManager.getInstance().login(AGPLoggedinActivity.this,
                AGPConfig.isLoggedIn(),
                false,
                lastAGPPlayer);
    }

    /**
     * Builds eglsAgpPlayerList from every row of queryEglsAccounts, one AGPPlayer per row, taking
     * the nickname from column extra_3. A null or empty cursor leaves an empty list, and an empty
     * list makes the account channel button open the login screen instead of the picker.
     */
    private void setExistEglsAGPPlayer() {
        eglsAgpPlayerList = new ArrayList<>();
        AGPDBHelper agpDBHelper = new AGPDBHelper(AGPLoggedinActivity.this);
        Cursor cursor = agpDBHelper.queryEglsAccounts();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                AGPPlayer agpPlayer = new AGPPlayer();

                String accountType = cursor.getString(cursor.getColumnIndex("account_type"));
                agpPlayer.setAccountType(accountType);

                String loginType = cursor.getString(cursor.getColumnIndex("login_type"));
                agpPlayer.setLoginType(loginType);

                String userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
                // Both loaders pass the same false flag to the user account, account and password
                // setters.
                agpPlayer.setUserAccount(userAccount, false);

                String eglsAccount = cursor.getString(cursor.getColumnIndex("egls_account"));
                agpPlayer.setEglsAccount(eglsAccount, false);

                String userPassword = cursor.getString(cursor.getColumnIndex("user_password"));
                agpPlayer.setUserPassword(userPassword, false);

                String eglsUid = cursor.getString(cursor.getColumnIndex("egls_uid"));
                agpPlayer.setEglsUid(eglsUid);

                String channelUid = cursor.getString(cursor.getColumnIndex("channel_uid"));
                agpPlayer.setChannelUid(channelUid);

                String eglsToken = cursor.getString(cursor.getColumnIndex("egls_token"));
                agpPlayer.setEglsToken(eglsToken);

                String channelToken = cursor.getString(cursor.getColumnIndex("channel_token"));
                agpPlayer.setChannelToken(channelToken);

                String existNickName = cursor.getString(cursor.getColumnIndex("extra_3"));
                agpPlayer.setNickName(existNickName);

                eglsAgpPlayerList.add(agpPlayer);

            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not any row was read.
        if (cursor != null) {
            cursor.close();
        }
        // The helper is closed only after the cursor has been closed.
        agpDBHelper.close();
    }

    /**
     * Only the first row from queryLastAccount() is used. When there is no row, lastAGPPlayer stays a fresh,
     * empty player, lastNickName stays null, and setLastPlayer is not called.
     */
    private void setLoggedinAGPPlayer() {
        // A new player is created on every call, so data from an earlier load does not survive
        // when no row is found.
        lastAGPPlayer = new AGPPlayer();
        AGPDBHelper agpDBHelper = new AGPDBHelper(AGPLoggedinActivity.this);
        Cursor cursor = agpDBHelper.queryLastAccount();
        if (cursor.moveToFirst()) {
            String accountType = cursor.getString(cursor.getColumnIndex("account_type"));
            lastAGPPlayer.setAccountType(accountType);

            String loginType = cursor.getString(cursor.getColumnIndex("login_type"));
            lastAGPPlayer.setLoginType(loginType);

            String userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
            lastAGPPlayer.setUserAccount(userAccount, false);

            String eglsAccount = cursor.getString(cursor.getColumnIndex("egls_account"));
            lastAGPPlayer.setEglsAccount(eglsAccount, false);

            String userPassword = cursor.getString(cursor.getColumnIndex("user_password"));
            lastAGPPlayer.setUserPassword(userPassword, false);

            String eglsUid = cursor.getString(cursor.getColumnIndex("egls_uid"));
            lastAGPPlayer.setEglsUid(eglsUid);

            String channelUid = cursor.getString(cursor.getColumnIndex("channel_uid"));
            lastAGPPlayer.setChannelUid(channelUid);

            String eglsToken = cursor.getString(cursor.getColumnIndex("egls_token"));
            lastAGPPlayer.setEglsToken(eglsToken);

            String channelToken = cursor.getString(cursor.getColumnIndex("channel_token"));
            lastAGPPlayer.setChannelToken(channelToken);

            // The field is later read by changeUI.
            lastNickName = cursor.getString(cursor.getColumnIndex("extra_3"));
            lastAGPPlayer.setNickName(lastNickName);

            // Reached only when a last-account row exists.
            AGPLoginManager.getInstance().setLastPlayer(lastAGPPlayer);
        }
        if (cursor != null) {
            cursor.close();
        }
        agpDBHelper.close();
    }

    /**
     * Applies isVisible, then the KR check, then isSelectChannel, in that order of priority. The
     * click and back handlers call it with null, and v is not read. Outside KR, each of the two
     * modes hides the other mode's views, so flipping isSelectChannel and calling again swaps
     * them.
     */
    @Override
    protected void changeUI(View v) {
        if (isVisible) {
            clLoggedinFrame.setVisibility(View.VISIBLE);
            // KR takes priority over isSelectChannel, so in KR the channel-list and last-account
            // branches never run.
            if (EglsBase.isKRPublishment()) {
                if (AGPConfig.googleEnabled) {
                    ibLoggedinChannelGoogleKR.setVisibility(View.VISIBLE);
                }
                if (AGPConfig.facebookEnabled) {
                    ibLoggedinChannelFacebookKR.setVisibility(View.VISIBLE);
                }
                btnLoggedinGuestLoginKR.setVisibility(View.VISIBLE);
                ivLoggedinLineKR.setVisibility(View.VISIBLE);
                tvLoggedinWarningKR.setVisibility(View.VISIBLE);

            } else if (isSelectChannel) {
                ivLoggedinChannelLast.setVisibility(View.GONE);
                tvLoggedinNicknameLast.setVisibility(View.GONE);
                btnLoggedinConfirm.setVisibility(View.GONE);
                btnLoggedinChannel.setVisibility(View.GONE);
                tvLoggedinHyphen.setVisibility(View.GONE);
                btnLoggedinRegister.setVisibility(View.GONE);
                tvLoggedinTip.setVisibility(View.VISIBLE);
                // the guest entry is offered only when the last account is not a guest ("0")
                if (!lastAGPPlayer.getAccountType().equals("0")) {
                    ibLoggedinChannelGuest.setVisibility(View.VISIBLE);
                }
                ibLoggedinChannelEgls.setVisibility(View.VISIBLE);
                // A disabled service keeps whatever visibility it already had. After switching
                // from last-account mode, that means GONE.
                if (AGPConfig.weChatEnabled)
                    ibLoggedinChannelWeChat.setVisibility(View.VISIBLE);
                if (AGPConfig.qqEnabled)
                    ibLoggedinChannelQQ.setVisibility(View.VISIBLE);
                if (AGPConfig.googleEnabled)
                    ibLoggedinChannelGoogle.setVisibility(View.VISIBLE);
                if (AGPConfig.facebookEnabled)
                    ibLoggedinChannelFacebook.setVisibility(View.VISIBLE);

            } else {
                tvLoggedinTip.setVisibility(View.GONE);
                ibLoggedinChannelGuest.setVisibility(View.GONE);
                ibLoggedinChannelEgls.setVisibility(View.GONE);
                ibLoggedinChannelWeChat.setVisibility(View.GONE);
                ibLoggedinChannelQQ.setVisibility(View.GONE);
                ibLoggedinChannelGoogle.setVisibility(View.GONE);
                ibLoggedinChannelFacebook.setVisibility(View.GONE);

                ivLoggedinChannelLast.setVisibility(View.VISIBLE);
                tvLoggedinNicknameLast.setVisibility(View.VISIBLE);
                btnLoggedinConfirm.setVisibility(View.VISIBLE);
                btnLoggedinChannel.setVisibility(View.VISIBLE);
                tvLoggedinHyphen.setVisibility(View.VISIBLE);
                btnLoggedinRegister.setVisibility(View.VISIBLE);
                // Display name is the nickname, or the decoded uid when the nickname is empty. A
                // value that passes isEmail goes through hideEmail, and one that passes
                // isPhoneNumber goes through hidePhoneNumber, before it is shown.
                String nameLast = FormatUtil.isEmpty(lastNickName) ?
                        AppUtil.deCode(lastAGPPlayer.getEglsUid()) : lastNickName;
                if (FormatUtil.isEmail(nameLast)) {
                    nameLast = FormatUtil.hideEmail(nameLast);
                } else if (FormatUtil.isPhoneNumber(nameLast)) {
                    nameLast = FormatUtil.hidePhoneNumber(nameLast);
                }
                tvLoggedinNicknameLast.setText(nameLast);
                // Icon is chosen by account type. A type outside the six listed keeps whatever
                // image the view already shows.
                if ("0".equals(lastAGPPlayer.getAccountType())) {
                    ivLoggedinChannelLast.setImageResource(R.drawable.kr_76);

                } else if ("1".equals(lastAGPPlayer.getAccountType())) {
                    ivLoggedinChannelLast.setImageResource(R.drawable.kr_75);

                } else if ("4".equals(lastAGPPlayer.getAccountType())) {
                    ivLoggedinChannelLast.setImageResource(R.drawable.kr_111);

                } else if ("5".equals(lastAGPPlayer.getAccountType())) {
                    ivLoggedinChannelLast.setImageResource(R.drawable.kr_102);

                } else if ("2".equals(lastAGPPlayer.getAccountType())) {
                    ivLoggedinChannelLast.setImageResource(R.drawable.kr_70_1);

                } else if ("3".equals(lastAGPPlayer.getAccountType())) {
                    ivLoggedinChannelLast.setImageResource(R.drawable.kr_69);
                }
            }

        } else {
            // The frame is hidden entirely, as initData arranges for auto or quick login when not
            // logged in and no channel choice was requested.
            clLoggedinFrame.setVisibility(View.GONE);
        }
    }

    /**
     * A failure other than AUTHENTICATION_FAIL closes the screen only in auto or quick login mode.
     * Otherwise the screen stays open, its frame shown, so the user can pick another way in.
     */
    @Override
    protected void handleResultFromPlatform(int action, int code, int resultCode, String message) {
        hideProgress();
        // Compared against Action.Response ordinals, so the platform must report codes in that
        // enum's order.
        if (resultCode == Action.Response.SUCCESS.ordinal()) {
            isLogin = true;
            closeSelf();
        } else {
            if (resultCode == Action.Response.AUTHENTICATION_FAIL.ordinal()) {
                isLogin = false;
                // Sends the user to the account login screen. Its result returns to
                // onActivityResult under LOGIN_EGLS.
                startActivityForResult(new Intent(AGPLoggedinActivity.this,
                        AGPAccountLoginActivity.class), Action.Client.LOGIN_EGLS.ordinal());
            } else {
                if (AGPConfig.isAutoLoginEnabled() || AGPConfig.isQuickLoginEnabled()) {
                    closeSelf();
                } else {
                    // Shows again the frame hidden when the account picker was opened.
                    clLoggedinFrame.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Later rules override earlier ones: auto or quick login hides the frame, but being logged in
     * or receiving the isSelectChannel extra shows it again. For example, auto login on while
     * already logged in leaves isVisible true.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            isSelectChannel = getIntent().getBooleanExtra("isSelectChannel", false);
        }

        if (AGPConfig.isAutoLoginEnabled() || AGPConfig.isQuickLoginEnabled()) {
            isVisible = false;
        }

        if (AGPConfig.isLoggedIn()) {
            isVisible = true;
        }

        if (isSelectChannel) {
            isVisible = true;
        }

        // The last account is loaded before the stored list, and both are read synchronously from
        // the database.
        setLoggedinAGPPlayer();
        setExistEglsAGPPlayer();
    }

    /**
     * Finds the views and registers this activity as the click listener for each button. onClick
     * matches the clicked view against these fields, so a button given no listener here never
     * reaches onClick.
     */
    @Override
    protected void initViews() {
        setContentView(com.norlavex.agp.R.layout.egls_agp_loggedin_layout);
        clLoggedinFrame = findViewById(com.norlavex.agp.R.id.cl_loggedin_frame);
        ibLoggedinClose = findViewById(com.norlavex.agp.R.id.ib_loggedin_close);
        ibLoggedinClose.setOnClickListener(this);
        ivLoggedinChannelLast = findViewById(com.norlavex.agp.R.id.iv_loggedin_channel_last);
        tvLoggedinNicknameLast = findViewById(com.norlavex.agp.R.id.tv_loggedin_nickname_last);
        btnLoggedinConfirm = findViewById(com.norlavex.agp.R.id.btn_loggedin_confirm);
        btnLoggedinConfirm.setOnClickListener(this);
        btnLoggedinChannel = findViewById(com.norlavex.agp.R.id.btn_loggedin_channel);
        btnLoggedinChannel.setOnClickListener(this);
        tvLoggedinHyphen = findViewById(com.norlavex.agp.R.id.tv_loggedin_hyphen);
        btnLoggedinRegister = findViewById(com.norlavex.agp.R.id.btn_loggedin_register);
        btnLoggedinRegister.setOnClickListener(this);
        tvLoggedinTip = findViewById(com.norlavex.agp.R.id.tv_loggedin_tip);
        ibLoggedinChannelGuest = findViewById(com.norlavex.agp.R.id.ib_loggedin_channel_guest);
        ibLoggedinChannelGuest.setOnClickListener(this);
        ibLoggedinChannelEgls = findViewById(com.norlavex.agp.R.id.ib_loggedin_channel_egls);
        ibLoggedinChannelEgls.setOnClickListener(this);
        ibLoggedinChannelWeChat = findViewById(com.norlavex.agp.R.id.ib_loggedin_channel_wechat);
        ibLoggedinChannelWeChat.setOnClickListener(this);
        ibLoggedinChannelQQ = findViewById(com.norlavex.agp.R.id.ib_loggedin_channel_qq);
        ibLoggedinChannelQQ.setOnClickListener(this);
        ibLoggedinChannelGoogle = findViewById(com.norlavex.agp.R.id.ib_loggedin_channel_google);
        ibLoggedinChannelGoogle.setOnClickListener(this);
        ibLoggedinChannelFacebook = findViewById(com.norlavex.agp.R.id.ib_loggedin_channel_facebook);
        ibLoggedinChannelFacebook.setOnClickListener(this);

        ibLoggedinChannelGoogleKR = findViewById(com.norlavex.agp.R.id.ib_loggedin_channel_google_kr);
        ibLoggedinChannelGoogleKR.setOnClickListener(this);
        ibLoggedinChannelFacebookKR = findViewById(com.norlavex.agp.R.id.ib_loggedin_channel_facebook_kr);
        ibLoggedinChannelFacebookKR.setOnClickListener(this);
        btnLoggedinGuestLoginKR = findViewById(com.norlavex.agp.R.id.btn_loggedin_guest_login_kr);
        btnLoggedinGuestLoginKR.setOnClickListener(this);
        // The KR divider and warning get no listener and are only shown or hidden.
        ivLoggedinLineKR = findViewById(com.norlavex.agp.R.id.iv_loggedin_line_kr);
        tvLoggedinWarningKR = findViewById(com.norlavex.agp.R.id.tv_loggedin_warning_kr);
    }

    /**
     * Dispatches on the Action.Client request code first, then on the result code the child screen
     * set.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Action.Client.SELECT_EXIST_ACCOUNT.ordinal()) {
            if (resultCode == Action.Client.SELECT_EXIST_ACCOUNT_SUCCESS.ordinal()) {
                // position indexes eglsAgpPlayerList and defaults to 0 when the extra is missing.
                // The picked account replaces lastAGPPlayer and is logged in at once.
                int position = data.getIntExtra("position", 0);
                lastAGPPlayer = eglsAgpPlayerList.get(position);
                lastAccountLogin();

            } else if (resultCode == Action.Client.SELECT_EXIST_ACCOUNT_ADD.ordinal()) {
                // Choosing to add an account from the picker opens the login screen, whose result
                // comes back under LOGIN_EGLS.
                startActivityForResult(new Intent(AGPLoggedinActivity.this,
                        AGPAccountLoginActivity.class), Action.Client.LOGIN_EGLS.ordinal());

            } else {
                // Any other picker result shows the frame again.
                clLoggedinFrame.setVisibility(View.VISIBLE);
            }

        } else if (requestCode == Action.Client.LOGIN_EGLS.ordinal()) {
            if (resultCode == Action.Client.LOGIN_EGLS_SUCCESS.ordinal()) {
                closeSelf();
            } else if (resultCode == Action.Client.LOGIN_EGLS_CANCEL.ordinal()) {
                clLoggedinFrame.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == Action.Client.REGISTER.ordinal()) {
            // The register screen reports with the LOGIN_EGLS result codes, so success and cancel
            // are handled the same way as for login.
            if (resultCode == Action.Client.LOGIN_EGLS_SUCCESS.ordinal()) {
                closeSelf();
            } else if (resultCode == Action.Client.LOGIN_EGLS_CANCEL.ordinal()) {
                clLoggedinFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Views are matched against the fields set in initViews. The KR and non-KR buttons for the
     * same service share a branch.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(ibLoggedinClose)) {
            // Outside the channel list, or in KR, closing reports a cancel to the manager
            // callback, when one is set, and then closes the screen.
            if (isSelectChannel) {
                if (EglsBase.isKRPublishment()) {
                    if (AGPLoginManager.getInstance().getCallback() != null) {
                        AGPLoginManager.getInstance().getCallback().onLoginCancel();
                    }
                    closeSelf();

                } else {
                    // Outside KR, closing the channel list returns to the last-account view
                    // instead of cancelling. It also re-enables the confirm button that was
                    // disabled when the channel list opened.
                    isSelectChannel = false;
                    isVisible = true;
                    changeUI(null);
                    btnLoggedinConfirm.setClickable(true);
                }

            } else {
                if (AGPLoginManager.getInstance().getCallback() != null) {
                    AGPLoginManager.getInstance().getCallback().onLoginCancel();
                }
                closeSelf();
            }

        } else if (v.equals(btnLoggedinRegister)) {
            // The register screen receives its request code as the clientAction extra and replies
            // under REGISTER.
            Intent registerIntent = new Intent(AGPLoggedinActivity.this, AGPNewAccountActivity.class);
            registerIntent.putExtra("clientAction", Action.Client.REGISTER.ordinal());
            startActivityForResult(registerIntent, Action.Client.REGISTER.ordinal());

        } else if (v.equals(btnLoggedinConfirm)) {
            lastAccountLogin();

        } else if (v.equals(btnLoggedinChannel)) {
            // Confirm is made unclickable while the channel list is open. Close and back outside
            // KR make it clickable again.
            btnLoggedinConfirm.setClickable(false);
            isSelectChannel = true;
            changeUI(null);

        } else if (v.equals(ibLoggedinChannelGuest) || v.equals(btnLoggedinGuestLoginKR)) {
            // Guest login uses a new player of type "0" with the localized guest nickname, and
            // passes true as the second argument whatever the login state.
            otherAGPPlayer = new AGPPlayer();
            otherAGPPlayer.setNickName(getString(com.norlavex.agp.R.string.egls_agp_text_guest));
            otherAGPPlayer.setAccountType("0");
            AGPLoginManager.getInstance().login(AGPLoggedinActivity.this,
                    true,
                    false,
                    otherAGPPlayer);

        } else if (v.equals(ibLoggedinChannelEgls)) {
            // With stored accounts, the picker is opened with the whole list as an extra, and the
            // frame is hidden until a result returns.
            if (eglsAgpPlayerList != null && eglsAgpPlayerList.size() > 0) {
                Intent intent = new Intent(AGPLoggedinActivity.this, AGPExistAccountActivity.class);
                intent.putExtra("eglsPlayerList", eglsAgpPlayerList);
                clLoggedinFrame.setVisibility(View.GONE);
                startActivityForResult(intent, Action.Client.SELECT_EXIST_ACCOUNT.ordinal());
            } else {
                // With no stored accounts, the account login screen is opened directly.
                startActivityForResult(new Intent(AGPLoggedinActivity.this,
                        AGPAccountLoginActivity.class), Action.Client.LOGIN_EGLS.ordinal());
                clLoggedinFrame.setVisibility(View.GONE);
            }

        } else if (v.equals(ibLoggedinChannelWeChat)) {
            otherAGPPlayer = new AGPPlayer();
            otherAGPPlayer.setAccountType("4");
            AGPLoginManager.getInstance().login(AGPLoggedinActivity.this,
                    true,
                    false,
                    otherAGPPlayer);

        } else if (v.equals(ibLoggedinChannelQQ)) {
            otherAGPPlayer = new AGPPlayer();
            otherAGPPlayer.setAccountType("5");
            AGPLoginManager.getInstance().login(AGPLoggedinActivity.this,
                    true,
                    false,
                    otherAGPPlayer);

        } else if (v.equals(ibLoggedinChannelGoogle) || v.equals(ibLoggedinChannelGoogleKR)) {
            otherAGPPlayer = new AGPPlayer();
            otherAGPPlayer.setAccountType("2");
            // When the Google games helper has achievements set up and a user is logged in, the
            // helper is signed out before this login starts.
            if (AGSManager.getGoogleGamesHelper().isInitAchievement() && AGPConfig.isLoggedIn()) {
                AGSManager.getGoogleGamesHelper().signOutAchievement();
            }
            // In KR, the second argument follows the current logged-in state; elsewhere it is
            // true, as for the WeChat and QQ buttons.
            if (EglsBase.isKRPublishment()) {
                AGPLoginManager.getInstance().login(AGPLoggedinActivity.this,
                        AGPConfig.isLoggedIn(),
                        false,
                        otherAGPPlayer);
            } else {
                AGPLoginManager.getInstance().login(AGPLoggedinActivity.this,
                        true,
                        false,
                        otherAGPPlayer);
            }

        } else if (v.equals(ibLoggedinChannelFacebook) || v.equals(ibLoggedinChannelFacebookKR)) {
            otherAGPPlayer = new AGPPlayer();
            otherAGPPlayer.setAccountType("3");
            // Same achievement sign-out as in the Google branch.
            if (AGSManager.getGoogleGamesHelper().isInitAchievement() && AGPConfig.isLoggedIn()) {
                AGSManager.getGoogleGamesHelper().signOutAchievement();
            }
            if (EglsBase.isKRPublishment()) {
                AGPLoginManager.getInstance().login(AGPLoggedinActivity.this,
                        AGPConfig.isLoggedIn(),
                        false,
                        otherAGPPlayer);
            } else {
                AGPLoginManager.getInstance().login(AGPLoggedinActivity.this,
                        true,
                        false,
                        otherAGPPlayer);
            }
        }
    }

    /**
     * After the base setup, clears the platform manager. It then starts a last-account login when
     * isSelectChannel is still false at this point, auto or quick login is on, and nobody is
     * logged in. Both branches make the same call and differ only in which mode they test.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AGPPlatformManager.getInstance().clear();
        if (!isSelectChannel) {
            if (AGPConfig.isAutoLoginEnabled()
                    && !AGPConfig.isLoggedIn()) {
                lastAccountLogin();

            } else if (AGPConfig.isQuickLoginEnabled()
                    && !AGPConfig.isLoggedIn()) {
                lastAccountLogin();

            }
        }
    }

    /**
     * Consumes the first back press, with repeat count 0. Once isLogin is true, the press does
     * nothing. Otherwise it acts like the close button: in the channel list outside KR it returns
     * to the last-account view; in any other case it reports a cancel and closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!isLogin) {
                if (isSelectChannel) {
                    if (EglsBase.isKRPublishment()) {
                        if (AGPLoginManager.getInstance().getCallback() != null) {
                            AGPLoginManager.getInstance().getCallback().onLoginCancel();
                        }
                        closeSelf();
                    } else {
                        btnLoggedinConfirm.setClickable(true);
                        isSelectChannel = false;
                        isVisible = true;
                        changeUI(null);
                    }

                } else {
                    if (AGPLoginManager.getInstance().getCallback() != null) {
                        AGPLoginManager.getInstance().getCallback().onLoginCancel();
                    }
                    closeSelf();
                }
            }
            return true;

        } else {
            // Other keys and repeated back events go to the base handler.
            return super.onKeyDown(keyCode, event);
        }
    }
}
