/*
 * Lists singers filtered by type, area, sort and name, one page at a time, through
 * "musicSingerListService" at version "1.0", and returns PageResult<MusicSinger>.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SingerListParam;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.model.MusicSinger;

public class SingerListRequest extends JsonRequest<PageResult<MusicSinger>> {

    static final String SERVICE_NAME = "musicSingerListService";

    /**
     * All six filter and paging values pass to SingerListParam in the order received, so callers
     * must keep the sequence type, area, sort, name, pageIndex, pageSize. The four int values are
     * easy to mix up without a compile error.
     */
    public SingerListRequest(int type, int area, int sort, String name, int pageIndex, int pageSize, DefaultResponseDelivery1<PageResult<MusicSinger>> defaultResponseDelivery1) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new SingerListParam(type, area, sort, name, pageIndex, pageSize),
                defaultResponseDelivery1,
                defaultResponseDelivery1,
                getTypeToken());
    }

    /**
     * This is public and static, so it works inside the super call and can be reached without an
     * instance. The anonymous subclass keeps the MusicSinger element type for Gson.
     */
    public static final TypeToken<PageResult<MusicSinger>> getTypeToken() {
        return new TypeToken<PageResult<MusicSinger>>() {
        };
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
