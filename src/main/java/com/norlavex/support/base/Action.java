package com.norlavex.support.base;

/**
 * Request and result codes shared by the platform screens. Ordinals are the codes, so each enum
 * starts with a constant that is never a result: a screen closed with RESULT_CANCELED (0) then
 * matches none of the others.
 */
public class Action {

    /** Request codes of the screens started for a result, and the results they answer with. */
    public enum Client {
        NONE,
        LOGIN_EGLS, LOGIN_EGLS_SUCCESS, LOGIN_EGLS_CANCEL,
        REGISTER,
        SELECT_EXIST_ACCOUNT, SELECT_EXIST_ACCOUNT_SUCCESS, SELECT_EXIST_ACCOUNT_ADD,
        MODIFY, MODIFY_PASSWORD_SUCCESS, MODIFY_PASSWORD_CANCEL,
        BIND_MOBILE, REBIND_MOBILE, BIND_MOBILE_SUCCESS, REBIND_MOBILE_SUCCESS,
        BIND_EMAIL, REBIND_EMAIL, BIND_EMAIL_SUCCESS, REBIND_EMAIL_SUCCESS,
        BIND_CANCEL
    }

    /** Requests sent to the platform. */
    public enum Request {
        NONE, LOGIN, REGISTER, QUERY_ACCOUNT, QUERY_PAY, BIND, MODIFY_PASSWORD
    }

    /** The platform's answers. */
    public enum Response {
        NONE, SUCCESS, FAIL, LOGIN_FAIL, AUTHENTICATION_FAIL
    }
}
