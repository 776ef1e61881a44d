/*
 * Queries songs through tvGetKSongsByMuliType and decodes SongSearchResult. A sort value, a sign
 * type and the paging values are all wrapped in SongSearchParam, and the SIGN_TYPE constants hold
 * the accepted sign type strings.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.SongSearchParam;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;

//获取歌曲列表
public class GetSongListRequest extends JsonRequest<SongSearchResult> {
    static final String SERVICE_NAME = "tvGetKSongsByMuliType";
    /** 通过歌曲名或者歌手，标识符为2*/
    public static final String SIGN_TYPE_SONG_TEXT = "2";
    /** 通过歌曲名首字拼音或者歌手，标识符为1*/
    public static final String SIGN_TYPE_SONG_FIRSTCHAR = "1";
    /** 通根据歌手ID而不是歌手名字，**/
    public static final String SIGN_TYPE_SINGER = "3";
    /**
     * signType is passed through unchecked, so any string other than the three constants reaches
     * the server as is.
     */
    public GetSongListRequest(String
                                      sort, String signType, int page, int sz, DefaultResponseDelivery1<SongSearchResult> listener) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new SongSearchParam(sort, signType, page, sz), listener, listener, SongSearchResult.getTypeToken());
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
