/*
 * Groups the shapes exchanged with the client. Value holds int codes for message types, playback
 * modes and reverb modes; STATE is the current playback snapshot; STB describes the set-top box.
 * STATE.mode takes the mode_ codes and starts at mode_empty.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

/**
 * @description 与客户端进行信息交互的数据
 */
public interface KtvData {
    public static interface Value {
        final int TRUE = 1;
        final int FALSE = 2;
        final int DISABLE = 4;

        final int type_state = 200;
        final int type_history = 201;
        final int type_users = 202;

        final int type_playlist = 203;

        final int type_fast_success = 204;
        final int type_fast_hasLogin = 205;
        final int type_fast_failed = 206;
        final int type_online = 207; //socket联机

        /**
         * These are the values for STATE.mode. STATE.equals treats two mode_empty states as equal
         * whatever their other fields hold.
         */
        final int mode_empty = 0;
        final int mode_playing = 1;
        final int mode_result = 2;
        final int mode_playback = 3;

        final String tmallModel = "Tmall-MagicBox";

        final int REVERB_MODE_STUDIO = 1; //工作室
        final int REVERB_MODE_KTV = 3;    //KTV
        final int REVERB_MODE_CONCERT = 5;  //演唱厅
    }

    /**
     * @description 当前状态
     */
    public static class STATE {
        @Expose
        public int mode = 0;            //当前模式
        @Expose
        public String currentPlay;      //播放状态
        @Expose
        public String resourceno;       //歌曲ID
        @Expose
        public int score;               //分数
        @Expose
        public boolean evaluate;        //是否评分
        @Expose
        public int accompanyVolume;
        @Expose
        public int original;
        @Expose
        public int micVolume;
        @Expose
        public int danmu;
        @Expose
        public int isPause;
        @Expose
        public int songmode = 0;

        @Expose
        public SongResourceEntity songResource;

        @Expose
        public boolean canPlayPre;
        @Expose
        public boolean canPlayNext;
        @Expose
        public boolean isActivity;

        public STATE() {

        }

        /**
         * Compares only mode, score, original, danmu, isPause, songmode, evaluate and isActivity;
         * currentPlay, resourceno, the volumes, songResource and the canPlay flags are ignored.
         * Example: two mode_playing states that differ only in micVolume or resourceno are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof STATE) {
                STATE other = (STATE) o;
                if (this.mode == other.mode) {
                    if (this.mode == Value.mode_empty) {
                        return true;
                    } else if (this.score == other.score &&
                            this.original == other.original &&
                            this.danmu == other.danmu &&
                            this.isPause == other.isPause &&
                            this.songmode == other.songmode &&
                            this.evaluate == other.evaluate &&
                            this.isActivity == other.isActivity) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public static class STB {
        @Expose
        public String mac;
        @Expose
        public String version;  //平台版本
        @Expose
        public String hwlevel;  //硬件等级
        @Expose
        public String channel;  //渠道
        @Expose
        public String protocolno; //协议
        /**
         * Starts at 0 and is sent as an int, not a boolean.
         */
        @Expose
        public int fast_login = 0;
        @Expose
        public String manufacturer_model;
    }
}
