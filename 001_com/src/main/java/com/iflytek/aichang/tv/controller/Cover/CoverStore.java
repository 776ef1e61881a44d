/*
 * Persists CoverEntity records through an ORMLite DAO obtained from DatabaseHelper. The
 * constructor loads every record and moves any upload left at 10004 back to 10003 so it is
 * retried, writing each change on its own thread. save and delete run on the caller's thread,
 * while updateInBackground starts a new thread for each call. SQL errors are printed and
 * swallowed, so callers get no failure signal.
 */
package com.iflytek.aichang.tv.controller.Cover;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.storage.DatabaseHelper;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public final class CoverStore {

    /**
     * Package-visible so the nested SaveTask and DeleteTask can use it.
     */
    Dao<CoverEntity, Integer> dao;

    public CoverStore() {
        try {
            dao = DatabaseHelper.getHelper(MainApplication.getContext()).getDao(CoverEntity.class);

            List<CoverEntity> needCloseList = loadAll();

            // 上次未完成的上传任务恢复为待上传状态
            for (CoverEntity entity : needCloseList) {
                if (entity.mCoverLocalStatus == 10004) {
                    entity.mCoverLocalStatus = 10003;
                    updateInBackground(entity);

                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts its own thread with no ordering between them. Two quick updates of one
     * entity may therefore be written in either order.
     */
    public final void updateInBackground(final CoverEntity entity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    dao.update(entity);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Stores a new record; runs on the caller's thread.
     */
    public final void save(CoverEntity entity) {
        new SaveTask(this, entity).run();
    }

    /**
     * Removes the record; runs on the caller's thread.
     */
    public final void delete(CoverEntity entity) {
        new DeleteTask(this, entity).run();
    }

    /**
     * Returns an empty list when the query throws, so a failure looks the same as an empty table.
     */
    public final List<CoverEntity> loadAll() {
        List<CoverEntity> items = new ArrayList<CoverEntity>();
        try {
            items = dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * A Runnable wrapper around dao.create; save invokes run directly instead of on a thread.
     */
    public static final class SaveTask implements Runnable {
        final CoverStore store;
        final CoverEntity entity;

        public SaveTask(CoverStore store, CoverEntity entity) {
            this.store = store;
            this.entity = entity;
        }

        public final void run() {
            try {
                this.store.dao.create(this.entity);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A Runnable wrapper around dao.delete; the delete method invokes run directly.
     */
    public static final class DeleteTask implements Runnable {
        final CoverStore store;
        final CoverEntity entity;

        public DeleteTask(CoverStore store, CoverEntity entity) {
            this.store = store;
            this.entity = entity;
        }

        public final void run() {
            try {
                this.store.dao.delete(this.entity);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        }
    }
}
