/*
 * Holds one singer as Gson maps it from JSON through the exposed fields and their serialized
 * names, with every string starting as "" rather than null. Equality and hashing both rest on
 * singername and singerno alone, so singers that equals treats as equal always share a hash code.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 歌手实体
 */
public class SingerEntity implements Serializable {
    /**
     * 歌手ID
     */
    @Expose
    @SerializedName("singerno")
    public String singerno = "";

    /**
     * 歌手姓名
     */
    @Expose
    @SerializedName("singername")
    public String singername = "";

    /**
     * 歌手姓名首字母
     */
    @Expose
    @SerializedName("namefirstletter")
    public String namefirstletter = "";

    /**
     * 圖片路徑
     */
    @Expose
    @SerializedName("avatar")
    public String avatar = "";

    /**
     * Like avatar and namefirstletter, this field takes no part in equals or hashCode.
     */
    @Expose
    @SerializedName("birthplace")
    public String birthplace = "";

    /**
     * Starts from 1, then mixes in singername and singerno, each counted as 0 when
     * null.
     */
    @Override
    public int hashCode() {
        // With both fields null the result is 31*(31*1+0)+0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((singername == null) ? 0 : singername.hashCode());
        result = prime * result + ((singerno == null) ? 0 : singerno.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        SingerEntity other = (SingerEntity) obj;

        // Each field is compared null-safely: two nulls match, and a null never matches a non-null
        // value.
        boolean singerNo = (singername == null) ? (other.singername == null) : (singername
                .equals(other.singername));
        boolean singerName = (singerno == null) ? (other.singerno == null) : (singerno
                .equals(other.singerno));
        return singerNo && singerName;
    }

}
