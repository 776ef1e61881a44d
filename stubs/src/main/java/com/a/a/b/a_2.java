/*
 * Stand-in for the TV pay client that PayActivity calls under its obfuscated name com.a.a.b.a_2 (not
 * in the repository). There is no pay service: a pay request is answered "not paid".
 */
package com.a.a.b;

import android.content.Context;
import android.os.Bundle;

public class a_2 {

    /**
     * Pays an order through the provider named in extras ("provider").
     *
     * @throws IllegalArgumentException when the order or its signature is missing
     */
    public b_2 a(Context context, String order, String sign, Bundle extras) {
        if (order == null || order.isEmpty() || sign == null || sign.isEmpty()) {
            throw new IllegalArgumentException("order and sign are required");
        }
        return new b_2(false);
    }
}
