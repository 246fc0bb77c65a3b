package com.norlavex.platform.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlavex.platform.a.AGPPlayer;

/**
 * The accounts that logged in on this device, one row per account, the last one to log in last.
 */
public class AGPDBHelper extends SQLiteOpenHelper {

    private static final String TABLE = "egls_account";

    public AGPDBHelper(Context context) {
        super(context, "egls_agp.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (account_type TEXT, login_type TEXT, user_account TEXT,"
                + " egls_account TEXT, user_password TEXT, egls_uid TEXT, channel_uid TEXT, egls_token TEXT,"
                + " channel_token TEXT, extra_3 TEXT, UNIQUE (account_type, egls_uid) ON CONFLICT REPLACE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores a player that logged in; a stored row of the same account is replaced, so the player
     * becomes the last one.
     */
    public void savePlayer(AGPPlayer player) {
        ContentValues values = new ContentValues();
        values.put("account_type", player.getAccountType());
        values.put("login_type", player.getLoginType());
        values.put("user_account", player.getUserAccount());
        values.put("egls_account", player.getEglsAccount());
        values.put("user_password", player.getUserPassword());
        values.put("egls_uid", player.getEglsUid());
        values.put("channel_uid", player.getChannelUid());
        values.put("egls_token", player.getEglsToken());
        values.put("channel_token", player.getChannelToken());
        values.put("extra_3", player.getNickName());
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** The platform accounts (type "1"), the last to log in first. */
    public Cursor queryEglsAccounts() {
        return getReadableDatabase().query(TABLE, null, "account_type = ?", new String[]{"1"},
                null, null, "rowid DESC");
    }

    /** The account that logged in last. */
    public Cursor queryLastAccount() {
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid DESC", "1");
    }
}
