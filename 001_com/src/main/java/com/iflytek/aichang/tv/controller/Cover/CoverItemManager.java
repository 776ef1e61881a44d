/*
 * Stores and looks up CoverEntity rows through an ORMLite DAO that the constructor fetches once
 * from the app-wide DatabaseHelper. save, update and remove each start a new thread and return at
 * once, so a read made right after them may not yet see the change. hasSave, read and the readAll
 * methods query on the caller's thread. Every SQLException is caught and printed, so reads then
 * fall back to an empty list or null instead of throwing.
 */
package com.iflytek.aichang.tv.controller.Cover;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.storage.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CoverItemManager {
    private Dao<CoverEntity, Integer> coverEntityDao;

    public CoverItemManager() {
        try {
            // If getDao throws, the exception is only printed and coverEntityDao stays null for
            // every later call.
            coverEntityDao = DatabaseHelper.getHelper(MainApplication.globalContext()).getDao(CoverEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fire-and-forget: the caller gets no signal when the insert finishes or fails.
     */
    public void save(final CoverEntity mCoverEntity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    coverEntityDao.create(mCoverEntity);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void update(final CoverEntity entity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    coverEntityDao.update(entity);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 是否处于上传队列
     */
    public boolean hasSave(CoverEntity mCoverEntity) {
        List<CoverEntity> list = new ArrayList<CoverEntity>();
        try {
            // Matches on the "coverlocalpath" column, so two entities with the same local file
            // path count as one queued upload.
            list = coverEntityDao.queryForEq("coverlocalpath", mCoverEntity.mCoverLocalPath);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // An empty list, including one left over after a failed query, answers false.
        return list.size() > 0 ? true : false;
    }

    /**
     * Returns the first row whose "coverlocalpath" equals the argument, or null when none matches
     * or the query fails.
     */
    public CoverEntity read(String coverlocalpath) {
        List<CoverEntity> list = new ArrayList<CoverEntity>();
        try {
            list = coverEntityDao.queryForEq("coverlocalpath", coverlocalpath);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list.size() > 0 ? list.get(0) : null;
    }

    public void remove(final CoverEntity mCoverEntity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    coverEntityDao.delete(mCoverEntity);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns every row whose "accuntid" column equals the argument, or an empty list on no match
     * or failure.
     */
    public List<CoverEntity> readAllByAccuntId(String accuntid) {
        List<CoverEntity> list = new ArrayList<CoverEntity>();
        try {
            list = coverEntityDao.queryForEq("accuntid", accuntid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<CoverEntity> readAll() {
        List<CoverEntity> list = new ArrayList<CoverEntity>();
        try {
            list = coverEntityDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * "First" is whatever row queryForAll returns first, because no ordering is asked for; with no
     * rows it returns null.
     */
    public CoverEntity readFrist() {
        List<CoverEntity> list = new ArrayList<CoverEntity>();
        try {
            list = coverEntityDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list.size() > 0 ? list.get(0) : null;
    }
}
