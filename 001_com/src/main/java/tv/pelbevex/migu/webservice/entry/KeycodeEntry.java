/*
 * Holds a list of default keywords, each a KEYWORD_NAME string with a KEYWORD_TYPE string; the
 * list is null until set.
 */
package tv.pelbevex.migu.webservice.entry;

import java.util.ArrayList;

public class KeycodeEntry extends BaseEntry {

    public ArrayList<DefaultKeycode> data;

    public static class DefaultKeycode {
        public String KEYWORD_NAME;

        /**
         * 关键词类型
         */
        public String KEYWORD_TYPE;
    }

}
