/*
 * Request body that checks works: Gson writes the PhotoInfoEntity list under the key list. In the
 * sample, entries carry photoid and version, with hashid optional. The list reference is stored
 * rather than copied.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;

import java.util.List;

public class CheckPhotoParam extends ReqBaseParam {

    /**
     *
     * [
     {
     "photoid":"70b19e06134a4b52b438c6044a3bfae9",
     "version":2
     },
     {
     "photoid":"387917e7c56dca1d5c87a52543be3c6f",
     "version":3,
     "hashid": "7621593df406d2e84b3f1a075a1d6522"
     }
     ]
     */
    @Expose
    @SerializedName("list")
    public List<PhotoInfoEntity> list;

    public CheckPhotoParam(List<PhotoInfoEntity> list) {
        super();
        this.list = list;
    }

}
