/*
 * Holds a list of MV themes in the same shape as the audio theme holder. Each MVTheme has an ID, a
 * NAME and a datas list of items. Besides the name, ID, picture address, data address and PLAYABLE
 * strings, each item also carries SINGER and LABEL_URL.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部主题MV实体类
 */
public class AllMVThemeEntry extends BaseEntry {
    public List<MVTheme> themes;

    /**
     * The themes list and each MVTheme's datas list start empty, so iterating them needs no null
     * check unless a field is overwritten.
     */
    public AllMVThemeEntry() {
        themes = new ArrayList<MVTheme>();
    }

    public static class MVTheme {
        /** 栏目编号 **/
        public String ID;
        /** 栏目名称 */
        public String NAME;
        /** 栏目内Item项 */
        public List<MVThemeItemInfo> datas;

        public MVTheme() {
            datas = new ArrayList<MVThemeItemInfo>();
        }
    }

    public static class MVThemeItemInfo {
        /** mv内部项名称 **/
        public String NAME;
        /** mv内部项编号 */
        public String ID;
        /** mv内部项图片地址 **/
        public String PICTURE_URL;
        /** mv内部项数据跳转地址 **/
        public String DATA_URL;
        /** mv是否可播放 **/
        public String PLAYABLE;
        /** mv内部项演唱者 */
        public String SINGER;
        /** mv内部项标签 */
        public String LABEL_URL;
    }
}
