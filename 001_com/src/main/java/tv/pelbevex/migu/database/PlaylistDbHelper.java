/*
 * Keeps the keywords searched most recently in its own SQLite table, one row per keyword with its
 * search time. add upserts a keyword and trims the table to the 20 most recent, list returns the
 * keywords newest first, and deleteAll clears them. Each of these works on the public database
 * field, which must hold an open database first.
 */
package tv.pelbevex.migu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The search records: each keyword searched, newest first.
 */
public class PlaylistDbHelper {
    private static final String TABLE = "search_record";
    private static final int MAX_RECORDS = 20;

    public final SQLiteOpenHelper openHelper;
    public SQLiteDatabase database;

    public PlaylistDbHelper(Context context) {
        // Upgrading past version 1 drops every search record.
        openHelper = new SQLiteOpenHelper(context, "search_record.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (keyword TEXT PRIMARY KEY, searched_at INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    public void add(String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("searched_at", System.currentTimeMillis());
        // Searching the same keyword again replaces its row and refreshes searched_at, so the
        // keyword moves to the top rather than appearing twice.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // With 20 keywords kept, adding a 21st deletes the one searched longest ago.
        database.execSQL("DELETE FROM " + TABLE + " WHERE keyword NOT IN (SELECT keyword FROM " + TABLE
                + " ORDER BY searched_at DESC LIMIT ?)", new Object[]{MAX_RECORDS});
    }

    public List<String> list() {
        List<String> keywords = new ArrayList<String>();
        Cursor cursor = database.query(TABLE, new String[]{"keyword"}, null, null, null, null, "searched_at DESC");
        try {
            while (cursor.moveToNext()) {
                keywords.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return keywords;
    }

    public void deleteAll() {
        database.delete(TABLE, null, null);
    }
}
