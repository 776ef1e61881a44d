/*
 * Request body for a money service with two constructors chosen by moneyServiceType, where the
 * short one for type 2 leaves goodsType null and the long one for type 1 also sends goodsType.
 */
package com.iflytek.aichang.tv.http.entity.request;

import com.google.gson.annotations.Expose;

public class MoneyServiceParam extends ReqBaseParam {

    @Expose
    public int moneyServiceType;
    @Expose
    public String phone;
    @Expose
    public int productType;
    @Expose
    public String goodsType;

    //moneyServiceType 为2
    public MoneyServiceParam(int moneyServiceType, String phone, int productType) {
        this.moneyServiceType = moneyServiceType;
        this.phone = phone;
        this.productType = productType;
    }

    //moneyServiceType 为1
    //goodsType 0为余额 1为点播券 2为包月
    public MoneyServiceParam(int moneyServiceType, String phone, int productType, String goodsType) {
        this.moneyServiceType = moneyServiceType;
        this.phone = phone;
        this.productType = productType;
        this.goodsType = goodsType;
    }
}
