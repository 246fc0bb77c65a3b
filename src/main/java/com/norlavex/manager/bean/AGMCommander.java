/*
 * Turns a game message into a typed command bean. parse splits the text on "|", reads the first
 * part as the numeric id and picks a bean class by id. Each bean keeps the remaining parts, and
 * its getters read them by fixed position through field and intField, which fall back to "" and 0
 * instead of throwing. Ids that share a bean class (the six data submissions, the six platform
 * shares) differ only in getCommandId. AGMNativeHandler later casts each command by id, so the
 * classes chosen here and the casts there must stay in step.
 */
package com.norlavex.manager.bean;

import java.util.Arrays;

/**
 * The game's commands. A message from the game is "commandId|field|field|...", and parse turns it
 * into the bean of that id, whose getters read the fields in order. Ids below
 * EGLSLibManager.MESSAGE_EXTRA (1100) are the base commands; others stay plain AGMCommands.
 */
public class AGMCommander {

    /**
     * INIT_OK, START_APP, AUTH_SUCCESS, AUTH_FAILED, EXIT_APP, BACK_LOGIN and NET_CONN_CHANGE have
     * no case in parse, so they arrive as plain AGMCommand.
     */
    public static final int INIT_OK = 1;
    public static final int LOGIN = 2;
    public static final int LOGOUT = 3;
    public static final int USER_CENTER = 4;
    public static final int SWITCH_ACCOUNT = 5;
    public static final int SET_TOOL_BOX = 6;
    public static final int PURCHASE = 7;
    public static final int CUSTOMER_SERVICE = 8;
    public static final int ENTER_GAME_DATA = 9;
    public static final int CREATE_ROLE_DATA = 10;
    public static final int LOGOUT_DATA = 11;
    public static final int EXIT_GAME_DATA = 12;
    public static final int ROLE_LEVEL_UP_DATA = 13;
    public static final int SELECT_SERVER_DATA = 14;
    public static final int BEGINNER_MISSION_STATUS = 15;
    public static final int START_APP = 16;
    public static final int AUTH_SUCCESS = 17;
    public static final int AUTH_FAILED = 18;
    public static final int EXIT_APP = 19;
    public static final int BACK_LOGIN = 20;
    public static final int SDK_SHARE = 21;
    public static final int WECHAT_SHARE = 22;
    public static final int WEIBO_SHARE = 23;
    public static final int QQ_SHARE = 24;
    public static final int FACEBOOK_SHARE = 25;
    public static final int LINE_SHARE = 26;
    public static final int NAVER_CAFE_SHARE = 27;
    public static final int NET_CONN_CHANGE = 28;

