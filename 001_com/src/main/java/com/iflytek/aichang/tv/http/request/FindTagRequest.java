/*
 * Fetches tags from the tvGetFoundTags service by sending a ConfigParam and decodes the reply as
 * GetFindTagsResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.ConfigParam;
import com.iflytek.aichang.tv.http.entity.response.GetFindTagsResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

public class FindTagRequest extends JsonRequest<GetFindTagsResult>{
    static final String SERVICE_NAME = "tvGetFoundTags";

    /**
     * Takes separate listener and error listener objects, and since there is no getVersion
     * override, the base class's version is used.
     */
    public FindTagRequest(Response.Listener<ResponseEntity<GetFindTagsResult>> listener,
                          Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new ConfigParam(), listener,
                errorListener, GetFindTagsResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

}
