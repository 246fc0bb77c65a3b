package com.norlavex.platform.natives;

import com.norlavex.platform.components.AGPPlatformManager;
import com.norlavex.support.base.Action;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the native account/passport library and its server, not rebuilt. Accounts are kept
 * in memory for the process: platform accounts by name and password, guests by device, channel
 * sign-ins by type and device. A login opens a session with a token; a wrong password, an unknown
 * account and a stale token are refused with a message. Each request's answer goes back the way
 * the library's callback does, through AGPPlatformManager.onResult.
 */
public class NativeManager {

    private static class Account {
        String uid;
        String password = "";
        String mobile = "";
        String mail = "";
        String deviceId = "";
        String registerTime = now();
        final List<String[]> orders = new ArrayList<>();
    }

    /** Accounts by "type:name" ("1:name", "0:device", "2:device", ...). */
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String[]> orders = new HashMap<>();
    private static Account current;
    private static String token = "";
    private static String message = "";
    private static String payResult = "";
    private static int nextUid = 10001;
    private static int nextOrder = 1;

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static void answer(Action.Request request, Action.Response response, String text) {
        message = text;
        AGPPlatformManager.getInstance().onResult(request.ordinal(), response.ordinal(), text);
    }

    private static Account account(String key, String deviceId) {
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            account.uid = String.valueOf(nextUid++);
            account.deviceId = deviceId == null ? "" : deviceId;
            accounts.put(key, account);
        }
        return account;
    }

    private static void startSession(Account account) {
        current = account;
        token = UUID.randomUUID().toString();
        answer(Action.Request.LOGIN, Action.Response.SUCCESS, "login success");
    }

    /** The account of a live session with this token, or null (a LOGIN_FAIL answer sent). */
    private static Account session(Action.Request request, String sessionToken) {
        if (current == null || !token.equals(sessionToken)) {
            answer(request, Action.Response.LOGIN_FAIL, "login expired, please log in again");
            return null;
        }
        return current;
    }

    public static synchronized boolean isLogin() {
        return current != null;
    }

    public static synchronized String getLoginPassportAccountId() {
        return current == null ? "" : current.uid;
    }

    public static synchronized String getLoginToken() {
        return token;
    }

    public static synchronized String getAccountRegisterTime() {
        return current == null ? "" : current.registerTime;
    }

    public static synchronized String getAccountDeviceId() {
        return current == null ? "" : current.deviceId;
    }

    public static synchronized String getAccountMobile() {
        return current == null ? "" : current.mobile;
    }

    public static synchronized String getAccountMail() {
        return current == null ? "" : current.mail;
    }

    public static synchronized String getPassportMessage() {
        return message;
    }

    /** Lines "order,date,cost,status" (status 1 paid, 0 not) of the last pay query. */
    public static synchronized String getQueryPayResult() {
        return payResult;
    }

    public static synchronized void requestRegister(String name, String password) {
        if (accounts.containsKey("1:" + name)) {
            answer(Action.Request.REGISTER, Action.Response.FAIL, "account already exists");
            return;
        }
        account("1:" + name, "").password = password;
        answer(Action.Request.REGISTER, Action.Response.SUCCESS, "register success");
    }

    public static synchronized void requestLogin(String name, String password) {
        Account account = accounts.get("1:" + name);
        if (account == null) {
            answer(Action.Request.LOGIN, Action.Response.FAIL, "account does not exist");
        } else if (!account.password.equals(password)) {
            answer(Action.Request.LOGIN, Action.Response.FAIL, "wrong password");
        } else {
            startSession(account);
        }
    }

    public static synchronized void requestGuestLogin(String deviceId) {
        startSession(account("0:" + deviceId, deviceId));
    }

    /** Signs in with a channel (its sign-in included in this stand-in) by type and device. */
    public static synchronized void requestChannelLogin(String accountType, String deviceId) {
        startSession(account(accountType + ":" + deviceId, deviceId));
    }

    public static synchronized void requestLogout() {
        current = null;
        token = "";
    }

    public static synchronized void requestEglsAccountQuery(String sessionToken) {
        if (session(Action.Request.QUERY_ACCOUNT, sessionToken) != null) {
            answer(Action.Request.QUERY_ACCOUNT, Action.Response.SUCCESS, "query success");
        }
    }

    public static synchronized void requestBind(String sessionToken, String value, boolean isMobile) {
        Account account = session(Action.Request.BIND, sessionToken);
        if (account != null) {
            if (isMobile) {
                account.mobile = value;
            } else {
                account.mail = value;
            }
            answer(Action.Request.BIND, Action.Response.SUCCESS, "bind success");
        }
    }

    /** A new password ends the session: its token is stale from then on. */
    public static synchronized void requestModifyPassword(String sessionToken, String oldPassword, String newPassword) {
        Account account = session(Action.Request.MODIFY_PASSWORD, sessionToken);
        if (account == null) {
            return;
        }
        if (!account.password.equals(oldPassword)) {
            answer(Action.Request.MODIFY_PASSWORD, Action.Response.FAIL, "wrong password");
            return;
        }
        account.password = newPassword;
        requestLogout();
        answer(Action.Request.MODIFY_PASSWORD, Action.Response.SUCCESS, "password modified");
    }

    public static synchronized void queryPay() {
        Account account = current;
        if (account == null) {
            answer(Action.Request.QUERY_PAY, Action.Response.LOGIN_FAIL, "login expired, please log in again");
            return;
        }
        StringBuilder lines = new StringBuilder();
        for (String[] order : account.orders) {
            lines.append(String.join(",", order)).append('\n');
        }
        payResult = lines.toString();
        answer(Action.Request.QUERY_PAY, Action.Response.SUCCESS, "query success");
    }

    /**
     * Creates an unpaid order for the session's account.
     *
     * @return the order id, or "" when refused
     */
    public static synchronized String requestOrder(String sessionToken, String cost, String productId, String productName,
                                                   String orderInfo, String serverId, String roleId, boolean productMode) {
        if (current == null || !token.equals(sessionToken)) {
            message = "login expired, please log in again";
            return "";
        }
        String id = "E" + (nextOrder++);
        String[] order = {id, now(), cost, "0"};
        orders.put(id, order);
        current.orders.add(order);
        return id;
    }

    public static synchronized void finishOrder(String orderId) {
        String[] order = orders.get(orderId);
        if (order != null) {
            order[3] = "1";
        }
    }
}
