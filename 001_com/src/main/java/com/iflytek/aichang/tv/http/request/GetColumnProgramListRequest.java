/*
 * Fetches one page of songs for a program type from tvGetKSongListByNo, decoded as
 * ColumnProgramResult, and reports version "2.0".
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SongProgramParam;
import com.iflytek.aichang.tv.http.entity.response.ColumnProgramResult;

public class GetColumnProgramListRequest extends JsonRequest<ColumnProgramResult> {


    /**
     * Candidate values for programType. The constructor forwards any string without checking it
     * against these.
     */
    public static final String PROGRAMNO_TYPE_ALL = "0";
    public static final String PROGRAME_NO = "1";

    @Override
    protected String getVersion() {
        return "2.0";
    }

    public static final String SERVICE_NAME = "tvGetKSongListByNo";

    /**
     * Program type, page number and page size go into SongProgramParam. The delivery serves as
     * both listeners.
     */
    public GetColumnProgramListRequest(String programType, int pageNum, int pageSize, DefaultResponseDelivery1<ColumnProgramResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new SongProgramParam(programType, pageNum, pageSize),
                responseDelivery,
                responseDelivery,
                ColumnProgramResult.getTypeToken()
        );
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }


}
