/*
 * Holds a recommended shop's name and shopId as read from JSON.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RecommendShop implements Serializable {
    @Expose
    public String name;
    @Expose
    public String shopId;
}
