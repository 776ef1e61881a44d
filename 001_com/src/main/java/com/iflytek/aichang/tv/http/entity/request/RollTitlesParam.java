/*
 * Carries a province and a city as request fields, serialized under the JSON keys province and
 * city.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RollTitlesParam extends ReqBaseParam {

    @Expose
    @SerializedName("province")
    public String province;

    @Expose
    @SerializedName("city")
    public String city;

    public RollTitlesParam(String province, String city) {
        this.province = province;
        this.city = city;
    }
}
