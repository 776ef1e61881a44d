package com.iflytek.aichang.tv.model;

/**
 * These are strings because CoverEntity.status and scoretype are strings, so compare them with
 * equals. Three-star scoring is "3", not "2".
 */
public interface FieldDefine {
    /***作品状态 完成/未完成/删除***/
    String COVER_STATUS_COMPLETE = "1";     //已完成
    String COVER_STATUS_UNCOMPLETE = "2";   //未完成
    String COVER_STATUS_DELETE = "4";       //删除

    /***作品评分类型***/
    String COVER_SCORE_TYPE_NONE = "0";     //无评分
    String COVER_SCORE_TYPE_ONE = "1";      //一句式
    String COVER_SCORE_TYPE_THREE = "3";    //三星式
}
