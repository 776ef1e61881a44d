/*
 * Describes one song resource as it arrives from the server through Gson and as it is stored as an
 * ORMLite row, with a foreign collection of ResourceinfoEntity rows. The numeric resourcetype
 * string drives isVideo, isAudio, isSupportResource and haveOriginalSound, and each of them parses
 * it afresh with NumberUtils.parseIntOrZero. copyAllMember makes a shallow field copy and backs
 * the copy constructor; equals and hashCode agree on seven identifying fields. Through
 * IVipResource every song reports the type "ktv", its resourceno as ID and its resourcename as
 * name.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.lang.NumberUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.Collection;

/**
 * 歌曲资源类
 *
 */
public class SongResourceEntity implements IVipResource, Serializable {
    /**
     * ORMLite generates this key on insert. copyAllMember does not copy it and equals ignores it,
     * so a copy starts with id 0.
     */
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * copyAllMember does not copy this field, so entities built through the copy constructors keep
     * hd false.
     */
    @Expose
    @SerializedName("hd")
    @DatabaseField(columnName = "hd")
    public boolean hd;

    /**
     * 资源ID
     */
    @Expose
    @SerializedName("resourceno")
    @DatabaseField(columnName = "resourceno")
    public String resourceno = "";
    /**
     * 资源收费类型
     */
    @Expose
    @SerializedName("chargeType")
    @DatabaseField(columnName = "chargeType")
    public String chargeType = "";
    /**
     * 歌手ID
     */
    @Expose
    @SerializedName("singerno")
    @DatabaseField(columnName = "singerno")
    public String singerno = "";
    /**
     * 歌曲名称
     */
    @Expose
    @SerializedName("resourcename")
    @DatabaseField(columnName = "resourcename")
    public String resourcename = "";
    /**
     * 歌手名称
     */
    @Expose
    @SerializedName("singername")
    @DatabaseField(columnName = "singername")
    public String singername = "";
    /**
     * 资源状态
     */
    @Expose
    @SerializedName("status")
    @DatabaseField(columnName = "status")
    public String status = "";
    /**
     * 资源类型 1（音频，含原唱） , 2（视频，含原唱） , 3（音频，无原唱）, 4（视频，无原唱）
     */
    @Expose
    @SerializedName("resourcetype")
    @DatabaseField(columnName = "resourcetype")
    public String resourcetype = "";
    /**
     * 评分类型
     */
    @Expose
    @SerializedName("scoretype")
    @DatabaseField(columnName = "scoretype")
    public String scoretype = "";
    /**
     * 音频 资源保存路径
     */
    @Expose
    @SerializedName("resourcepath")
    @DatabaseField(columnName = "resourcepath")
    public String resourcepath = "";
    /**
     * 加密歌词的 保存路径
     */
    @Expose
    @SerializedName("encryptlyricspath")
    @DatabaseField(columnName = "encryptlyricspath")
    public String encryptlyricspath = "";
    /**
     * 更新时间
     */
    @Expose
    @SerializedName("updatedTime")
    @DatabaseField(columnName = "updatedTime")
    public String updatedTime = "";
    /**
     * 旧版本资源时间
     */
    @Expose
    @SerializedName("oldTime")
    @DatabaseField(columnName = "oldTime")
    public String oldTime = "";
    /**
     * 音频时长
     */
    @Expose
    @SerializedName("songlength")
    @DatabaseField(columnName = "songlength")
    public String songlength = "";
    /**
     * 图片保 路径
     */
    @Expose
    @SerializedName("picpath")
    @DatabaseField(columnName = "picpath")
    public String picpath = "";
    /**
     * 歌曲播放次数
     */
    @Expose
    @SerializedName("playCount")
    @DatabaseField(columnName = "playCount")
    public int playCount = 0;

    /**
     * Has no initializer, so it stays null until Gson or ORMLite assigns it. copyAllMember shares
     * this reference rather than copying the collection.
     */
    @Expose
    @SerializedName("resourceinfos")
    @ForeignCollectionField
    public Collection<ResourceinfoEntity> resourceinfos;

    /**
     * Mapped from JSON only: it has no DatabaseField annotation, so it is not stored in the table.
     */
    @Expose
    @SerializedName("hasPic")
    public boolean hasPic;

    /**
     * 资源类型取值
     */
    private static final int RESOURCE_TYPE_VIDEO = 2;
    /**
     * Together these four values span 1 to 4, the exact range isSupportResource accepts.
     */
    private static final int RESOURCE_TYPE_AUDIO = 1;
    private static final int RESOURCE_TYPE_AUDIO_NO_ORIGINAL = 3;
    private static final int RESOURCE_TYPE_VIDEO_NO_ORIGINAL = 4;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads; all fields start at
     * their declared defaults.
     */
    public SongResourceEntity() {

    }

    /**
     * Delegates to copyAllMember, so id and hd keep their defaults in the new object.
     */
    public SongResourceEntity(SongResourceEntity src) {
        copyAllMember(src);
    }

    public boolean isVideo() {
        // For example "4" parses to 4 and counts as video, while "3" does not; a value that parses
        // to 0 matches no type.
        int resType = NumberUtils.parseIntOrZero(resourcetype);

        return resType == RESOURCE_TYPE_VIDEO || resType == RESOURCE_TYPE_VIDEO_NO_ORIGINAL;
    }

