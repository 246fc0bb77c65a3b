/*
 * A serializable player account made of string fields that start as "" and pass through one helper
 * on every set, so no getter returns null. The setters for the user account, platform account and
 * password take an encode flag that runs AppUtil.enCode; the other setters store values as given.
 * The is...Account checks compare accountType with fixed codes.
 */
package com.norlavex.platform.a;

import com.norlavex.support.utils.AppUtil;

import java.io.Serializable;

/**
 * A player account as stored: userAccount, eglsAccount, userPassword and eglsUid are kept
 * encoded (AppUtil.enCode). Account types: "0" guest, "1" platform account, "2" Google,
 * "3" Facebook, "4" WeChat, "5" QQ.
 */
public class AGPPlayer implements Serializable {

    /**
     * Empty by default, which matches none of the is...Account checks.
     */
    private String accountType = "";
    private String loginType = "";
    private String userAccount = "";
    private String eglsAccount = "";
    private String userPassword = "";
    private String eglsUid = "";
    private String channelUid = "";
    private String eglsToken = "";
    private String channelToken = "";
    private String nickName = "";

    /**
     * Null becomes "" before any encoding, so AppUtil.enCode never receives null; for example,
     * setUserPassword(null, true) stores "".
     */
    private static String value(String value, boolean encode) {
        if (value == null) {
            return "";
        }
        return encode ? AppUtil.enCode(value) : value;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = value(accountType, false);
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = value(loginType, false);
    }

    public String getUserAccount() {
        return userAccount;
    }

    /**
     * @param encode false when the value is already encoded
     */
    public void setUserAccount(String userAccount, boolean encode) {
        this.userAccount = value(userAccount, encode);
    }

    public String getEglsAccount() {
        return eglsAccount;
    }

    /**
     * Takes the same encode flag as setUserAccount; the login screen fills both fields from the
     * same typed account.
     */
    public void setEglsAccount(String eglsAccount, boolean encode) {
        this.eglsAccount = value(eglsAccount, encode);
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword, boolean encode) {
        this.userPassword = value(userPassword, encode);
    }

    public String getEglsUid() {
        return eglsUid;
    }

    public void setEglsUid(String eglsUid) {
        this.eglsUid = value(eglsUid, false);
    }

    public String getChannelUid() {
        return channelUid;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = value(channelUid, false);
    }

    public String getEglsToken() {
        return eglsToken;
    }

    public void setEglsToken(String eglsToken) {
        this.eglsToken = value(eglsToken, false);
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = value(channelToken, false);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = value(nickName, false);
    }

    /** A WeChat account. */
    public boolean isWeChatAccount() {
        // Exact string match: "4" counts, but " 4" or "04" does not, since accountType is never
        // trimmed.
        return "4".equals(accountType);
    }

    /** A QQ account. */
    public boolean isQQAccount() {
        return "5".equals(accountType);
    }

    /** A Google account. */
    public boolean isGoogleAccount() {
        return "2".equals(accountType);
    }

    /** A Facebook account. */
    public boolean isFacebookAccount() {
        return "3".equals(accountType);
    }
}
