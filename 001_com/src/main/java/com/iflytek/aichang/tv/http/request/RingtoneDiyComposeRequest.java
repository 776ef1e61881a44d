/*
 * Sends the six compose inputs to diyVideoSynthesis through RingtoneComposeParam, in the same
 * order as the constructor takes them. The reply is parsed as a NullResult, and getTag returns the
 * service name as an Object.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.RingtoneComposeParam;
import com.iflytek.aichang.tv.http.entity.response.NullResult;

public class RingtoneDiyComposeRequest extends JsonRequest<NullResult> {

    final static String SERVICE_NAME = "diyVideoSynthesis";

    /**
     * The arguments go into RingtoneComposeParam by position. Swapping two String arguments, such
     * as name and toneId, would still compile but would send the wrong values.
     */
    public RingtoneDiyComposeRequest(String diyVideoMusicId,
                                     String name,
                                     String phoneNum,
                                     String toneId,
                                     long diyType,
                                     String fileUrl,
                                     DefaultResponseDelivery1<NullResult> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new RingtoneComposeParam(
                        diyVideoMusicId,
                        name,
                        phoneNum,
                        toneId,
                        diyType,
                        fileUrl),
                delivery,
                delivery,
                NullResult.getTypeToken());
    }


    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public Object getTag() {
        return SERVICE_NAME;
    }
}
