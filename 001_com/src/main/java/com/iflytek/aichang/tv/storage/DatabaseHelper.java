/*
 * Opens the app's SQLite database through OrmLite at CachePaths.dbDir plus vbox.db and defines its
 * seven tables. A fresh database gets every table; any version change drops all of them and
 * rebuilds them, so stored rows are lost on upgrade. The storage managers share the single helper
 * from getHelper.
 */
package com.iflytek.aichang.tv.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.model.ConcertLiveId;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.GuideConfigPic;
import com.iflytek.aichang.tv.model.PlayListResIdDBEntity;
import com.iflytek.aichang.tv.model.ResourceinfoEntity;
import com.iflytek.aichang.tv.model.SearchHistory;
import com.iflytek.aichang.tv.model.SongEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TABLE_NAME = "vbox.db";
    /**
     * Raising this triggers onUpgrade, which wipes every listed table.
     */
    private static final int DB_VER = 14;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, CachePaths.dbDir + TABLE_NAME, null, DB_VER);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // One try covers every table, so a failure stops the tables after it from being created,
        // and the error is only printed.
        try {
            TableUtils.createTable(connectionSource, PlayListResIdDBEntity.class);
            TableUtils.createTable(connectionSource, SongEntity.class);
            TableUtils.createTable(connectionSource, CoverEntity.class);
            TableUtils.createTable(connectionSource, ResourceinfoEntity.class);
            TableUtils.createTable(connectionSource, GuideConfigPic.class);
            TableUtils.createTable(connectionSource, SearchHistory.class);
            TableUtils.createTable(connectionSource, ConcertLiveId.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // Each drop ignores errors such as a missing table; a new entity must be added both
            // here and in onCreate, or it is never dropped or created.
            TableUtils.dropTable(connectionSource, PlayListResIdDBEntity.class, true);
            TableUtils.dropTable(connectionSource, SongEntity.class, true);
            TableUtils.dropTable(connectionSource, CoverEntity.class, true);
            TableUtils.dropTable(connectionSource, ResourceinfoEntity.class, true);
            TableUtils.dropTable(connectionSource, GuideConfigPic.class, true);
            TableUtils.dropTable(connectionSource, SearchHistory.class, true);
            TableUtils.dropTable(connectionSource, ConcertLiveId.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        // The application context is kept so that the long-lived helper does not hold on to the
        // caller's Activity.
        context = context.getApplicationContext();
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null)
                    instance = new DatabaseHelper(context);
            }
        }
        return instance;
    }

}
