/*
 * Keeps a capped search history in the database; once MAX_SIZE rows exist, one row is removed to
 * make room before each insert.
 */
package com.iflytek.aichang.tv.storage;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.model.SearchHistory;
import com.j256.ormlite.dao.Dao;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

/**
 * 搜索历史记录管理
 */
public class SearchHistoryManager {

    private static int MAX_SIZE = 10;
    private static WeakReference<SearchHistoryManager> mReference;

    private Dao<SearchHistory, Integer> mHistoryDao;

    private SearchHistoryManager() {
        try {
            mHistoryDao = DatabaseHelper.getHelper(MainApplication.getInstance()).getDao(SearchHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a weak reference is held, so once callers drop the manager it may be collected, and the
     * next call builds a new one with a fresh DAO.
     */
    public static SearchHistoryManager getInstance() {
        if (mReference == null || mReference.get() == null) {
            SearchHistoryManager manager = new SearchHistoryManager();
            mReference = new WeakReference<>(manager);
        }
        return mReference.get();
    }

    public List<SearchHistory> getHistory() {
        List<SearchHistory> histories = null;
        try {
            histories = mHistoryDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This is null, not an empty list, when the query fails.
        return histories;
    }

    public void save(SearchHistory history) {
        try {
            // The given history is deleted first so that saving an existing entry does not count
            // it twice toward the cap.
            mHistoryDao.delete(history);
            if (mHistoryDao.countOf() >= MAX_SIZE) {
                // Only one row is removed, so a table already above MAX_SIZE stays above it; the
                // row removed is the first one the unordered query returns.
                List<SearchHistory> lastOne = mHistoryDao.queryBuilder().limit(1).query();
                mHistoryDao.delete(lastOne);
            }
            mHistoryDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public void save(String text) {
        try {
            SearchHistory history = new SearchHistory(text);
            // Every earlier row with the same text is removed, so each text appears once.
            List<SearchHistory> duplicate = mHistoryDao.queryForEq("searchText", text);
            mHistoryDao.delete(duplicate);

            //新增一条之前先腾出位置，所以当数量等于 MAX_SIZE 的时候也要删掉第一个
            if (mHistoryDao.countOf() >= MAX_SIZE) {
                List<SearchHistory> lastOne = mHistoryDao.queryBuilder().limit(1).query();
                mHistoryDao.delete(lastOne);
            }
            mHistoryDao.create(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
