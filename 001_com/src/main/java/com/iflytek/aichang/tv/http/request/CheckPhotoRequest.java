/*
 * Sends a list of PhotoInfoEntity to the tvCheckPhoto service inside a CheckPhotoParam and decodes
 * the reply as CheckPhotoResult; with no getVersion override, the base class's version applies.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CheckPhotoParam;
import com.iflytek.aichang.tv.http.entity.response.CheckPhotoResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;

import java.util.List;

public class CheckPhotoRequest extends JsonRequest<CheckPhotoResult> {

    static final String SERVICE_NAME = "tvCheckPhoto";

    /**
     * Takes separate listener and error listener objects rather than one delivery, and the list
     * goes into the param as given by this class.
     */
    public CheckPhotoRequest(List<PhotoInfoEntity> entities, Response.Listener<ResponseEntity<CheckPhotoResult>> listener,
                              Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new CheckPhotoParam(entities), listener,
                errorListener, CheckPhotoResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
