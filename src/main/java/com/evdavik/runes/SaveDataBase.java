/*
 * Creates and opens the SQLite database that holds saved spreads in one table, savedlayouts: an
 * autoincrement id, date, spread and numberofrunes, then eleven rune columns and eleven rotation
 * columns. The table and column names are package-visible constants.
 */
package com.evdavik.runes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveDataBase extends SQLiteOpenHelper {

    private static final String BASE_NAME = "runesData";
    private static final String ID = "id integer primary key autoincrement";

    private static final int VERSIONS = 1;

    static final String TABLE_NAME = "savedlayouts";
    static final String DATE = "date";
    static final String SPREAD = "spread";
    static final String NUMBER_OF_RUNES = "numberofrunes";
    static final String RUNE = "rune";
    static final String ROTATION = "rotation";


    SaveDataBase(Context context)
    {
        // SQLiteOpenHelper opens the database file only when first asked for it and runs onCreate
        // just when the file does not exist yet.
        super(context, BASE_NAME, null, VERSIONS);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {


        // Column names come from appending the index to the prefix, so RUNE + 0 gives rune0 and
        // ROTATION + 10 gives rotation10; with slots 0 to 10 a row stores at most eleven runes and
        // their rotations.
        db.execSQL("create table "+ TABLE_NAME + " ("+
                ID + "," +
                DATE + " integer," +
                SPREAD + " integer," +
                NUMBER_OF_RUNES + " integer," +
                RUNE + 0 + " integer," +
                RUNE + 1 + " integer," +
                RUNE + 2 + " integer," +
                RUNE + 3 + " integer," +
                RUNE + 4 + " integer," +
                RUNE + 5 + " integer," +
                RUNE + 6 + " integer," +
                RUNE + 7 + " integer," +
                RUNE + 8 + " integer," +
                RUNE + 9 + " integer," +
                RUNE + 10 + " integer," +
                ROTATION + 0 + " integer," +
                ROTATION + 1 + " integer," +
                ROTATION + 2 + " integer," +
                ROTATION + 3 + " integer," +
                ROTATION + 4 + " integer," +
                ROTATION + 5 + " integer," +
                ROTATION + 6 + " integer," +
                ROTATION + 7 + " integer," +
                ROTATION + 8 + " integer," +
                ROTATION + 9 + " integer," +
                ROTATION + 10 + " integer" +
                ");"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
