/*
 * Sends one video ring operation for a phone number and tone, using its own operation codes, which
 * differ from RingManageParam's.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

/**
 * 视频彩铃管理
 */
public class VideoRingManageParam extends ReqBaseParam {
    static public final int ADD = 1;        // 添加彩铃
    static public final int QUERY = 2;      // 查询视频彩铃
    static public final int DELETE = 4;     // 删除彩铃
    static public final int CANCEL = 6;     // 取消彩铃

    @Expose
    public String phoneNo;          //绑定的手机号码
    @Expose
    public String toneId;           //铃音ID
    @Expose
    public int operation;           //操作类型 - ADD、QUERY、DELETE、CANCEL


    public VideoRingManageParam(String phoneNo, String toneId, int operation) {
        this.phoneNo = phoneNo;
        this.toneId = toneId;
        this.operation = operation;
    }


    /**
     * Maps a RingManageParam type code to the video code: 0 gives CANCEL (6), 2 gives DELETE (4),
     * and any other value, ADD (1) included, gives ADD, so QUERY is never produced. For example, 2
     * returns 4 and 1 returns 1.
     */
    public static int ringType2VideoRingType(int ringType) {
        int vt = VideoRingManageParam.ADD;
        switch (ringType) {
            case 0: vt = VideoRingManageParam.CANCEL; break; //退订
            case 2: vt = VideoRingManageParam.DELETE; break; //删除
            default: break;
        }
        return vt;
    }
}
