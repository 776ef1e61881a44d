/*
 * Asks the common endpoint's tvGetRollSubtitles service for a song's rolling subtitle data. It
 * sends the song id and lyric URL as a RollTitlesParam and decodes the reply with
 * GetRollTitleResult's type token; one DefaultResponseDelivery1 object fills both the success and
 * the error listener slots.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RollTitlesParam;
import com.iflytek.aichang.tv.http.entity.response.GetRollTitleResult;

/**
 * 获取歌词的信息
 *
 */
public class GetRollTitlesRequest extends JsonRequest<GetRollTitleResult> {

    static final String SERVICE_NAME = "tvGetRollSubtitles";


    public GetRollTitlesRequest(String songId, String lyricUrl, DefaultResponseDelivery1<GetRollTitleResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new RollTitlesParam(songId, lyricUrl), listener, listener, GetRollTitleResult.getTypeToken());
    }


    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
