/*
 * Holds the province identifier string that AnhuiProvider reports from getProvinceId.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.anhui;

public class AnhuiConstants {

    /**
     * 安徽参数值
     */
    public static final String PROVINCE_ID = "551";
}
