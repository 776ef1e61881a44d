/*
 * Holds one prize as read from JSON: how many there are, its name, a prompt text and whether it is
 * a physical item. Fields default to 0, empty text and false.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrizeEntity implements Serializable {
    //份数
    @SerializedName("num")
    @Expose
    public int num = 0;
    //奖品名字
    @SerializedName("name")
    @Expose
    public String name = "";
    //奖品描述    "北美犬王阵容耀眼，草原雄狮奋勇迎战"
    @SerializedName("prompt")
    @Expose
    public String prompt = "";
    //如果true 表示实物，fasle表示虚拟奖品（不需要收货人信息）
    @SerializedName("type")
    @Expose
    public boolean type = false;
}
