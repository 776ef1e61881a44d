/*
 * Forwards order, QR-code, poll and callback calls to the BasePayStrategy held in its public
 * field; replacing that field redirects every later call.
 */
package com.iflytek.aichang.tv.controller.pay.strategy;

import com.iflytek.aichang.tv.model.MoneyServiceGoods;

public final class PayStrategyProxy implements PayLifecycle {
    public PayStrategyProxy(BasePayStrategy strategy) {
        this.strategy = strategy;
    }

    public BasePayStrategy strategy;

    public final void startOrder(MoneyServiceGoods goods){
        strategy.startOrder(goods);
    }

    public final void startQrCode(MoneyServiceGoods goods,int type){
        strategy.startQrCode(goods, type);
    }

    @Override
    public final void schedulePoll(){
        strategy.schedulePoll();
    }

    /**
     * Writes straight into the strategy's public callback field.
     */
    public final void setCallback(PayCallback2 callback){
        this.strategy.callback = callback;
    }

}
