/*
 * Shows the logged-in player's user center, with a security tab of mobile, mail or channel binding
 * rows and a recharge-record tab filled from a pay query. onCreate requests the account through
 * NativeManager.requestEglsAccountQuery, and a successful bind requests it again. The
 * QUERY_ACCOUNT branch of handleResultFromPlatform stores the bound mobile and email in the isBind
 * and bind fields, then redraws the security tab through changeUI. onClick switches tabs through
 * changeUI or starts bind, rebind and password-modify screens for a result. onActivityResult shows
 * the hidden frame again and re-queries after a successful bind. The pay query runs on the
 * platform executor, and its text result is split into rows for AGPRechargeRecordAdapter.
 */
package com.norlavex.platform.usercenter;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norlavex.platform.adapter.AGPRechargeRecordAdapter;
import com.norlavex.platform.b.AGPDBHelper;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.AGPDialer;
import com.norlavex.platform.components.AGPLoginManager;
import com.norlavex.platform.components.AGPPlatformState;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.platform.utils.AGPDebugUtil;
import com.norlavex.support.R;
import com.norlavex.support.base.Action;
import com.norlavex.support.components.EglsBase;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.norlavex.support.views.EglsAutoScaleMinSizeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle, platform results and clicks all feed into changeUI, which draws whichever tab the
 * passed view names from the fields below.
 */
public class AGPUserCenterActivity extends AGPBaseActivity implements View.OnClickListener {

    private ConstraintLayout clUserCenterFrame;
    private ImageButton ibUserCenterClose;

    private EglsAutoScaleMinSizeTextView asmstvUserCenterSecurity;
    private EglsAutoScaleMinSizeTextView asmstvUserCenterRechargeRecord;

    private TextView tvUserCenterVersion;
    private TextView tvUserCenterNickname;

    private ListView lvRechargeRecordList;

    private ImageView ivUserCenterBottomLine;
    private TextView tvUserCenterBottomTip;
    /**
     * Read from the local account database by initData and passed unchanged to the modify-password
     * screen. It stays null when the database has no row.
     */
    private String userAccount;
    private ImageButton ibUserCenterBottomModify;
    private ImageButton ibUserCenterBottomContact;

    private ImageView ivSecurityInfoBindMobileFrame;
    private ImageView ivSecurityInfoBindMobileIcon;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindMobileTip;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindMobileContent;
    private ImageButton ibSecurityInfoBindMobile;

    private ImageView ivSecurityInfoBindMailFrame;
    private ImageView ivSecurityInfoBindMailIcon;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindMailTip;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindMailContent;
    private ImageButton ibSecurityInfoBindMail;

    private ImageView ivSecurityInfoBindChannelFrame;
    private ImageView ivSecurityInfoBindChannelIcon;
    private EglsAutoScaleMinSizeTextView asmstvSecurityInfoBindChannelTip;

    /**
     * Replaced by a new adapter each time a non-empty pay result arrives.
     */
    private AGPRechargeRecordAdapter agpUserCenterRechargeRecordAdapter;

    /**
     * These flags and the two strings are written only by the successful QUERY_ACCOUNT branch.
     * Until that result arrives, both rows show the unbound text, and a tap opens the bind flow
     * rather than the rebind flow.
     */
    private boolean isBindMobile = false;
    private boolean isBindMail = false;
    private String bindMobile;
    private String bindEmail;

    /**
     * Used by the close button, by the back key, and after a successful password change.
     */
    private void closeSelf() {
        finish();
    }


