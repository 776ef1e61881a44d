/*
 * Redeems a card code through the cardExchange service, sending code, userId and password in a
 * CardExchangeParam and decoding the reply as CardExchangeResult.
 */
package com.iflytek.aichang.tv.http.request;

import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.UrlConfig;
import com.iflytek.aichang.tv.http.entity.request.CardExchangeParam;
import com.iflytek.aichang.tv.http.entity.response.CardExchangeResult;

/**
 * Card兑换激活码
 */
public class CardExchangeRequest extends JsonRequest<CardExchangeResult> {

    static final String SERVICE_NAME = "cardExchange";

    /**
     * The same delivery object is passed for both the success and the error listener, so it
     * handles both outcomes of this call.
     */
    public CardExchangeRequest(String code,
                               String userId,
                               String password,
                               DefaultResponseDelivery1<CardExchangeResult> defaultResponseDelivery) {
        super(UrlConfig.getCommonUrl(), SERVICE_NAME, new CardExchangeParam(code, userId, password),
                defaultResponseDelivery, defaultResponseDelivery, CardExchangeResult.getTypeToken());
    }

    /**
     * Fixes the version at 1.0.
     */
    @Override
    protected String getVersion() {
        return "1.0";
    }

    @Override
    public String getTag() {
        return SERVICE_NAME;
    }
}
