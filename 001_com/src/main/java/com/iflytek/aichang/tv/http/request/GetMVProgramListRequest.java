/*
 * Fetches one page of MVs for a program id from the service named below. The id, page number and
 * page size are bundled into SongProgramParam, and the reply is parsed as SongProgramResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SongProgramParam;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;

public class GetMVProgramListRequest extends JsonRequest<SongProgramResult> {
    /**
     * Unlike most service names here this one is public, so code outside the package can read the
     * same string that getTag returns.
     */
    public static final String SERVICE_NAME = "tvGetMiguMvsByClm";

    public GetMVProgramListRequest(String programId, int pageNo, int pagesize, DefaultResponseDelivery1<SongProgramResult> delivery) {
        super(UrlConfig.getCommonUrl(), GetMVProgramListRequest.SERVICE_NAME, new SongProgramParam(programId, pageNo, pagesize),
                delivery, delivery,SongProgramResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return GetMVProgramListRequest.SERVICE_NAME;
    }
    @Override
    protected String getVersion() {
        // Version 2.0 is sent for this service.
        return "2.0";
    }
}
