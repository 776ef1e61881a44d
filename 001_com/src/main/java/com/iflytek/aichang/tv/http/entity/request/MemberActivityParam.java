/*
 * Request body for a member activity, with a phone number, a user ID and a goods UUID sent under
 * their own field names.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberActivityParam extends ReqBaseParam {

    /**
     * Takes the phone before the user ID, the reverse of H5ActivityParam and MemberGetParam, and
     * the empty phoneNo default is always replaced.
     */
    public MemberActivityParam(String phoneNo, String userId, String goodsUuid) {
        this.userId = userId;
        this.phoneNo = phoneNo;
        this.goodsUuid = goodsUuid;
    }

    @Expose
    @SerializedName("userId")
    public String userId;// 用户登录id

    @Expose
    @SerializedName("phoneNo")
    public String phoneNo = "";// 用户手机号

    @Expose
    @SerializedName("goodsUuid")
    public String goodsUuid;// 商品uuid
}
