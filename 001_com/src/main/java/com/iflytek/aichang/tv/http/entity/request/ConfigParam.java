/*
 * Adds no request fields of its own to ReqBaseParam.
 */
package com.iflytek.aichang.tv.http.entity.request;

public class ConfigParam extends ReqBaseParam {
}