    /**
     * The command in a game message, or null when the message has no numeric id.
     */
    public static AGMCommand parse(String message) {
        // A limit of -1 keeps trailing empty fields, so "7|6.99||" gives four parts. split always
        // returns at least one part, so parts[0] exists even for an empty message.
        String[] parts = message.split("\\|", -1);
        int id;
        try {
            // Spaces around the id are allowed, so " 2 |x" gives id 2. An empty message, or an id
            // that is not numeric or is outside the int range, makes parse return null.
            id = Integer.parseInt(parts[0].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // Drops the id, so index 0 in every bean is the first field after it. For "2" alone,
        // fields is empty and every getter gives its default.
        String[] fields = Arrays.copyOfRange(parts, 1, parts.length);
        switch (id) {
            case LOGIN:
                return new LoginCmd(id, fields);
            case LOGOUT:
                return new LogoutCmd(id, fields);
            case USER_CENTER:
                return new UserCenterCmd(id, fields);
            case SWITCH_ACCOUNT:
                return new SwitchAccountCmd(id, fields);
            case SET_TOOL_BOX:
                return new SetFloatViewCmd(id, fields);
            case PURCHASE:
                return new PurchaseCmd(id, fields);
            case CUSTOMER_SERVICE:
                return new CustomerServiceCmd(id, fields);
            case ENTER_GAME_DATA:
            case CREATE_ROLE_DATA:
            case LOGOUT_DATA:
            case EXIT_GAME_DATA:
            case ROLE_LEVEL_UP_DATA:
            case SELECT_SERVER_DATA:
                return new UserInfoSubmitCmd(id, fields);
            case BEGINNER_MISSION_STATUS:
                return new BeginnerMissionStatusCmd(id, fields);
            case SDK_SHARE:
                return new SDKShareCmd(id, fields);
            case WECHAT_SHARE:
            case WEIBO_SHARE:
            case QQ_SHARE:
            case FACEBOOK_SHARE:
            case LINE_SHARE:
            case NAVER_CAFE_SHARE:
                return new ShareCmd(id, fields);
            // Ids with no bean class, known or unknown, keep their fields but expose them only
            // through getFields.
            default:
                return new AGMCommand(id, fields);
        }
    }

    public static class AGMCommand {
        private final int commandId;
        private final String[] fields;

        public AGMCommand(int commandId, String[] fields) {
            this.commandId = commandId;
            this.fields = fields;
        }

        public int getCommandId() {
            return commandId;
        }

        /**
         * Returns the stored array itself, so a caller that changes it also changes what later
         * getter calls read.
         */
        public String[] getFields() {
            return fields;
        }

        /** The field at index, empty when the message is shorter. */
        protected String field(int index) {
            // Missing trailing fields read as "" rather than throwing, so "7|6.99" gives
            // getProductId() == "".
            return index < fields.length ? fields[index] : "";
        }

        /** The field at index as a number, 0 when it is missing or not a number. */
        protected int intField(int index) {
            // Trims before parsing, so " 12 " gives 12. "12.5", "" or a missing field all give 0,
            // so a real 0 cannot be told apart from a bad value.
            try {
                return Integer.parseInt(field(index).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static class LoginCmd extends AGMCommand {
        public LoginCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }

        public String getLoginCallbackScriptName() {
            return field(0);
        }
    }

    public static class LogoutCmd extends AGMCommand {
        public LogoutCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }
    }

    public static class UserCenterCmd extends AGMCommand {
        public UserCenterCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }
    }

    public static class SwitchAccountCmd extends AGMCommand {
        public SwitchAccountCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }
    }

    public static class SetFloatViewCmd extends AGMCommand {
        public SetFloatViewCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }

        /**
         * Field 0 is compared untrimmed: "1", "true" or "TRUE" mean show, while " 1", "0", "yes"
         * or a missing field mean hide.
         */
        public boolean isShow() {
            return "1".equals(field(0)) || "true".equalsIgnoreCase(field(0));
        }
    }

    /**
     * Reads cost|productId|productName|orderInfo|serverId|roleId|roleLevel|vipLevel after the id.
     * For example, "7|6.99|p1|Gold|o9|s1|r5|30|2" gives getRoleLevel() 30 and getVipLevel() 2.
     */
    public static class PurchaseCmd extends AGMCommand {
        public PurchaseCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }

        /**
         * "6.99" gives 6.99f after trimming. A missing or unparsable cost gives 0, and the other
         * fields still read normally.
         */
        public float getPurchaseCost() {
            try {
                return Float.parseFloat(field(0).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getProductId() {
            return field(1);
        }

        public String getProductName() {
            return field(2);
        }

        public String getOrderInfo() {
            return field(3);
        }

        public String getServerId() {
            return field(4);
        }

        public String getRoleId() {
            return field(5);
        }

        public int getRoleLevel() {
            return intField(6);
        }

        public int getVipLevel() {
            return intField(7);
        }
    }

    public static class CustomerServiceCmd extends AGMCommand {
        public CustomerServiceCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }
    }

    /**
     * One class serves all six data submission ids, and its fields have no typed getters. The
     * handler tells the ids apart only by getCommandId.
     */
    public static class UserInfoSubmitCmd extends AGMCommand {
        public UserInfoSubmitCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }
    }

    public static class BeginnerMissionStatusCmd extends AGMCommand {
        public BeginnerMissionStatusCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }
    }

    /**
     * Reads callback|title|text|image|url in that order. The six platform-specific shares use
     * ShareCmd instead and get no typed getters.
     */
    public static class SDKShareCmd extends AGMCommand {
        public SDKShareCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }

        public String getShareCallbackScriptName() {
            return field(0);
        }

        public String getShareContentTitle() {
            return field(1);
        }

        public String getShareContentText() {
            return field(2);
        }

        public String getShareContentImage() {
            return field(3);
        }

        public String getShareContentUrl() {
            return field(4);
        }
    }

    public static class ShareCmd extends AGMCommand {
        public ShareCmd(int commandId, String[] fields) {
            super(commandId, fields);
        }
    }
}
