/*
 * Holds a page name and its list of widgets; each widget pairs a jumpTo target and a picture URL
 * with a Params block of three titles, content and columnno. Gson fills the tree, and the toString
 * methods render it as nested text.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable here and in both nested classes, so the whole object graph can go through Java
 * serialization; with no serialVersionUID declared, the default one changes when the fields
 * change.
 */
public class TvOperatorSettingsInfo implements Serializable {
    @Expose
    public String page;
    @Expose
    public List<Widget> widgets;

    @Override
    public String toString() {
        // Null fields print as the text null, e.g. page='null'; the widgets part is built from
        // each Widget's own toString, which in turn nests Params.
        return "TvOperatorSettingsInfo{" +
                "page='" + page + '\'' +
                ", widgets=" + widgets +
                '}';
    }

    public static final class Params implements Serializable {
        @Expose
        public String title0;
        @Expose
        public String title1;
        @Expose
        public String title2;
        @Expose
        public String content;
        @Expose
        public String columnno;

        public final String toString() {
            return "Params{title0='" + title0 + '\''
                    + ", title1='" + title1 + '\''
                    + ", title2='" + title2 + '\''
                    + ", content='" + content + '\''
                    + ", columnno='" + columnno + '\''
                    + '}';
        }
    }

    public static final class Widget implements Serializable {
        @Expose
        public Params para;
        @Expose
        public String jumpTo;
        @Expose
        public String pictureUrl;

        public final String toString() {
            return "Widget{jumpTo='" + jumpTo + '\''
                    + ", pictureUrl='" + pictureUrl + '\''
                    + ", para=" + para
                    + '}';
        }
    }
}
