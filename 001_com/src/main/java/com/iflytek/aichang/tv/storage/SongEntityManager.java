/*
 * Stores songs the user has picked in a local ORMLite database as rows of type 0, with their
 * resource info rows linked to them. A lazily built singleton holds one DAO per table. save
 * replaces any earlier row with the same resourceno. readAll and getTopSingers read rows back
 * newest first by playTime. Each SQLException is printed and swallowed, so callers get an empty
 * list or a skipped write instead of an error.
 */
package com.iflytek.aichang.tv.storage;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.model.ResourceinfoEntity;
import com.iflytek.aichang.tv.model.SongEntity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 点过的歌曲入库管理类
 *
 */
public class SongEntityManager {

    private static SongEntityManager instance = null;

    /**
     * Both DAOs come from the helper bound to the application instance; if getDao throws, any DAO
     * not yet assigned stays null.
     */
    private SongEntityManager() {
        try {
            songEntityDao = DatabaseHelper.getHelper(MainApplication.getInstance()).getDao(SongEntity.class);
            resourceinfoEntityDao = DatabaseHelper.getHelper(MainApplication.getInstance()).getDao(ResourceinfoEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private Dao<SongEntity, Integer> songEntityDao;
    private Dao<ResourceinfoEntity, Integer> resourceinfoEntityDao;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static SongEntityManager getInstance() {
        if (instance == null) {
            instance = new SongEntityManager();
        }
        return instance;
    }

    /**
     * Deletes every type-0 row with the same resourceno before inserting, so the new row becomes
     * the only one for it.
     */
    public void save(SongEntity songEntity) {
        if (hasSave(songEntity)) {//保证resourceno的唯一性
            remove(songEntity);
        }

        // Every query in this class filters on type 0, so rows of any other type are never read or
        // removed here.
        songEntity.type = 0;
        try {
            songEntityDao.create(songEntity);

            if (songEntity.resourceinfos != null) {
                for (ResourceinfoEntity infoEntity : songEntity.resourceinfos) {
                    // Each info is linked to the song only after the song row exists, and each
                    // insert is caught on its own so one failure does not stop the rest.
                    try {
                        infoEntity.songEntity = songEntity;
                        resourceinfoEntityDao.create(infoEntity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void removeAll() {
        try {
            List<SongEntity> songEntities = songEntityDao.queryForEq("type", 0);
            songEntityDao.delete(songEntities);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike save, this neither removes duplicates nor stores resourceinfos.
     */
    public void saveAll(List<SongEntity> songEntityList) {
        for (SongEntity songEntity : songEntityList) {
            songEntity.type = 0;
            try {
                songEntityDao.create(songEntity);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when the query fails, since the list then stays empty.
     */
    public boolean hasSave(SongEntity songEntity) {
        List<SongEntity> queryResult = new ArrayList<>();
        try {
            queryResult = songEntityDao.queryBuilder().where().eq("type", 0).and().eq("resourceno", songEntity.resourceno).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return queryResult.size() > 0;
    }

    public void remove(SongEntity songEntity) {
        try {
            List<SongEntity> songEntities = songEntityDao.queryBuilder().where().eq("type", 0).and().eq("resourceno", songEntity.resourceno).query();
            songEntityDao.delete(songEntities);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public List<SongEntity> readAll() {
        List<SongEntity> list = new ArrayList<>();
        try {
            QueryBuilder<SongEntity, Integer> builder = songEntityDao.queryBuilder();
            // Sorted by playTime descending and capped at 30 rows.
            list = builder.orderBy("playTime", false).limit(30).where().eq("type", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads up to count rows grouped by singername, splits each name on '|', and drops repeats
     * while keeping first-seen order; rows "A|B", "C", "A" give [A, B, C], so the result may hold
     * more names than count.
     */
    public List<String> getTopSingers(int count) {
        List<SongEntity> list = new ArrayList<>();
        try {
            list = songEntityDao.queryBuilder().orderBy("playTime", false).groupBy("singername").limit(count).where().eq("type", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Set<String> singers = new LinkedHashSet<>();
        for (SongEntity entity : list) {
            String singerName = entity.singername;
            // singername must be non-null here, or contains throws.
            if (singerName.contains("|")) {
                String[] tempName = singerName.split("\\|");
                for (String name : tempName) {
                    singers.add(name);
                }
            } else {
                singers.add(entity.singername);
            }
        }

        List<String> singerList = new ArrayList<>();
        singerList.addAll(singers);
        return singerList;
    }
}
