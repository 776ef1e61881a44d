/*
 * Parameters for querying or deleting a user's DIY ringtones: action takes ACTION_QUERY or
 * ACTION_DELETE, id names a ringtone, and pageNo and pageSize page the query. Every field is a
 * String, including the paging numbers.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * diy彩铃管理
 */

public class DiyRingtoneMangeParam extends ReqBaseParam {
    /**
     * 手机号
     */
    @Expose
    public String phone;

    /**
     * ActionType 标识请求动作，0--查询全部
     *
     * @see #ACTION_QUERY
     * 1--删除用户彩铃
     * @see #ACTION_DELETE
     */
    @Expose
    public String action;

    @Expose
    public String id;
    //页码
    @Expose
    public String pageNo;
    //每页记录条数
    @Expose
    public String pageSize;

    @Expose
    public String uid;

    /***查询全部*/
    public final static String ACTION_QUERY = "0";
    /***1--删除用户彩铃*/
    public final static String ACTION_DELETE = "1";

    /**
     * uid comes first here although it is declared last; all six arguments are Strings, so a
     * swapped order still compiles.
     */
    public DiyRingtoneMangeParam(String uid, String phone, String action, String id, String pageNo, String pageSize) {
        this.phone = phone;
        this.action = action;
        this.id = id;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.uid = uid;
    }
}
