/*
 * Describes where a VIP purchase page was opened from. Each nested class extends Default and only
 * sets mType in its constructor to a fixed source key such as "main" or "ktv_list", while Default
 * returns null for the resource id and name. The interface extends Serializable, so every
 * implementation can go through Java serialization.
 */
package com.iflytek.aichang.tv.model;

import java.io.Serializable;

/**
 * @description 开通VIP的页面来源相关定义
 */
public interface IVipResource extends Serializable {
    public String getResourceType();

    public String getResourceID();

    public String getResourceName();

    /**
     * 做一个默认的实现
     */
    public static class Default implements IVipResource {
        /**
         * getResourceType returns this field. It stays null for a plain Default, since only the
         * subclasses assign it.
         */
        public String mType;

        @Override
        public String getResourceType() {
            return mType;
        }

        @Override
        public String getResourceID() {
            // Default has no concrete resource, so id and name come back null; an implementation
            // tied to a real resource must override both.
            return null;
        }

        @Override
        public String getResourceName() {
            return null;
        }
    }

    public static class MainToVip extends Default {
        public MainToVip() {
            mType = "main";
        }
    }

    public static class SelfToVip extends Default {
        public SelfToVip() {
            mType = "self";
        }
    }

    public static class TreasureToVip extends Default {
        public TreasureToVip() {
            mType = "treasure";
        }
    }

    public static class LotteryToVip extends Default {
        public LotteryToVip() {
            mType = "lottery";
        }
    }

    public static class H5ActivityToVip extends Default {
        public H5ActivityToVip() {
            mType = "h5_activity";
        }
    }

    public static class KTVListToVip extends Default {
        public KTVListToVip() {
            mType = "ktv_list";
        }
    }

    public static class PacketLotteryToVip extends Default {
        public PacketLotteryToVip() {
            mType = "packet_lottery";
        }
    }

    public static class MiguConcertToVip extends Default {
        public MiguConcertToVip() {
            mType = "migu_concert";
        }
    }
}
