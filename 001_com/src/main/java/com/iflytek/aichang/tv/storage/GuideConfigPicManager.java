/*
 * Keeps database records of the splash picture URLs from a guide config result, grouped by its
 * uuid. save records new URLs with type 0, updateType sets type 1 with a local path, removeOverdue
 * deletes type-1 records and files of other uuids, and isShowPics tells whether every record of
 * the current uuid has reached type 1. The three writers each start their own thread, so their
 * order relative to each other is not fixed.
 */
package com.iflytek.aichang.tv.storage;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.http.entity.response.GetGuideConfigResult;
import com.iflytek.aichang.tv.model.GuideConfigPic;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动页配置图片管理类
 */
public class GuideConfigPicManager {

    private Dao<GuideConfigPic, Integer> guideConfigPicDao;

    private static GuideConfigPicManager instance;

    private GuideConfigPicManager() {
        try {
            guideConfigPicDao = DatabaseHelper.getHelper(MainApplication.getInstance()).getDao(GuideConfigPic.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily builds the single manager on first call; if getDao failed, the DAO stays null.
     */
    public static synchronized GuideConfigPicManager getInstance() {
        if (instance == null) {
            instance = new GuideConfigPicManager();
        }
        return instance;
    }

    public void save(final GetGuideConfigResult getGuideConfigResult) {

        new Thread(new Runnable() {
            @Override
            public void run () {
                // URLs already recorded under any uuid are skipped, so a repeated URL keeps its
                // old type, end time and uuid.
                for (String url : getGuideConfigResult.pic) {
                    if (!hasSave(url)) {
                        GuideConfigPic dbPic = new GuideConfigPic();
                        dbPic.url = url;
                        dbPic.type = 0;
                        dbPic.endtime = getGuideConfigResult.endTime;
                        dbPic.uuid = getGuideConfigResult.uuid;
                        try {
                            guideConfigPicDao.create(dbPic);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    public boolean hasSave(String url) {
        List<GuideConfigPic> pics = new ArrayList<>();
        try {
            pics =
                    guideConfigPicDao.queryBuilder().where().eq("url", url).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A query error leaves the list empty, so the URL is reported as not saved.
        return pics.size() > 0;
    }

    public void updateType(final String url, final String path) {

        new Thread(new Runnable() {
            @Override
            public void run () {
                try {
                    // Only the first record with this URL is updated; if save has not yet inserted
                    // it on its own thread, nothing changes.
                    List<GuideConfigPic> pics = guideConfigPicDao.queryBuilder().where().eq("url", url).query();
                    if (pics.size() > 0) {
                        pics.get(0).type = 1;
                        pics.get(0).path = path;
                        guideConfigPicDao.update(pics.get(0));
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }


    /**
     * 删除过期数据
     */
    public void removeOverdue() {
        new Thread(new Runnable() {
            @Override
            public void run () {
                try {
                    // Records still at type 0 are kept whatever their uuid, as are all records of
                    // the current uuid.
                    List<GuideConfigPic> pics = guideConfigPicDao.queryBuilder().where().eq("type", 1).and().ne("uuid", SettingsManager.getInstance().getSplashChildFile()).query();
                    for (GuideConfigPic pic : pics) {
                        File file = new File(pic.path);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // Rows are deleted even where the file was already gone.
                    guideConfigPicDao.delete(pics);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        } ).start();

    }

    public boolean isShowPics() {
        try {
            List<GuideConfigPic> pics = guideConfigPicDao.queryBuilder().where().eq("uuid", SettingsManager.getInstance().getSplashChildFile()).query();
            for (GuideConfigPic pic : pics) {
                // Any type-0 record of the current uuid gives false; no records, or a query error,
                // gives true.
                if(pic.type == 0) {
                    return false;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return true;
    }
}
