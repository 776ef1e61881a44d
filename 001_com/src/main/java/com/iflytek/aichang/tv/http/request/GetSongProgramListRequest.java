/*
 * Requests a page of programme-list songs from tvGetKSongsBySongList and decodes
 * SongProgramResult. The song ids go in as one string, together with page index and size, in a
 * SongProgramParam. It reports version "2.0" instead of the base default, and its public service
 * name is also the tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SongProgramParam;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;

/**
 * 一起唱节目单列表请求
 */
public class GetSongProgramListRequest extends JsonRequest<SongProgramResult> {

    public static final String SERVICE_NAME = "tvGetKSongsBySongList";


    public GetSongProgramListRequest(String songIds, int pageIndex, int pageSize, DefaultResponseDelivery1<SongProgramResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SongProgramParam(songIds, pageIndex, pageSize), listener, listener, SongProgramResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "2.0";
    }
}
