/*
 * The checks first reject null or blank text, then match the whole string against a precompiled
 * anchored pattern. The mask functions return their input unchanged when it is too short or not
 * shaped right for masking.
 */
package com.norlavex.support.utils;

import java.util.regex.Pattern;

/**
 * Checks and masks for the texts the screens show: masking keeps a few leading and trailing
 * characters, e.g. 138****5678 and ab***@mail.com.
 */
public class FormatUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Matches exactly 11 digits: a leading 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmail(String text) {
        return !isEmpty(text) && EMAIL.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return !isEmpty(text) && PHONE.matcher(text).matches();
    }

    public static String hidePhoneNumber(String phone) {
        // Null, blank, or text shorter than 8 characters comes back as is, so the two substrings
        // below never overlap or go out of range.
        if (isEmpty(phone) || phone.length() < 8) {
            return phone;
        }
        // For example, 13812345678 keeps "138" and "5678", giving 138****5678.
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String hideEmail(String email) {
        int at = isEmpty(email) ? -1 : email.indexOf('@');
        // An index below 1 means there is no '@', or it is the first character; such text has no
        // name part to mask and is returned unchanged.
        if (at < 1) {
            return email;
        }
        return email.substring(0, Math.min(2, at)) + "***" + email.substring(at);
    }
}
