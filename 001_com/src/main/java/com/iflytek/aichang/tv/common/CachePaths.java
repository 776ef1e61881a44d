/*
 * Builds fixed directory path strings once, when the class is first loaded, under the "aichangTv"
 * cache folder that StorageUtil.getCacheDir resolves. Each subdirectory path except sesDir ends
 * with a separator, so callers can append a file name directly. sesDir and its alias sesDirAlias
 * have no trailing separator and need one added. The class only builds strings and creates no
 * directories.
 */
package com.iflytek.aichang.tv.common;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.cache.StorageUtil;

import java.io.File;

public final class CachePaths {
    /**
     * MainApplication's context must be available when CachePaths is first touched, because every
     * other path here derives from rootDir.
     */
    public static final String rootDir = StorageUtil.getCacheDir(MainApplication.getContext(), "aichangTv").getPath();
    public static final String sesDir = rootDir + File.separator + "ses";
    public static final String sesDirAlias = sesDir;
    public static final String dataDir = rootDir + File.separator + "data" + File.separator;
    public static final String downloadDir = rootDir + File.separator + "download" + File.separator;
    public static final String videoCacheDir = rootDir + File.separator + "video_cache" + File.separator;
    public static final String dbDir = rootDir + File.separator + "db" + File.separator;
    public static final String localDir = rootDir + File.separator + "local" + File.separator;
    public static final String tempDir = rootDir + File.separator + "temp" + File.separator;
    public static final String mvDir = rootDir + File.separator + "mv" + File.separator;
    public static final String lyricDir = rootDir + File.separator + "lyric" + File.separator;
    public static final String picsDir = rootDir + File.separator + "pics" + File.separator;
    public static final String splashDir = rootDir + File.separator + "splash" + File.separator;
    public static final String tipsDir = rootDir + File.separator + "tips" + File.separator;
    public static final String activityDir = rootDir + File.separator + "activity" + File.separator;
    public static final String apkDir = rootDir + File.separator + "apk" + File.separator;
}