    @Override
    protected void changeUI(View view) {
        // The header reads "V" followed by the value of AGPPlatformState.VERSION.
        tvUserCenterVersion.setText("V" + AGPPlatformState.VERSION);
        String name;
        // The nickname is preferred. The decoded getEglsUid() is used only when the nickname is empty. Either
        // one is masked below if it looks like a phone number or an email.
        if (FormatUtil.isEmpty(AGPLoginManager.getInstance().getLastPlayer().getNickName())) {//else 有昵称的用户
            name = AppUtil.deCode(AGPLoginManager.getInstance().getLastPlayer().getEglsUid());
        } else {
            name = AGPLoginManager.getInstance().getLastPlayer().getNickName();
        }

        // The phone check runs before the email check, so a name that passes both is masked as a
        // phone number.
        if(FormatUtil.isPhoneNumber(name)){
            //若是手机号码则需要进行隐藏
            name = FormatUtil.hidePhoneNumber(name);
        }else if(FormatUtil.isEmail(name)){
            //若是邮箱则需要进行隐藏
            name = FormatUtil.hideEmail(name);
        }
        tvUserCenterNickname.setText(name);

        // The null case is the first draw from initViews. It only makes the security label visible
        // and sets no highlight or rows, so the rows wait for the account query result.
        if (view == null) {
            asmstvUserCenterSecurity.setVisibility(View.VISIBLE);
        } else if (view.equals(asmstvUserCenterSecurity)) {
            // The selected tab label gets an orange background and the other label is cleared. The
            // record list and contact button are hidden while security is shown.
            asmstvUserCenterSecurity.setBackgroundColor(Color.parseColor("#FF6600"));
            asmstvUserCenterRechargeRecord.setBackgroundColor(Color.TRANSPARENT);
            lvRechargeRecordList.setVisibility(View.GONE);
            ibUserCenterBottomContact.setVisibility(View.GONE);
            // The mobile row is shown only for the CN publishment and when the player's account type is "1".
            // The mail row below needs only the "1" check.
            if (EglsBase.isCNPublishment() && AGPLoginManager.getInstance().getLastPlayer().getAccountType().equals("1")) { // 显示绑定的手机号码
                ivSecurityInfoBindMobileFrame.setVisibility(View.VISIBLE);
                ivSecurityInfoBindMobileIcon.setVisibility(View.VISIBLE);
                asmstvSecurityInfoBindMobileTip.setVisibility(View.VISIBLE);
                asmstvSecurityInfoBindMobileContent.setVisibility(View.VISIBLE);
                ibSecurityInfoBindMobile.setVisibility(View.VISIBLE);

                // When bound, the masked number is shown with the kr_132 icon. When unbound, the
                // unbind text is shown with the kr_131 icon, and the button stays visible so
                // binding can start.
                if (isBindMobile) {
                    String mobileValue = FormatUtil.hidePhoneNumber(bindMobile);
                    asmstvSecurityInfoBindMobileContent.setText(mobileValue);
                    ibSecurityInfoBindMobile.setImageResource(R.drawable.kr_132);
                    // When isVersionAtLeast("4.3") is false, the rebind button is made INVISIBLE rather
                    // than GONE, so the row keeps its layout space but cannot be tapped.
                    if (AGPPlatformState.getInstance().isVersionAtLeast("4.3")) {
                        ibSecurityInfoBindMobile.setVisibility(View.VISIBLE);
                    } else {
                        ibSecurityInfoBindMobile.setVisibility(View.INVISIBLE);
                    }

                } else {
                    asmstvSecurityInfoBindMobileContent.setText(getString(com.norlavex.agp.R.string.egls_agp_text_unbind));
                    ibSecurityInfoBindMobile.setImageResource(R.drawable.kr_131);
                }
            }
            // An account type of "1" shows the mail row and the bottom tip, line and
            // modify-password button. Any other type shows the channel row and hides those bottom
            // views.
            if (AGPLoginManager.getInstance().getLastPlayer().getAccountType().equals("1")) { // 显示绑定的邮箱账号
                ivSecurityInfoBindMailFrame.setVisibility(View.VISIBLE);
                ivSecurityInfoBindMailIcon.setVisibility(View.VISIBLE);
                asmstvSecurityInfoBindMailTip.setVisibility(View.VISIBLE);
                asmstvSecurityInfoBindMailContent.setVisibility(View.VISIBLE);
                ibSecurityInfoBindMail.setVisibility(View.VISIBLE);

                // Like the mobile row, except that the unbound icon here is kr_129.
                if (isBindMail) {
                    String boundValue = FormatUtil.hideEmail(bindEmail);
                    asmstvSecurityInfoBindMailContent.setText(boundValue);
                    ibSecurityInfoBindMail.setImageResource(R.drawable.kr_132);
                    if (AGPPlatformState.getInstance().isVersionAtLeast("4.3")) {
                        ibSecurityInfoBindMail.setVisibility(View.VISIBLE);
                    } else {
                        ibSecurityInfoBindMail.setVisibility(View.INVISIBLE);
                    }

                } else {
                    asmstvSecurityInfoBindMailContent.setText(getString(com.norlavex.agp.R.string.egls_agp_text_unbind));
                    ibSecurityInfoBindMail.setImageResource(R.drawable.kr_129);
                }

                tvUserCenterBottomTip.setVisibility(View.VISIBLE);
                ivUserCenterBottomLine.setVisibility(View.VISIBLE);
                ibUserCenterBottomModify.setVisibility(View.VISIBLE);
            } else { // 显示绑定的渠道账号
                ivSecurityInfoBindChannelFrame.setVisibility(View.VISIBLE);
                ivSecurityInfoBindChannelIcon.setVisibility(View.VISIBLE);
                asmstvSecurityInfoBindChannelTip.setVisibility(View.VISIBLE);
                // The tip text comes from the first match among WeChat, QQ, Google and Facebook.
                // If none matches, the tip keeps whatever text it already had.
                if (AGPLoginManager.getInstance().getLastPlayer().isWeChatAccount()) {
                    asmstvSecurityInfoBindChannelTip.setText(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_68));
                } else if (AGPLoginManager.getInstance().getLastPlayer().isQQAccount()) {
                    asmstvSecurityInfoBindChannelTip.setText(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_69));
                } else if (AGPLoginManager.getInstance().getLastPlayer().isGoogleAccount()) {
                    asmstvSecurityInfoBindChannelTip.setText(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_70));
                } else if (AGPLoginManager.getInstance().getLastPlayer().isFacebookAccount()) {
                    asmstvSecurityInfoBindChannelTip.setText(getString(com.norlavex.agp.R.string.egls_agp_sys_tip_71));
                }
                tvUserCenterBottomTip.setVisibility(View.GONE);
                ivUserCenterBottomLine.setVisibility(View.GONE);
                ibUserCenterBottomModify.setVisibility(View.GONE);
            }
        } else if (view.equals(asmstvUserCenterRechargeRecord)) {
            // The record tab swaps the highlight and hides all thirteen views of the mobile, mail
            // and channel rows, so whichever rows the security tab showed are cleared.
            asmstvUserCenterSecurity.setBackgroundColor(Color.TRANSPARENT);
            asmstvUserCenterRechargeRecord.setBackgroundColor(Color.parseColor("#FF6600"));
            ivSecurityInfoBindMobileFrame.setVisibility(View.GONE);
            ivSecurityInfoBindMobileIcon.setVisibility(View.GONE);
            asmstvSecurityInfoBindMobileTip.setVisibility(View.GONE);
            asmstvSecurityInfoBindMobileContent.setVisibility(View.GONE);
            ibSecurityInfoBindMobile.setVisibility(View.GONE);
            ivSecurityInfoBindMailFrame.setVisibility(View.GONE);
            ivSecurityInfoBindMailIcon.setVisibility(View.GONE);
            asmstvSecurityInfoBindMailTip.setVisibility(View.GONE);
            asmstvSecurityInfoBindMailContent.setVisibility(View.GONE);
            ibSecurityInfoBindMail.setVisibility(View.GONE);
            ivSecurityInfoBindChannelFrame.setVisibility(View.GONE);
            ivSecurityInfoBindChannelIcon.setVisibility(View.GONE);
            asmstvSecurityInfoBindChannelTip.setVisibility(View.GONE);
            lvRechargeRecordList.setVisibility(View.VISIBLE);
            // The bottom tip and contact button appear only for CN publishment. The modify button
            // is hidden here in both cases.
            if (EglsBase.isCNPublishment()) {
                tvUserCenterBottomTip.setVisibility(View.VISIBLE);
                ivUserCenterBottomLine.setVisibility(View.VISIBLE);
                ibUserCenterBottomContact.setVisibility(View.VISIBLE);
                ibUserCenterBottomModify.setVisibility(View.GONE);
            } else {
                tvUserCenterBottomTip.setVisibility(View.GONE);
                ivUserCenterBottomLine.setVisibility(View.GONE);
                ibUserCenterBottomContact.setVisibility(View.GONE);
                ibUserCenterBottomModify.setVisibility(View.GONE);
            }
            // The progress shown here is hidden in the QUERY_PAY branch of
            // handleResultFromPlatform on both the success and failure paths.
            showProgress();

            // The pay query is handed to the platform's executor instead of being run inline. Its result comes
            // back through handleResultFromPlatform as QUERY_PAY.
            AGPPlatformState.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    NativeManager.queryPay();
                }
            });
        }
    }


    @Override
    protected void handleResultFromPlatform(int actionId, int clientAction, int code, String data) {

        if (clientAction == Action.Request.QUERY_ACCOUNT.ordinal()) {
            if (code == Action.Response.SUCCESS.ordinal()) {
                NativeManager.getLoginPassportAccountId();
                NativeManager.getAccountRegisterTime();
                NativeManager.getAccountDeviceId();
                bindMobile = NativeManager.getAccountMobile();
                // An empty value and the literal string "null" both count as unbound. For example,
                // a mobile of "null" gives isBindMobile = false, and the row shows the unbind
                // text.
                if (TextUtils.isEmpty(bindMobile) || bindMobile.equals("null")) {
                    isBindMobile = false;
                } else {
                    isBindMobile = true;
                }
                bindEmail = NativeManager.getAccountMail();
                if (TextUtils.isEmpty(bindEmail) || bindEmail.equals("null")) {
                    isBindMail = false;
                } else {
                    isBindMail = true;
                }
                // The progress is hidden before the redraw, and the redraw switches to the
                // security tab with the new flags.
                hideProgress();
                changeUI(asmstvUserCenterSecurity);
            } else if (code == Action.Response.LOGIN_FAIL.ordinal()) {
                // On LOGIN_FAIL the tip is logged, the data text is shown in a toast, and the
                // login callback's onTokenFailure is called. The activity itself stays open.
                String errTip = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_7);
                AGPDebugUtil.printInfo(errTip);
                hideProgress();
                LogUtil.toast(this, data);
                AGPLoginManager.getInstance().getCallback().onTokenFailure();
            } else {
                // Any other code hides the progress and shows the passport message from
                // NativeManager.
                hideProgress();
                LogUtil.toast(this, NativeManager.getPassportMessage());
            }
        } else if (clientAction == Action.Request.QUERY_PAY.ordinal()) {
            if (code == Action.Response.SUCCESS.ordinal()) {
                String msg = getString(com.norlavex.agp.R.string.egls_agp_sys_tip_58);
                AGPDebugUtil.printInfo(msg);

                // Records are separated by "\n" and fields by ",". A record in field order is
                // order, date, cost, status. For example, "a,b,c,d\nx" gives two rows: the first
                // filled from a, b, c and d, and the second with four empty strings, because it
                // has fewer than four fields.
                String responseText = NativeManager.getQueryPayResult();
                AGPDebugUtil.printInfo("pay result content = " + responseText);
                if (!TextUtils.isEmpty(responseText)) {
                    String[] contentArray = responseText.split("\n");
                    if (contentArray != null) {
                        AGPDebugUtil.printInfo("pay result sum  = " + contentArray.length);
                    } else {
                        AGPDebugUtil.printInfo("pay result sum  = 0");
                    }
                    List<Map<String, Object>> payResultList = new ArrayList<Map<String, Object>>();
                    // Fields after the fourth are ignored. Every row gets channelType 1.
                    for (int i = 0, length = contentArray.length; i < length; i++) {
                        Map<String, Object> res = new HashMap<String, Object>();
                        String result = contentArray[i];
                        String[] resultArray = result.split(",");
                        if (resultArray.length >= 4) {
                            res.put("channelType", 1);
                            res.put("purchaseOrder", resultArray[0]);
                            res.put("purchaseDate", resultArray[1]);
                            res.put("purchaseCost", resultArray[2]);
                            res.put("purchaseStatus", resultArray[3]);
                        } else {
                            res.put("channelType", 1);
                            res.put("purchaseOrder", "");
                            res.put("purchaseDate", "");
                            res.put("purchaseCost", "");
                            res.put("purchaseStatus", "");
                        }
                        payResultList.add(res);
                    }
                    AGPDebugUtil.printInfo("pay result list  = " + payResultList.size());
                    //如果没有查询到订单信息，给出提示
                    if (payResultList.size() == 0) {
                        LogUtil.toast(this, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_59));
                    } else {
                        // Each result builds a new adapter from the new list, so earlier records
                        // are not kept.
                        agpUserCenterRechargeRecordAdapter = new AGPRechargeRecordAdapter(this, payResultList);
                        agpUserCenterRechargeRecordAdapter.notifyDataSetChanged();
                        lvRechargeRecordList.setAdapter(agpUserCenterRechargeRecordAdapter);
                    }
                } else {
                    LogUtil.toast(this, getString(com.norlavex.agp.R.string.egls_agp_sys_tip_59));
                }
                // hideProgress runs after either the toast or the adapter swap.
                hideProgress();
            } else {
                // On a failed pay query, the data text from the platform is shown as the toast.
                hideProgress();
                LogUtil.toast(this, data);
            }
        }
    }

    /**
     * If the cursor is null or has no rows, userAccount keeps its previous value, which is null on
     * a new instance.
     */
    @Override
    protected void initData() {
        // Only the first row's user_account is read. The cursor is closed before
        // pluginAccountDb.close() is called on both paths.
        AGPDBHelper pluginAccountDb = new AGPDBHelper(this);
        Cursor cursor = pluginAccountDb.queryLastAccount();
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                userAccount = cursor.getString(cursor.getColumnIndex("user_account"));
            }
        }
        if (null != cursor) {
            cursor.close();
        }
        pluginAccountDb.close();
    }

    @Override
    protected void initViews() {
        // The layout must be set before the findViewById calls below, which read from it.
        setContentView(com.norlavex.agp.R.layout.egls_agp_usercenter_layout);
        clUserCenterFrame = findViewById(com.norlavex.agp.R.id.cl_usercenter_frame);
        ibUserCenterClose = findViewById(com.norlavex.agp.R.id.ib_usercenter_close);
        // This activity is the click listener for seven views: close, the two tab labels, modify,
        // contact, and the mobile and mail bind buttons. onClick tells them apart.
        ibUserCenterClose.setOnClickListener(this);
        asmstvUserCenterSecurity = findViewById(com.norlavex.agp.R.id.asmstv_usercenter_security);
        asmstvUserCenterSecurity.setOnClickListener(this);
        asmstvUserCenterRechargeRecord = findViewById(com.norlavex.agp.R.id.asmstv_usercenter_rechargerecord);
        asmstvUserCenterRechargeRecord.setOnClickListener(this);
        tvUserCenterVersion = findViewById(com.norlavex.agp.R.id.tv_usercenter_version);
        tvUserCenterNickname = findViewById(com.norlavex.agp.R.id.tv_usercenter_nickname);
        ivUserCenterBottomLine = findViewById(com.norlavex.agp.R.id.iv_usercenter_bottomline);
        tvUserCenterBottomTip = findViewById(com.norlavex.agp.R.id.tv_usercenter_bottomtip);
        ibUserCenterBottomModify = findViewById(com.norlavex.agp.R.id.ib_usercenter_bottommodify);
        ibUserCenterBottomModify.setOnClickListener(this);
        ibUserCenterBottomContact = findViewById(com.norlavex.agp.R.id.ib_usercenter_bottomcontact);
        ibUserCenterBottomContact.setOnClickListener(this);
        ivSecurityInfoBindMobileFrame = findViewById(com.norlavex.agp.R.id.iv_security_infobind_mobile_frame);
        ivSecurityInfoBindMobileIcon = findViewById(com.norlavex.agp.R.id.iv_security_infobind_mobile_icon);
        asmstvSecurityInfoBindMobileTip = findViewById(com.norlavex.agp.R.id.asmstv_security_infobind_mobile_tip);
        asmstvSecurityInfoBindMobileContent = findViewById(com.norlavex.agp.R.id.asmstv_security_infobind_mobile_content);
        ibSecurityInfoBindMobile = findViewById(com.norlavex.agp.R.id.ib_security_infobind_mobile);
        ibSecurityInfoBindMobile.setOnClickListener(this);
        ivSecurityInfoBindMailFrame = findViewById(com.norlavex.agp.R.id.iv_security_infobind_mail_frame);
        ivSecurityInfoBindMailIcon = findViewById(com.norlavex.agp.R.id.iv_security_infobind_mail_icon);
        asmstvSecurityInfoBindMailTip = findViewById(com.norlavex.agp.R.id.asmstv_security_infobind_mail_tip);
        asmstvSecurityInfoBindMailContent = findViewById(com.norlavex.agp.R.id.asmstv_security_infobind_mail_content);
        ibSecurityInfoBindMail = findViewById(com.norlavex.agp.R.id.ib_security_infobind_mail);
        ibSecurityInfoBindMail.setOnClickListener(this);
        ivSecurityInfoBindChannelFrame = findViewById(com.norlavex.agp.R.id.iv_security_infobind_channel_frame);
        ivSecurityInfoBindChannelIcon = findViewById(com.norlavex.agp.R.id.iv_security_infobind_channel_icon);
        asmstvSecurityInfoBindChannelTip = findViewById(com.norlavex.agp.R.id.asmstv_security_infobind_channel_tip);
        lvRechargeRecordList = findViewById(com.norlavex.agp.R.id.lv_rechargerecord_list);
        // This call stays last because changeUI writes to tvUserCenterVersion,
        // tvUserCenterNickname and asmstvUserCenterSecurity, which are assigned above.
        changeUI(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Action.Client.MODIFY.ordinal()) {
            // A changed password calls onTokenFailure and closes the center. A cancel only shows
            // the frame that onClick hid.
            if (resultCode == Action.Client.MODIFY_PASSWORD_SUCCESS.ordinal()) {
                AGPLoginManager.getInstance().getCallback().onTokenFailure();
                closeSelf();
            } else if (resultCode == Action.Client.MODIFY_PASSWORD_CANCEL.ordinal()) {
                clUserCenterFrame.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == Action.Client.BIND_EMAIL.ordinal() || requestCode == Action.Client.REBIND_EMAIL.ordinal()) {
            // Bind and rebind share this branch. On success the frame is shown, progress starts,
            // and the account is queried again when logged in, so the QUERY_ACCOUNT result
            // refreshes the mail row. BIND_CANCEL only shows the frame.
            if (resultCode == Action.Client.BIND_EMAIL_SUCCESS.ordinal() || resultCode == Action.Client.REBIND_EMAIL_SUCCESS.ordinal()) {
                clUserCenterFrame.setVisibility(View.VISIBLE);

                showProgress();
                if (NativeManager.isLogin()) {
                    NativeManager.requestEglsAccountQuery(AGPLoginManager.getInstance().getLastPlayer().getEglsToken());
                }

            } else if (resultCode == Action.Client.BIND_CANCEL.ordinal()) {
                clUserCenterFrame.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == Action.Client.BIND_MOBILE.ordinal() || requestCode == Action.Client.REBIND_MOBILE.ordinal()) {
            // Mirrors the email branch for mobile. BIND_CANCEL is the same cancel code for both.
            if (resultCode == Action.Client.BIND_MOBILE_SUCCESS.ordinal() || resultCode == Action.Client.REBIND_MOBILE_SUCCESS.ordinal()) {
                clUserCenterFrame.setVisibility(View.VISIBLE);

                showProgress();
                if (NativeManager.isLogin()) {
                    NativeManager.requestEglsAccountQuery(AGPLoginManager.getInstance().getLastPlayer().getEglsToken());
                }

            } else if (resultCode == Action.Client.BIND_CANCEL.ordinal()) {
                clUserCenterFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the center and is consumed. Repeats from a held key,
        // and all other keys, go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            closeSelf();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Views are matched with equals against the stored fields, so a view not in this chain
        // does nothing.
        if (view.equals(ibUserCenterClose)) {
            closeSelf();
        } else if (view.equals(asmstvUserCenterSecurity)) {
            changeUI(asmstvUserCenterSecurity);
        } else if (view.equals(asmstvUserCenterRechargeRecord)) {
            changeUI(asmstvUserCenterRechargeRecord);
        } else if (view.equals(ibSecurityInfoBindMobile)) {
            // isBindMobile chooses REBIND_MOBILE with isChangeBindMode true, or BIND_MOBILE with
            // false. The same ordinal is used as the request code, so onActivityResult can tell
            // the two apart. Both paths pass the current bindMobile and bindEmail, which are null
            // if no account result has arrived.
            Intent intent = new Intent(this, AGPInfoBindActivity.class);
            if (isBindMobile) {
                intent.putExtra("clientAction", Action.Client.REBIND_MOBILE.ordinal());
                intent.putExtra("isChangeBindMode", true);
                intent.putExtra("bind_mobile", bindMobile);
                intent.putExtra("bind_email", bindEmail);
                startActivityForResult(intent, Action.Client.REBIND_MOBILE.ordinal());
            } else {
                intent.putExtra("clientAction", Action.Client.BIND_MOBILE.ordinal());
                intent.putExtra("isChangeBindMode", false);
                intent.putExtra("bind_mobile", bindMobile);
                intent.putExtra("bind_email", bindEmail);
                startActivityForResult(intent, Action.Client.BIND_MOBILE.ordinal());
            }
            // The frame stays hidden while the bind screen is shown. onActivityResult makes it
            // visible again on success or BIND_CANCEL.
            clUserCenterFrame.setVisibility(View.GONE);
        } else if (view.equals(ibSecurityInfoBindMail)) {
            Intent intent = new Intent(this, AGPInfoBindActivity.class);
            // Same choice as the mobile button, keyed on isBindMail with the EMAIL actions.
            if (isBindMail) {
                intent.putExtra("clientAction", Action.Client.REBIND_EMAIL.ordinal());
                intent.putExtra("isChangeBindMode", true);
                intent.putExtra("bind_mobile", bindMobile);
                intent.putExtra("bind_email", bindEmail);
                startActivityForResult(intent, Action.Client.REBIND_EMAIL.ordinal());
            } else {
                intent.putExtra("clientAction", Action.Client.BIND_EMAIL.ordinal());
                intent.putExtra("isChangeBindMode", false);
                intent.putExtra("bind_mobile", bindMobile);
                intent.putExtra("bind_email", bindEmail);
                startActivityForResult(intent, Action.Client.BIND_EMAIL.ordinal());
            }
            clUserCenterFrame.setVisibility(View.GONE);
        } else if (view.equals(ibUserCenterBottomModify)) {
            // The modify screen receives the userAccount read in initData. Its result comes back
            // under MODIFY.
            Intent intent = new Intent(this, AGPModifyActivity.class);
            intent.putExtra("userAccount", userAccount);
            startActivityForResult(intent, Action.Client.MODIFY.ordinal());
            clUserCenterFrame.setVisibility(View.GONE);
        } else if (view.equals(ibUserCenterBottomContact)) {
            // The contact button passes a fixed number string to AGPDialer.dial.
            AGPDialer.dial(this, "4000000000");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The account query starts only when logged in. Otherwise no progress is shown, and the
        // binding flags stay false.
        if (NativeManager.isLogin()) {
            showProgress();
            NativeManager.requestEglsAccountQuery(AGPLoginManager.getInstance().getLastPlayer().getEglsToken());
        }
    }
}
