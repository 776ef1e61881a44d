/*
 * Gson model for the goods list used when buying goods, read into a single list field.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;

import java.util.List;

/**
 * 购买商品列表的时候用的
 */
public class MoneyServiceResult {

    @Expose
    public List<MoneyServiceGoods> list;

    public static final TypeToken<MoneyServiceResult> getTypeToken() {
        return new TypeToken<MoneyServiceResult>() {
        };
    }

}
