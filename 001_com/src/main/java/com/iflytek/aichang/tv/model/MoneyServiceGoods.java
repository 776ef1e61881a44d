/*
 * Describes a paid service product as read from JSON: name, price, icon, unique id, service type,
 * duration, appKey and appSecret. The constructor sets only name, price and uuid.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

public class MoneyServiceGoods implements Serializable {
    public static final int SERVICE_TYPE = 2;

    @Expose
    public int moneyServiceType;

    @Expose
    public String name;

    @Expose
    public double price;

    @Expose
    public String description;
    //图标
    @Expose
    public String pic;
    //产品唯一标识
    @Expose
    public String uuid;

    //服务类型
    @Expose
    public int payType;

    //服务时间
    @Expose
    public long time;

    @Expose
    public String appKey;

    @Expose
    public String appSecret;

    public MoneyServiceGoods(String name, double price, String uuid) {
        this.name = name;
        this.price = price;
        this.uuid = uuid;
    }

    /**
     * Each call returns a new anonymous TypeToken subclass, which keeps the generic type so that
     * Gson can parse into MoneyServiceGoods.
     */
    public static final TypeToken<MoneyServiceGoods> getTypeToken() {
        return new TypeToken<MoneyServiceGoods>() {
        };
    }

    /**
     * Lists most fields but leaves out appKey and appSecret; moneyServiceType is printed inside
     * quotes even though it is an int.
     */
    @Override
    public String toString() {
        return "MoneyServiceGoods{" +
                "name='" + name + '\'' +
                ", price=" + price +
                ", description='" + description + '\'' +
                ", pic='" + pic + '\'' +
                ", uuid='" + uuid + '\'' +
                ", payType=" + payType +
                ", time=" + time +
                ", moneyServiceType='" + moneyServiceType + '\'' +
                '}';
    }
}
