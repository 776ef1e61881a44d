/*
 * Keeps a capped history of played songs in its own SQLite table, one row per song id with the
 * time it was played. add upserts a song and then trims the table to the 100 most recent rows,
 * list reads them back newest first, and deleteAll empties it. All three work on the public
 * database field, which must already hold an open database before any of them is called;
 * openHelper only creates or rebuilds the table.
 */
package tv.pelbevex.migu.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

/**
 * The play records: each song played, newest first, one row per song.
 */
public class FavoriteDbHelper {
    private static final String TABLE = "play_record";
    private static final int MAX_RECORDS = 100;

    public final SQLiteOpenHelper openHelper;
    public SQLiteDatabase database;

    public FavoriteDbHelper(Context context) {
        // This is version 1 of play_record.db. Raising the version runs onUpgrade, which drops the
        // table and every stored record before recreating it.
        openHelper = new SQLiteOpenHelper(context, "play_record.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (song_id TEXT PRIMARY KEY, song_name TEXT, singer_name TEXT,"
                        + " lyric_url TEXT, played_at INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    public void add(AudioAlbumEntry.Audio audio) {
        ContentValues values = new ContentValues();
        values.put("song_id", audio.SONG_ID);
        values.put("song_name", audio.SONG_NAME);
        values.put("singer_name", audio.SINGER_NAME);
        values.put("lyric_url", audio.LYRIC_URL);
        values.put("played_at", System.currentTimeMillis());
        // song_id is the primary key, so playing a song again replaces its row with a fresh
        // played_at. The song moves back to the front instead of appearing twice.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Keeps only the 100 newest rows by played_at. With 100 stored, adding a 101st song
        // deletes the one with the oldest played_at.
        database.execSQL("DELETE FROM " + TABLE + " WHERE song_id NOT IN (SELECT song_id FROM " + TABLE
                + " ORDER BY played_at DESC LIMIT ?)", new Object[]{MAX_RECORDS});
    }

    /** The songs played, newest first. */
    public List<AudioAlbumEntry.Audio> list() {
        List<AudioAlbumEntry.Audio> audios = new ArrayList<AudioAlbumEntry.Audio>();
        Cursor cursor = database.query(TABLE, null, null, null, null, null, "played_at DESC");
        try {
            while (cursor.moveToNext()) {
                AudioAlbumEntry.Audio audio = new AudioAlbumEntry.Audio();
                // Columns are read by position, which matches the CREATE TABLE order because the
                // query asks for all columns. played_at, at index 4, is not read.
                audio.SONG_ID = cursor.getString(0);
                audio.SONG_NAME = cursor.getString(1);
                audio.SINGER_NAME = cursor.getString(2);
                audio.LYRIC_URL = cursor.getString(3);
                audios.add(audio);
            }
        } finally {
            cursor.close();
        }
        return audios;
    }

    public void deleteAll() {
        database.delete(TABLE, null, null);
    }
}
