/*
 * Adds no fields, so this request carries only what ReqBaseParam holds.
 */
package com.iflytek.aichang.tv.http.entity.request;

public class ApkLogReqParam extends ReqBaseParam {
}
