/*
 * Stores and restores a play list as two linked sets of rows: resid-to-resourceno rows, and
 * SongEntity rows marked type 1, each with its resource info rows. save replaces all such rows
 * with the given list, and load reads them back into the caller's list and map. Songs of other
 * types share the table and are left alone.
 */
package com.iflytek.aichang.tv.storage;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.model.PlayListResIdDBEntity;
import com.iflytek.aichang.tv.model.ResourceinfoEntity;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.utils.string.StringUtils2;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlayListResEntityManager {
    private Dao<PlayListResIdDBEntity, Integer> playListIdDao;
    private Dao<SongEntity, Integer> songEntityResDao;
    private Dao<ResourceinfoEntity, Integer> resourceinfoEntityDao;
    private static PlayListResEntityManager instance;

    private PlayListResEntityManager() {
        try {
            playListIdDao = DatabaseHelper.getHelper(MainApplication.getInstance()).getDao(PlayListResIdDBEntity.class);
            songEntityResDao = DatabaseHelper.getHelper(MainApplication.getInstance()).getDao(SongEntity.class);
            resourceinfoEntityDao = DatabaseHelper.getHelper(MainApplication.getInstance()).getDao(ResourceinfoEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static synchronized PlayListResEntityManager getInstance() {
        if (instance == null) {
            instance = new PlayListResEntityManager();
        }
        return instance;
    }

    public void save(List<Integer> resIds, Map<Integer, SongEntity> entityHashMap) {
        //删除原始数据
        try {
            List<PlayListResIdDBEntity> playListResIdDBEntityList = playListIdDao.queryForAll();
            playListIdDao.delete(playListResIdDBEntityList);

            List<SongEntity> releatedResourceinfos = songEntityResDao.queryForEq("type", 1);
            songEntityResDao.delete(releatedResourceinfos);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Ids with no entity in the map are skipped, so the stored list keeps the order of resIds
        // minus those gaps.
        for (Integer resid : resIds) {
            SongEntity entity = entityHashMap.get(resid);
            if (entity != null) {
                PlayListResIdDBEntity resIdEntity = new PlayListResIdDBEntity(resid, entity.resourceno);
                SongEntity songEntityRes = new SongEntity(entity);
                // Type 1 is set on the new SongEntity built from the entity, not on the map's
                // entity itself.
                songEntityRes.type = 1;
                try {
                    playListIdDao.create(resIdEntity);
                    songEntityResDao.create(songEntityRes);
                    // Each resource info row is linked to the stored song. A failure on one is
                    // printed and the rest are still written, while a failure creating the id or
                    // song row skips its resource infos.
                    if (songEntityRes.resourceinfos != null) {
                        for (ResourceinfoEntity entity2 : songEntityRes.resourceinfos) {
                            try {
                                entity2.songEntity = songEntityRes;
                                resourceinfoEntityDao.create(entity2);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * load song list from database
     *
     * @return the largest resid found in the database, 0 if none
     */
    public Integer load(List<Integer> resIds, Map<Integer, SongEntity> entityHashMap) {
        // Starting from empty lists means a query error yields no entries and a result of 0.
        List<PlayListResIdDBEntity> playListResIdDBEntityList = new ArrayList<PlayListResIdDBEntity>();
        List<SongEntity> releatedResourceinfos = new ArrayList<SongEntity>();

        try {
            playListResIdDBEntityList = playListIdDao.queryForAll();
            releatedResourceinfos = songEntityResDao.queryForEq("type", 1);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        Integer maxResId = 0;

        // Each id row is paired with the first type-1 song of the same resourceno; rows without a
        // match still raise maxResId but are not added. Results are appended, not cleared first.
        // For rows resid 5 (resourceno a) and 9 (resourceno b) with only song a stored, resIds
        // gains 5, the map gains 5 to song a, and 9 is returned.
        for (PlayListResIdDBEntity entity : playListResIdDBEntityList) {
            if (entity.resid > maxResId) {
                maxResId = entity.resid;
            }
            for (SongEntity entity2 : releatedResourceinfos) {
                if (StringUtils2.isEqual(entity.resourceno, entity2.resourceno)) {
                    resIds.add(entity.resid);
                    entityHashMap.put(entity.resid, entity2);
                    break;
                }
            }
        }

        return maxResId;
    }
}
