/*
 * Describes one playback source of a concert, with its stream URLs per rate level and its
 * advertising timings. The first call to isVip or getDefaultRate sorts playUrlList in place by
 * ascending rateLevel and indexes it by level in a transient map. getDefaultRate then picks a
 * starting level from that map and the sorted list, according to the network and high-definition
 * flags.
 */
package com.iflytek.aichang.tv.model;

import android.support.v4.util.SparseArrayCompat;

import com.google.gson.annotations.Expose;
import com.iflytek.log.Logger;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConcertID implements Serializable {

    @Expose
    public int advIntervalTime = 0; //广告翻页间隔

    @Expose
    public int advRevealTime = 0; //广告出现后多长时间后隐藏

    @Expose
    public int advWheelTime = 0; //轮播间隔

    @Expose
    public List<String> advPics; //图片地址

    @Expose
    public List<RateUrl> playUrlList; //播放地址

    @Expose
    public String playId;

    @Expose
    public String pic;

    @Expose
    public int num;

    @Expose
    public String playName; //播放源名字，本地添加

    /**
     * Keeps the given list itself, so init later reorders the caller's list.
     */
    public ConcertID(String playId, String pic, int num, List<RateUrl> rates) {
        this.playId = playId;
        this.pic = pic;
        this.num = num;
        this.playUrlList = rates;
    }

    /**
     * Not transient, unlike rates. After Java deserialization isInit can be true while rates is
     * null, and getDefaultRate checks rates, not isInit.
     */
    private boolean isVip;
    private boolean isInit;

    /**
     * Returns false for a null or empty list, and otherwise true only when every rate reports
     * isVip. The answer is cached through isInit, so a false result stays false on later calls.
     */
    public boolean isVip() {
        if (playUrlList == null || playUrlList.size() == 0) return false;
        if (isInit) return isVip;
        init();
        for (RateUrl rate : playUrlList) {
            if (!rate.isVip()) return false;
        }
        isVip = true;
        return isVip;
    }

    private transient SparseArrayCompat<RateUrl> rates;

    private void init() {
        // Subtracting levels orders them ascending, so 4,1,2 becomes 1,2,4. The fallback scans in
        // getDefaultRate depend on this order.
        Collections.sort(playUrlList, new Comparator<RateUrl>() {
            @Override
            public int compare(RateUrl rateUrl, RateUrl other) {
                return rateUrl.rateLevel-other.rateLevel;
            }
        });
        rates = new SparseArrayCompat<RateUrl>();
        for (RateUrl rate : playUrlList) {
            rates.put(rate.rateLevel, rate);
            Logger.getDefaultLogger().wtf(rate.isVip()+"----"+rate.rateLevel);
        }
        isInit = true;
    }


    /**
     * Needs rates, which it builds if missing (for example after deserialization). The search starts at level 3,
     * or 4 for high definition. Example: levels {1,2,4} with isHighDef false and isNetwork true
     * give 2.
     */
    public int getDefaultRate(boolean isNetwork, boolean isHighDef) {
        // Index of the highest level after sorting. The method needs at least one entry, because
        // an empty list makes this -1.
        int concertRate = playUrlList.size() - 1;
        if (rates == null) init();
        int defRate = 3;
        if (isHighDef) {
            defRate = 4;
        }
        RateUrl rate;
        if (isNetwork) {
            for (int i = defRate; i > 0; i--) {
                rate = rates.get(i);
                if (rate != null) {
                    defRate = rate.rateLevel;
                    return defRate;
                }
            }
            defRate = playUrlList.get(concertRate).rateLevel;
        } else {
            // Without the network flag, only non-VIP rates are chosen. Example: levels {2,4} with
            // 2 VIP and 4 free, not high definition. Levels 3 and 1 are absent and 2 is VIP, so
            // the scan from the top of the list picks 4. If every rate is VIP, defRate stays 3 or
            // 4.
            label:
            {

                for (int i = defRate; i > 0; i--) {
                    rate = rates.get(i);
                    if (rate != null) {
                        if (!rate.isVip()) {
                            defRate = rate.rateLevel;
                            break label;
                        }
                    }
                }
                for (int i = concertRate; i >= 0; i--) {
                    if (!playUrlList.get(i).isVip()) {
                        defRate = playUrlList.get(i).rateLevel;
                        break;
                    }
                }
            }
        }
        return defRate;
    }
}
