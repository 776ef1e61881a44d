/*
 * Fetches a page of MusicAlbum entries from musicAlbumService: id, index and size go into an
 * AlbumListParam, and the reply is decoded as a PageResult of MusicAlbum.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.AlbumListParam;
import com.iflytek.aichang.tv.http.entity.response.PageResult;
import com.iflytek.aichang.tv.model.MusicAlbum;

public class AlbumListRequest extends JsonRequest<PageResult<MusicAlbum>> {

    static final String SERVICE_NAME = "musicAlbumService";

    public AlbumListRequest(String id, int index, int size, DefaultResponseDelivery1<PageResult<MusicAlbum>> delivery){
        super(UrlConfig.getCommonUrl(), SERVICE_NAME,
                new AlbumListParam(id, index, size), delivery, delivery, getTypeToken());
    }

    /**
     * Static because it runs inside the super(...) arguments, where no instance method may be
     * called; the anonymous subclass keeps the full generic type for Gson.
     */
    public static final TypeToken<PageResult<MusicAlbum>> getTypeToken(){
        return new TypeToken<PageResult<MusicAlbum>>(){};
    }

    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
