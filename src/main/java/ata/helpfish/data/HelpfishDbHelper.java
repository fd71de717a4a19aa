/*
 * A SQLiteOpenHelper whose constructor fixes the file name and schema version, so the framework
 * runs onCreate only when the file does not yet exist and consults onUpgrade when the stored
 * version is lower.
 */
package ata.helpfish.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local tickets database, creating the tickets and messages tables on first use.
 */
class HelpfishDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "helpfish.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    HelpfishDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(HelpfishDataContract.TicketEntry.SQL_CREATE);
        db.execSQL(HelpfishDataContract.MessageEntry.SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
