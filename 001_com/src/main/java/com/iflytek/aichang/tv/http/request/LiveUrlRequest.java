/*
 * Requests playable stream addresses for a concert from the common URL's tvConcertPlay service and
 * parses the reply as a list of RateUrl. Callers pick a rate from the public constants 0 through
 * 6, or they use the shorter constructor, which passes SD to the full one. The concert id, rate,
 * user id, flag, log cluster and queue name all go into one LiveParam.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.LiveParam;
import com.iflytek.aichang.tv.model.RateUrl;

import java.util.List;

public class LiveUrlRequest extends JsonRequest<List<RateUrl>> {

    static final String SERVICE_NAME = "tvConcertPlay";

    /**
     * 流畅
     */
    public static final int FLUENT = 0;
    /**
     * 清晰
     */
    public static final int CLEAR = 1;
    /**
     * 高清
     */
    public static final int SD = 2;
    /**
     * 超清
     */
    public static final int HD = 3;

    public static final int SC = 4;

    public static final int TK = 5;

    /**
     * 4K画质
     */
    public static final int _4K = 6;

    // 默认使用 SD 码率
    public LiveUrlRequest(String guid,
                          String userId,
                          boolean isKing,
                          int source,
                          String queueName,
                          DefaultResponseDelivery1<List<RateUrl>> delivery) {
        // Delegates with rate SD, which is 2, and the caller's source argument lands in the
        // logCluster slot of the full constructor.
        this(guid, SD, userId, isKing, source, queueName, delivery);
    }

    /**
     * @param guid        演唱会id
     * @param rate        直播码率  0 流畅   1 清晰   2 高清  3 超清
     * @param userId      用户id
     * @param isKing
     * @param logCluster  日志集群
     * @param queueName   客户端当前连接的队列名称
     * @param responseDelivery1
     */
    public LiveUrlRequest(String guid,
                          int rate,
                          String userId,
                          boolean isKing,
                          int logCluster,
                          String queueName,
                          DefaultResponseDelivery1<List<RateUrl>> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new LiveParam(guid, rate, userId, isKing, logCluster, queueName),
                responseDelivery1, responseDelivery1, getTypeToken());
    }

    /**
     * Builds the token for List<RateUrl> as an anonymous subclass, which keeps the list's element
     * type for parsing where a plain List.class would lose it.
     */
    public final static TypeToken<List<RateUrl>> getTypeToken() {
        TypeToken<List<RateUrl>> type = new TypeToken<List<RateUrl>>() {
        };
        return type;
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
