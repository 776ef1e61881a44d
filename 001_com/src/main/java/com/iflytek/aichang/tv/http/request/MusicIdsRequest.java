/*
 * Fetches song records for a set of ids from the common URL's musicSongByIdsService, first joining
 * the id array into one comma-separated string that goes into MusicIdsParam. The reply is parsed
 * as a list of MusicLrc, the tag is the service name, and the version override reports 1.0.
 */
package com.iflytek.aichang.tv.http.request;

import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.MusicIdsParam;
import com.iflytek.aichang.tv.model.MusicLrc;

import java.util.List;

public class MusicIdsRequest extends JsonRequest<List<MusicLrc>> {

    static final String SERVICE_NAME = "musicSongByIdsService";

    public MusicIdsRequest(String[] ids, DefaultResponseDelivery1<List<MusicLrc>> responseDelivery1) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new MusicIdsParam(array2String(ids)), responseDelivery1, responseDelivery1, getTypeToken());
    }

    public final static TypeToken<List<MusicLrc>> getTypeToken() {
        TypeToken<List<MusicLrc>> type = new TypeToken<List<MusicLrc>>() {
        };
        return type;
    }

    /**
     * Appends a comma after every element but the last, so {"a","b","c"} gives "a,b,c" and an
     * empty array gives an empty string. A null array throws NullPointerException at strs.length.
     */
    private static String array2String(String[] strs) {
        int len = strs.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < len; i++) {
            builder.append(strs[i]);
            if (i != len - 1) {
                builder.append(",");
            }
        }

        return builder.toString();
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
