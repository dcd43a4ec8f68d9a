package com.zendarix.myappointments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of the video upload screen. open() opens it for writing and returns this
 * helper.
 */
public class DbHelper {

    private static final String DATABASE_NAME = "ytd.db";
    private static final int DATABASE_VERSION = 1;

    private final SQLiteOpenHelper openHelper;

    public DbHelper(Context context) {
        openHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public DbHelper open() {
        openHelper.getWritableDatabase();
        return this;
    }
}
