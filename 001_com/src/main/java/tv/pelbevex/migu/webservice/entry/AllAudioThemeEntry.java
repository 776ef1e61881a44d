/*
 * Holds a list of audio themes. Each theme has an ID, a NAME and a list of items, and each item
 * has a name, an ID, a picture address, a data address and a PLAYABLE string. Both the outer
 * themes list and each theme's datas list start empty, so code that only adds or iterates does not
 * meet null unless a field is replaced.
 */
package tv.pelbevex.migu.webservice.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部主题音频实体类
 * 
 */
public class AllAudioThemeEntry extends BaseEntry implements Serializable {

    /** 主题项集合 */
    public ArrayList<AudioTheme> themes;

    public AllAudioThemeEntry() {
        themes = new ArrayList<AudioTheme>();
    }

    /**
     * 主题内部项实体类
     * 
     */
    public static class AudioTheme implements Serializable {
        /** 栏目编号 */
        public String ID;
        /** 栏目名称 */
        public String NAME;

        public List<AudioThemeItemInfo> datas;

        public AudioTheme() {
            datas = new ArrayList<AudioThemeItemInfo>();
        }

    }

    /**
     * 主题项内容
     * 
     */
    public static class AudioThemeItemInfo implements Serializable {
        /** 栏目内部项名称 */
        public String NAME;
        /** 栏目内部项编号 */
        public String ID;
        /** 栏目内部项图片地址 */
        public String PICTURE_URL;
        /** 栏目内部项数据跳转地址 */
        public String DATA_URL;
        /**
         * 栏目内部项是否可播放
         */
        public String PLAYABLE;

    }

}
