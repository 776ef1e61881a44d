/*
 * Sends the uid to orderDigitalAlbumList and parses the reply as a ListResult of MusicAlbum, so
 * the albums arrive in its list field.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MyDigitalAlbumListParam;
import com.iflytek.aichang.tv.http.entity.response.ListResult;
import com.iflytek.aichang.tv.model.MusicAlbum;

public class MyDigitalAlbumListRequest extends JsonRequest<ListResult<MusicAlbum>> {

    final static String SERVICE_NAME = "orderDigitalAlbumList";

    public MyDigitalAlbumListRequest(String uid, DefaultResponseDelivery1<ListResult<MusicAlbum>> delivery){
        super(UrlConfig.getCommonUrl(),
                SERVICE_NAME,
                new MyDigitalAlbumListParam(uid),
                delivery,
                delivery,
                getTypeToken());
    }

    /**
     * The anonymous subclass keeps the nested generic type ListResult<MusicAlbum> at runtime,
     * which a plain Class object cannot express.
     */
    public static final TypeToken<ListResult<MusicAlbum>> getTypeToken() {
        return new TypeToken<ListResult<MusicAlbum>>() {
        };
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }
}
