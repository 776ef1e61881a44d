/*
 * Reports a CDN diagnostic to the tvCDNDiagnosticReport service: the service URI, room id, target
 * user id and CDN URI go into a CDNInfo, and the reply is decoded as NullResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.Response;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CDNInfo;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;

public class CDNDiagnosticRequest extends JsonRequest<NullResult> {

    static final String SERVICE_NAME = "tvCDNDiagnosticReport";


    /**
     * Unlike the delivery-based requests, the caller supplies separate listener and error listener
     * objects.
     */
    public CDNDiagnosticRequest(String service_uri, String roomID,
                                String targetUserId, String cdnUri,
                                final Response.Listener<ResponseEntity<NullResult>> listener,
                                Response.ErrorListener errorListener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new CDNInfo(service_uri, roomID, targetUserId, cdnUri), listener,
                errorListener, NullResult.getTypeToken());
    }

    @Override
    protected String getVersion() {
        return "3.0";
    }

    /**
     * Returns true unconditionally, whereas none of the other requests here override isLog.
     */
    @Override
    public boolean isLog(){
        return true;
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
