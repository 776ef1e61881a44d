/*
 * Payment config request body with a single int stpFlag.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class PayConfigParam extends ReqBaseParam {
    @Expose
    public int stpFlag;

    public PayConfigParam(int stpFlag) {
        this.stpFlag = stpFlag;
    }
}
