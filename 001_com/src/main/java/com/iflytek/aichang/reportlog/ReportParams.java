/*
 * Holds one process-wide map of report parameters. Pages fill and empty it as they begin and end,
 * and EventReporter.reportStoredEvent sends it with an event. The "type" key names the outermost
 * page carrying @ReportParam: it is set only when absent and cleared only by the page whose name
 * it holds.
 */
package com.iflytek.aichang.reportlog;

import java.util.HashMap;

import com.iflytek.log.Logger;

/**
 * 上报统计管理者
 */
public final class ReportParams {
    private static ReportParams instance = new ReportParams();
    /**
     * Public and shared, so entries put by one page stay visible to every later report until they
     * are removed.
     */
    public HashMap<String, String> params = new HashMap<>();

    private ReportParams() {}

    public static ReportParams getInstance() {
        return instance;
    }

    /**
     * 添加页面统计类型type key
     */
    public final void putPageType(Class<?> clazz) {
        ReportParam param = clazz.getAnnotation(ReportParam.class);
        // Example: fragment A begins, and type becomes A's page name. Nested fragment B then
        // begins, and type stays A's name.
        if (null != param && null != param.value() && !params.containsKey("type")) {
            params.put("type", EventReporter.getPageName(clazz));
        }
    }

    /**
     * @param key:键
     * @param value:值
     */
    public final void putParam(String key, String value) {
        params.put(key, value);
        Logger.getLogger(this).log("put key : " + key + "value : " + value);
    }

    /**
     * @param key:键
     * @return (String) 取回对应值
     */
    public final String getParam(String key) {
        return params.get(key);
    }

    /**
     * 从集合中通过key移除对应的键值
     */
    public final void removeParams(Class<?> clazz) {
        ReportParam reportParam = clazz.getAnnotation(ReportParam.class);
        if (reportParam != null && reportParam.value() != null) {
            // Each key named in the class's @ReportParam is removed, even if a different page put
            // it there.
            for (String k : reportParam.value()) {
                params.remove(k);
                Logger.getLogger(this).log("remove key : " + k);
            }
        }
        String type = params.get("type");
        // Continuing the example, ending B leaves type as A's name because the names differ, and
        // ending A then removes it.
        if (EventReporter.getPageName(clazz).equals(type)) {
            params.remove("type");
        }
    }
}