    /**
     * 返回是否是音频
     */
    public boolean isAudio() {
        // For example "3" parses to 3 and counts as audio, while "2" does not.
        int resType = NumberUtils.parseIntOrZero(resourcetype);

        return resType == RESOURCE_TYPE_AUDIO || resType == RESOURCE_TYPE_AUDIO_NO_ORIGINAL;
    }

    public boolean isSupportResource() {
        int resType = NumberUtils.parseIntOrZero(resourcetype);

        // Range check from 1 to 4 inclusive: "4" passes, while "5" and anything that parses to 0
        // fail.
        return resType > 0 && resType <= 4;
    }

    public boolean haveOriginalSound() {
        int resType = NumberUtils.parseIntOrZero(resourcetype);

        // Only types 1 and 2 carry the original vocals; "3" and "4" return false.
        return resType == RESOURCE_TYPE_AUDIO || resType == RESOURCE_TYPE_VIDEO;
    }

    /**
     * 该类重写了toString 方法,SongResourceEntity实体的信息如下所展现.
     */
    @Override
    public String toString() {
        // Leaves out id, hd, chargeType, oldTime, resourceinfos and hasPic.
        return "SongResourceEntity{" +
                "resourceno='" + resourceno + '\'' +
                ", singerno='" + singerno + '\'' +
                ", resourcename='" + resourcename + '\'' +
                ", singername='" + singername + '\'' +
                ", status='" + status + '\'' +
                ", resourcetype='" + resourcetype + '\'' +
                ", scoretype='" + scoretype + '\'' +
                ", resourcepath='" + resourcepath + '\'' +
                ", encryptlyricspath='" + encryptlyricspath + '\'' +
                ", updatedTime='" + updatedTime + '\'' +
                ", songlength='" + songlength + '\'' +
                ", picpath='" + picpath + '\'' +
                ", playCount=" + playCount +
                '}';
    }

    /**
     * Makes a shallow copy of every field except id and hd. Copying onto itself does nothing, and
     * a null argument throws NullPointerException at the first field read.
     */
    public void copyAllMember(SongResourceEntity other) {
        if (other != this) {
            resourceno = other.resourceno;
            singerno = other.singerno;
            resourcename = other.resourcename;
            singername = other.singername;
            chargeType = other.chargeType;
            status = other.status;
            resourcetype = other.resourcetype;
            scoretype = other.scoretype;
            resourcepath = other.resourcepath;
            encryptlyricspath = other.encryptlyricspath;
            updatedTime = other.updatedTime;
            songlength = other.songlength;
            picpath = other.picpath;
            playCount = other.playCount;
            oldTime = other.oldTime;
            // After this assignment both objects share one ResourceinfoEntity collection, so a
            // change made through either is seen by both.
            resourceinfos = other.resourceinfos;
            hasPic = other.hasPic;
        }
    }

    /**
     * Mixes the seven fields that equals compares, each counted as 0
     * when null.
     */
    @Override
    public int hashCode() {
        // The arithmetic wraps in int: with all seven fields null the result is 31^7 =
        // 27512614111, which wraps to 1742810335.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((resourcename == null) ? 0 : resourcename.hashCode());
        result = prime * result + ((resourceno == null) ? 0 : resourceno.hashCode());
        result = prime * result + ((resourcepath == null) ? 0 : resourcepath.hashCode());
        result = prime * result + ((resourcetype == null) ? 0 : resourcetype.hashCode());
        result = prime * result + ((scoretype == null) ? 0 : scoretype.hashCode());
        result = prime * result + ((singername == null) ? 0 : singername.hashCode());
        result = prime * result + ((singerno == null) ? 0 : singerno.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument gives false and the same reference gives true, both before any field is
        // read.
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        SongResourceEntity other = (SongResourceEntity) obj;
        boolean boolResourceName = (resourcename == null) ? (other.resourcename == null) :
                (resourcename.equals(other.resourcename));
        boolean boolResourceno = (resourceno == null) ? (other.resourceno == null) :
                (resourceno.equals(other.resourceno));
        boolean boolResourcepath = (resourcepath == null) ? (other.resourcepath == null) :
                (resourcepath.equals(other.resourcepath));
        boolean boolResourceType = (resourcetype == null) ? (other.resourcetype == null) :
                (resourcetype.equals(other.resourcetype));
        boolean boolScoreType = (scoretype == null) ? (other.scoretype == null) :
                (scoretype.equals(other.scoretype));
        boolean boolSingername = (singername == null) ? (other.singername == null) :
                (singername.equals(other.singername));
        boolean boolSingerno = (singerno == null) ? (other.singerno == null) :
                (singerno.equals(other.singerno));
        // All seven fields must match, so two entries with the same resourceno but a different
        // resourcepath are unequal. chargeType, status, playCount and the remaining fields are
        // ignored.
        return boolResourceName
                && boolResourceno
                && boolResourcepath
                && boolResourceType
                && boolScoreType
                && boolSingername
                && boolSingerno;
    }

    @Override
    public String getResourceType() {
        // Every song resource reports "ktv", while Tone reports "tone" and ToneSubject reports
        // "tone_subject".
        return "ktv";
    }

    @Override
    public String getResourceID() {
        return resourceno;
    }

    @Override
    public String getResourceName() {
        return resourcename;
    }
}
