/*
 * Names a request that adds no fields of its own to ReqBaseParam.
 */
package com.iflytek.aichang.tv.http.entity.request;

public class ChannelActivityParam extends ReqBaseParam {
}
