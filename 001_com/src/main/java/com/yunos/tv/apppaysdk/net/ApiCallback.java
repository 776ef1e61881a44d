/*
 * Base for response handlers. Each subclass's constructor records its type argument so that the
 * client can parse a successful JSON body into that class. The three abstract methods report which
 * outcome occurred.
 */
package com.yunos.tv.apppaysdk.net;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

public abstract class ApiCallback<T> {

    private Class<T> clazz;

    protected ApiCallback(){
        // The cast works only when the runtime class directly extends ApiCallback with a concrete
        // class argument, for example an anonymous new ApiCallback<Foo>(){}.
        ParameterizedType pt = (ParameterizedType)getClass().getGenericSuperclass();
        //获取第一个类型参数的真实类型
        clazz = (Class<T>)pt.getActualTypeArguments()[0];
    }

    Class<T> getClazz() {
        return clazz;
    }

    public abstract void requestFailure(IOException e);
    public abstract void responseFailure(String subMsg, int errorCode);
    public abstract void responseSuccess(T t);
}
