/*
 * Request parameter that adds an exposed pageName, empty by default, to the base parameters.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;

public class SinglePageParam extends ReqBaseParam {

    @Expose
    public String pageName = "";


    public SinglePageParam(String pageName) {

        this.pageName = pageName;
    }
}
