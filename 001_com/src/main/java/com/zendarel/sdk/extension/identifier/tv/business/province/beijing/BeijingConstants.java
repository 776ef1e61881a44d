/*
 * Holds the province identifier string that BeijingProvider reports from getProvinceId.
 */
package com.zendarel.sdk.extension.identifier.tv.business.province.beijing;

public class BeijingConstants {

    /**
     * 北京得provinceId
     */
    public static final String PROVINCE_ID = "100";
}
