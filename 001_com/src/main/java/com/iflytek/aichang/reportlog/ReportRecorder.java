/*
 * Holds one process-wide string map of report parameters shared across pages. Annotated pages
 * record their page name under TYPE, values are added with put, and clear removes a page's listed
 * keys and its own TYPE. isWhole checks the song keys a download report needs and fills in derived
 * keys before getReportInfo hands out the map.
 */
package com.iflytek.aichang.reportlog;

import com.iflytek.aichang.tv.http.entity.request.ReportSongDownloadParam;
import com.iflytek.log.Logger;

import java.util.HashMap;

public class ReportRecorder {
    /**
     * Created eagerly, so every caller shares this one reportInfo map.
     */
    private static ReportRecorder sReportRecorder = new ReportRecorder();
    HashMap<String, String> reportInfo = new HashMap<String, String>();

    private ReportRecorder() {

    }

    public static ReportRecorder getInstance() {
        return sReportRecorder;
    }


    /**
     * 初始化参数, 主要是 注入页面类型
     *
     * @param cls @ReportParam中 value参数必须是 @ReportKey 内部参数的一个, 添加这个注释,也是为了好解析这个参数的意思
     */
    public void init(Class<?> cls) {
        ReportParam params = cls.getAnnotation(ReportParam.class);
        // TYPE is set only for an annotated class and only when no type is present, so an outer
        // page's type survives while a nested page initialises.
        if (params != null && params.value() != null) {
            if (!reportInfo.containsKey(ReportKey.TYPE))
                reportInfo.put(ReportKey.TYPE, ThirdPartyLog.getPageName(cls));
        }
    }

    public void put(String key, String value) {
        reportInfo.put(key, value);
        Logger.getLogger(this).i("put key : " + key + "value : " + value);
    }

    public String get(String key) {
        return reportInfo.get(key);
    }

    /**
     * 清理本页面中所有注入的参数, 正常情况这些参数在这个页面是公用的,
     */
    public void clear(Class<?> cls) {
        ReportParam params = cls.getAnnotation(ReportParam.class);
        if (params != null && params.value() != null) {

            String[] paramsname = params.value();

            for (String param : paramsname) {
                reportInfo.remove(param);
                Logger.getLogger(this).i("remove key : " + param);
            }
        }
        clearType(cls);
    }

    public void clearType(Class<?> cls) {
        String pageName = ThirdPartyLog.getPageName(cls);
        String type = reportInfo.get(ReportKey.TYPE);

        //子页面销毁前  需要 当前页面的参数
        if (pageName.equals(type)) {
            // A child page with a different page name leaves its parent's type in place.
            reportInfo.remove(ReportKey.TYPE);
        }
    }

    /**
     * 参数是否全的, 主要确认每次下载去注入的参数是否够用
     */
    public boolean isWhole() {
        // ID, song name and singer name are required, and a missing one returns false with the map
        // untouched. Otherwise a missing song list id is copied from RANK_ID; if there is no rank
        // id either, DOWNLOAD_TYPE is set to common's name instead.
        if (!reportInfo.containsKey(ReportKey.ID) || !reportInfo.containsKey(ReportKey.SONG_NAME) || !reportInfo.containsKey(ReportKey.SINGER_NAME)) {
            return false;
        }
        if (!reportInfo.containsKey(ReportKey.SONG_LIST_ID)) {
            if (!reportInfo.containsKey(ReportKey.RANK_ID))
                reportInfo.put(ReportKey.DOWNLOAD_TYPE, ReportSongDownloadParam.DownloadType.common.name());
            else
                reportInfo.put(ReportKey.SONG_LIST_ID, reportInfo.get(ReportKey.RANK_ID));
        }
        return true;
    }

    public HashMap<String, String> getReportInfo() {
        // Returns the live map, so a caller's changes alter the shared state.
        return reportInfo;
    }

}
