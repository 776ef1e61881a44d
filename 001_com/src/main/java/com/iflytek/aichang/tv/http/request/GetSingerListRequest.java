/*
 * Requests a page of singers from one of two services, chosen by the clm argument: a non-blank clm
 * selects tvGetKSingersByClm and a blank one selects tvGetKSingersByCapital. All arguments,
 * including the language sort list, go into one SingerSearchParam, and the reply is decoded as
 * SingerSearchResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SingerSearchParam;
import com.iflytek.aichang.tv.http.entity.response.SingerSearchResult;
import com.iflytek.utils.string.StringUtils2;

import java.util.List;

//获取歌手列表
public class GetSingerListRequest extends JsonRequest<SingerSearchResult> {
    /**
     * Public code strings "0" to "3"; this class does not read them itself.
     */
    public static final String ALL_SINGGER = "0";
    public static final String MALE_SINGER = "1";
    public static final String FEMALE_SINGER = "2";
    public static final String BAND_SINGER = "3";

    public static final String SERVICE_NAME1 = "tvGetKSingersByClm";
    public static final String SERVICE_NAME2 = "tvGetKSingersByCapital";
    protected String TAG = "";

    public GetSingerListRequest(String clm, String capital, int page, int
            sz, List<String> sortLange, DefaultResponseDelivery1<SingerSearchResult> listener) {
        super(UrlConfig.getCommonUrl(), StringUtils2.isNotBlank(clm) ? SERVICE_NAME1 : SERVICE_NAME2, new SingerSearchParam(clm, capital, page, sz, sortLange), listener, listener, SingerSearchResult.getTypeToken());
        // Repeats the same blank test so the tag names the service actually sent, e.g. clm "2"
        // gives the tag tvGetKSingersByClm.
        TAG = StringUtils2.isNotBlank(clm) ? SERVICE_NAME1 : SERVICE_NAME2;

    }


    @Override
    public String getTag() {
        return TAG;
    }
}
