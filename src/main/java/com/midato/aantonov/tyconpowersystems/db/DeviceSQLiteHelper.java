/*
 * Defines the devices table and lets SQLiteOpenHelper create it on first open. On a version
 * change, upgrade drops the table and rebuilds it empty.
 */
package com.midato.aantonov.tyconpowersystems.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DeviceSQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_DEVICES = "devices";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_IP = "ip";
    public static final String COLUMN_PORT = "port";
    public static final String COLUMN_HOST = "host";
    public static final String COLUMN_MODEL = "model";
    public static final String COLUMN_NAME = "name";
    public static final String DATABASE_NAME = "devices.db";
    /**
     * Raising this makes existing installs run onUpgrade, which deletes every stored device.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * SQLite assigns the id. The five text columns are all not null, so a null field cannot be
     * inserted, though an empty string can.
     */
    public static final String DATABASE_CREATE = "create table " +
            TABLE_DEVICES + "(" + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_IP + " text not null, "+ COLUMN_PORT + " text not null, "
            + COLUMN_HOST + " text not null, "+ COLUMN_MODEL + " text not null, "
            + COLUMN_NAME + " text not null"
            + ");";

    public DeviceSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(DeviceSQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // There is no migration: the old table and its rows are dropped, then onCreate recreates
        // the schema.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEVICES);
        onCreate(db);
    }
}
