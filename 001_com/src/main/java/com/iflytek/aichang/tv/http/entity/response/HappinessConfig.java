/*
 * Holds concert settings read from JSON: a concert id and image, an int duration, background and
 * explanation URLs, an int flower count and a string state. getTypeToken gives Gson the type to
 * build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class HappinessConfig {

    @Expose
    public String concertUuid;

    @Expose
    public String concertImgUrl;

    @Expose
    public int duration;

    @Expose
    public String backgroundUrl;

    @Expose
    public int flowerCount;

    @Expose
    public String explainUrl;

    @Expose
    public String state;


    public static final TypeToken<HappinessConfig> getTypeToken() {
        return new TypeToken<HappinessConfig>() {
        };
    }
}
