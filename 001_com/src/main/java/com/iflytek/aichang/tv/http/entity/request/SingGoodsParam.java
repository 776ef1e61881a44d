/*
 * Requests one goods item; the uuid field is sent under the key goodsId.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingGoodsParam  extends ReqBaseParam {
    @Expose
    @SerializedName("goodsId")
    public String uuid;

    public SingGoodsParam(String uuid) {
        this.uuid = uuid;
    }
}
