/*
 * Holds three paged CMS result sets, for songs, singers and columns, each a CMSPage with its
 * total, column id and item list. The outer class and both nested types implement Serializable, so
 * the whole result can be serialized in one piece. Every element type in the lists must also be
 * Serializable, or writing throws NotSerializableException.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.MusicSinger;

import java.io.Serializable;
import java.util.List;

public class GetCMSContentResult implements Serializable {

    @Expose
    public CMSPage<MusicBean> songPage;
    @Expose
    public CMSPage<MusicSinger> singerPage;
    @Expose
    public CMSPage<CMSColumn> columnPage;

    public static TypeToken<GetCMSContentResult> getTypeToken() {
        return new TypeToken<GetCMSContentResult>() {
        };
    }

    /**
     * Generic page wrapper. Gson fills list with T from the field's declared type argument, so
     * CMSPage<MusicBean> yields a list of MusicBean.
     */
    public static final class CMSPage<T> implements Serializable {
        @Expose
        public int total;
        @Expose
        public String cmsColumnId;
        @Expose
        public List<T> list;
    }

    /**
     * Element type of columnPage; all fields are strings except cmsColumnSort, which is an int.
     */
    public static final class CMSColumn implements Serializable {
        @Expose
        public String cmsColumnId;
        @Expose
        public String cmsColumnTitle;
        @Expose
        public String cmsColumnPid;
        @Expose
        public String cmsColumnPicUrl;
        @Expose
        public String cmsColumnSmallPicUrl;
        @Expose
        public String contentType;
        @Expose
        public int cmsColumnSort;
        @Expose
        public String cmsColumnRecommendUrl;
    }
}
