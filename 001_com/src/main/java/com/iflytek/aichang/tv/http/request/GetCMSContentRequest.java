/*
 * Loads a page of operation-slot content for a channel from tvCMSColumnContentService, decoded as
 * GetCMSContentResult. A second constructor adapts that reply for callers that want a
 * MusicListResult. It wraps the target in a DefaultResponseDelivery1 whose listener converts the
 * song page and routes every other outcome to the target's error callback. Each call to getTag
 * returns a new random tag.
 */
package com.iflytek.aichang.tv.http.request;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.GetCMSContentParam;
import com.iflytek.aichang.tv.http.entity.response.GetCMSContentResult;
import com.iflytek.aichang.tv.http.entity.response.MusicListResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.Page;

import java.util.UUID;

/**
 * 获取CMS运营位列表
 */
public class GetCMSContentRequest extends JsonRequest<GetCMSContentResult> {
    /**
     * Creates a new anonymous TypeToken on each call. The first constructor uses it to decode the
     * reply.
     */
    public static TypeToken<GetCMSContentResult> getTypeToken() {
        return new TypeToken<GetCMSContentResult>() {
        };
    }

    static final String SERVICE_NAME = "tvCMSColumnContentService";
    @Override
    protected String getVersion() {
        return "1.0";
    }

    /**
     * Channel, description, page number and page size go into GetCMSContentParam. The delivery is
     * passed as both listeners.
     */
    public GetCMSContentRequest(String channel, String channelDesc, int pageNum, int pageSize, DefaultResponseDelivery1<GetCMSContentResult> responseDelivery) {
        super(
                UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new GetCMSContentParam(channel, channelDesc, pageNum, pageSize),
                responseDelivery,
                responseDelivery,
                getTypeToken()
        );


    }

    /**
     * 将CMS结果中的歌曲分页转换为MusicListResult后回调给target
     */
    public GetCMSContentRequest(String channel, String channelDesc, int pageNum, int pageSize, final DefaultResponseDelivery1.ResponseListener<ResponseEntity<MusicListResult>> target) {
        this(channel, channelDesc, pageNum, pageSize, new DefaultResponseDelivery1<GetCMSContentResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetCMSContentResult>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<GetCMSContentResult> result) {
                // Only a reply carrying songPage is converted. The envelope's Status, Message,
                // RawData, Salt and ServerDate are copied across unchanged, and slideShow and
                // widget are left null. With a null target the converted reply is dropped.
                if (result.Result != null && result.Result.songPage != null) {
                    if(target!=null){
                        ResponseEntity<MusicListResult> re = new ResponseEntity<>();
                        re.Status = result.Status;
                        re.Message = result.Message;
                        re.RawData = result.RawData;
                        re.Salt = result.Salt;
                        re.ServerDate = result.ServerDate;
                        MusicListResult r = new MusicListResult();
                        r.page = Page.convertFrom(result.Result.songPage);
                        r.slideShow = null;
                        r.widget = null;
                        re.Result = r;
                        target.onResponseSuccess(re);
                    }
                }else{
                    // A reply without Result or without songPage is treated as a failure, with
                    // isFirstResponse false.
                    onResponseFailed(result,false);
                }
            }

            @Override
            public void onResponseFailed(ResponseEntity<GetCMSContentResult> result, boolean isFirstResponse) {
                // Failures are folded into errors with a null VolleyError. So the target's
                // onResponseFailed is never called from here, and its onResponseError receives
                // null in these cases.
                onResponseError(null);
            }

            @Override
            public void onResponseError(VolleyError error) {
                if(target!=null){
                    target.onResponseError(error);
                }
            }
        }));
    }

    /**
     * UUID.randomUUID gives a different string on each call. Unlike the other requests, the tags
     * practically never match, even for one instance.
     */
    @Override
    public String getTag() {
        return UUID.randomUUID().toString();
    }
}
