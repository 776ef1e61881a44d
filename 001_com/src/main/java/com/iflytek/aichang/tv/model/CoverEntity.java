/*
 * Describes one recorded song cover as both an ORMLite row in table CoverEntity and a Gson
 * payload. Fields marked @DatabaseField become columns, fields marked @Expose carry the server
 * keys named by @SerializedName, and a few fields live only in memory. Server-side values such as
 * scores and types are kept as strings, so isMV and isPhoneMV parse covertype before comparing it
 * with the private COVER_TYPE_ codes. CoverItem fills and updates an instance while a song is sung
 * and uploaded, and moves mCoverLocalStatus through the CODE_WAITING to PAUSE codes; equals and
 * hashCode look at the same ten descriptive string fields.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.lang.NumberUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Date;

@DatabaseTable(tableName = "CoverEntity")
public class CoverEntity implements Serializable {
    /**
     * Private, so within this class only isMV and isPhoneMV read these codes; code 1 has no helper
     * of its own.
     */
    private static final int COVER_TYPE_MP3 = 1;     //MP3作品
    private static final int COVER_TYPE_TV_MV = 2;   //TV端拍摄的MV
    private static final int COVER_TYPE_PHONE_MV = 3; //手机拍摄的MV
    @DatabaseField(generatedId = true)
    public int id;

    /**
     * A cover that CoverItem builds from a ResourceItem keeps this empty default until copyParam
     * copies in the id of the uploaded cover.
     */
    @Expose
    @SerializedName("coverid")
    @DatabaseField(columnName = "coverid")
    public String coverid = "";             //作品ID
    @Expose
    @SerializedName("songno")
    @DatabaseField(columnName = "songno")
    public String songno = "";              //作品编号

    @Expose
    @SerializedName("resourceno")
    @DatabaseField(columnName = "resourceno")
    public String resourceno = "";          //资源id（曲目编号）

    @Expose
    @SerializedName("accountid")
    @DatabaseField(columnName = "accountid")
    public String accountid = "";           //作者账号ID

    @Expose
    @SerializedName("singername")
    @DatabaseField(columnName = "singername")
    public String singername = "";          //演唱歌手，网络接口

    @Expose
    @SerializedName("resourcename")
    @DatabaseField(columnName = "resourcename")
    public String resourcename = "";        //资源名称

    /**
     * Scores are strings. CoverItem writes its integer running averages here with String.valueOf,
     * resetStatus writes "0" and resetCoverSocre writes an empty string, so readers must accept
     * both an empty value and a number.
     */
    @Expose
    @SerializedName("totalscore")
    @DatabaseField(columnName = "totalscore")
    public String totalscore = "";          //总分

    @Expose
    @SerializedName("pscore")
    @DatabaseField(columnName = "pscore")
    public String pscore = "";              //音准

    @Expose
    @SerializedName("tscore")
    @DatabaseField(columnName = "tscore")
    public String tscore = "";              //歌词

    @Expose
    @SerializedName("dscore")
    @DatabaseField(columnName = "dscore")
    public String dscore = "";              //节奏

    @Expose
    @SerializedName("createdtime")
    @DatabaseField(columnName = "createdtime")
    public String createdtime = "";         //生成时间
    /**
     * CoverItem copies the resource's resourcetype into this field, so its values follow what that
     * resource carries; isMV counts the parsed values 2 and 3 as MV.
     */
    @Expose
    @SerializedName("covertype")
    @DatabaseField(columnName = "covertype")
    public String covertype = "";           //是否MV作品 1mp3, 2普通mv, 3手机mv 参见COVER_TYPE_ 开头的类型定义
    @Expose
    @SerializedName("soundtype")
    @DatabaseField(columnName = "soundtype")
    public String soundtype = "";           //是否原唱 0原唱 1替唱
    @Expose
    @SerializedName("scoretype")
    @DatabaseField(columnName = "scoretype")
    public String scoretype = "";           //评分方式 0不评分 1一句式 3三星式
    @Expose
    @SerializedName("coverpath")
    @DatabaseField(columnName = "coverpath")
    public String coverpath = "";          //作品音频文件，网络接口
    @Expose
    @SerializedName("sharepath")
    @DatabaseField(columnName = "sharepath")
    public String sharepath = "";           //分享地址

    @Expose
    @SerializedName("resourcepath")
    @DatabaseField(columnName = "resourcepath")
    public String resourcepath = "";        //资源路径，网络接口

    @Expose
    @SerializedName("encryptlyricspath")
    @DatabaseField(columnName = "encryptlyricspath")
    public String encryptlyricspath = "";   //曲谱路径，网络接口

    @Expose
    @SerializedName("isedit")
    @DatabaseField(columnName = "isedit")
    public String isedit = "";              //是否允许编辑 0不编辑 1编辑

    @Expose
    @SerializedName("status")
    @DatabaseField(columnName = "status")
    public String status = "";//1完成 2未完成 4删除 参见FieldDefine 的COVER_STATUS_ 开头的状态定义

    /**
     * With target, this names what the cover is attached to. CoverItem.setActCoverItem sets it to
     * "1" with the current activity's uuid, and copyParam carries both over from an uploaded
     * cover. Both default to null, unlike most strings here.
     */
    @Expose
    @SerializedName("targettype")
    @DatabaseField(columnName = "targettype")
    public String targettype;
    @Expose
    @SerializedName("target")
    @DatabaseField(columnName = "target")
    public String target;


    /*
    当前用户上传该作品后的录播作品总排名。
     */
    @Expose
    @SerializedName("targetrank")
    public String targetrank;

    @Expose
    @SerializedName("frontpicture")
    @DatabaseField(columnName = "frontpicture")
    public String frontpicture = "";         //作品图片

    @Expose
    @SerializedName("commentcount")
    public String commentcount;

    @Expose
    @SerializedName("flowercount")
    public String flowercount; //被赠花次数

    @Expose
    @SerializedName("playcount")
    public String playcount;//播放次数

    /**
     * The author details as the server sends them; they are not stored in the local table.
     */
    @Expose
    @SerializedName("userinfo")
    public AccessUserInfo userinfo;

    @Expose
    @SerializedName("from")
    public String from;//作品来源
    @DatabaseField(columnName = "mCoverLocalPath")
    public String mCoverLocalPath = "";     //本地作品路径

    /**
     * singstart and mvstart are exposed to Gson but have no column, so a row read back from the
     * table has them at 0.
     */
    @Expose
    @SerializedName("singstart")
    public long singstart;//唱歌的计时开始

    @Expose
    @SerializedName("mvstart")
    public long mvstart;//录制mv的计时开始

    @Expose
    @SerializedName("seconds")
    public int seconds;//作品时长（秒）

    /**
     * The sample rate of the local recording, kept in the table only; it stays 0 until something
     * sets it.
     */
    @DatabaseField(columnName = "mSampleRate")
    public int mSampleRate = 0;

    /**
     * The local encode and upload state, one of the CODE_WAITING to PAUSE codes below. A new
     * entity starts at CODE_WAITING, CoverItem.saveCoverItem moves it to UPLOAD_WATIING, and
     * isUploaded checks for UPLOADED.
     */
    @DatabaseField(columnName = "mCoverLocalStatus")
    public int mCoverLocalStatus = CODE_WAITING;

    public Date serverDate;//服务器时间
    public int progress;//进度
    /**
     * These are the values for mCoverLocalStatus. A stored row holds the plain number, so changing
     * a value here breaks rows already saved with the old number.
     */
    public static final int CODE_WAITING = 10001;
    public static final int CODEING = 10002;
    public static final int UPLOAD_WATIING = 10003;
    public static final int UPLOADING = 10004;
    public static final int UPLOADED = 10005;
    public static final int PAUSE = 10006;

    //resourceType=0  作品，resourceType=1 歌曲或mv
    @Expose
    public int resourceType;
    /**
     * A UI selection flag, neither stored nor exposed.
     */
    public boolean bSelectedFlag = false;
    /**
     * CoverItem fills this from the resource's hasPic when it builds a new cover.
     */
    public boolean hasSongPic;//是否有歌曲图片


    /**
     * Parses covertype with NumberUtils.parseIntOrZero and accepts codes 2 (TV MV) and 3 (phone
     * MV); for example "3" gives true and "1" gives false.
     */
    public boolean isMV() {
        int coverType = NumberUtils.parseIntOrZero(this.covertype);
        return coverType == COVER_TYPE_TV_MV ||
                coverType == COVER_TYPE_PHONE_MV;
    }

    /**
     * A narrower check than isMV: only code 3 passes.
     */
    public boolean isPhoneMV() {
        return NumberUtils.parseIntOrZero(this.covertype) == COVER_TYPE_PHONE_MV;
    }


    /**
     * Builds a log string from a fixed subset of fields; singername, sharepath, targettype,
     * target, the server counters and the runtime fields are not printed.
     */
    @Override
    public String toString() {
        return "CoverEntity{" +
                "coverid='" + coverid + '\'' +
                ", resourceno='" + resourceno + '\'' +
                ", accountid='" + accountid + '\'' +
                ", resourcename='" + resourcename + '\'' +
                ", totalscore='" + totalscore + '\'' +
                ", pscore='" + pscore + '\'' +
                ", tscore='" + tscore + '\'' +
                ", dscore='" + dscore + '\'' +
                ", createdtime='" + createdtime + '\'' +
                ", covertype='" + covertype + '\'' +
                ", soundtype='" + soundtype + '\'' +
                ", scoretype='" + scoretype + '\'' +
                ", coverpath='" + coverpath + '\'' +
                ", resourcepath='" + resourcepath + '\'' +
                ", encryptlyricspath='" + encryptlyricspath + '\'' +
                ", isedit='" + isedit + '\'' +
                ", status='" + status + '\'' +
                ", frontpicture='" + frontpicture + '\'' +
                ", mCoverLocalPath='" + mCoverLocalPath + '\'' +
                ", singstart='" + singstart + '\'' +
                ", mvstart='" + mvstart + '\'' +
                ", mSampleRate=" + mSampleRate +
                ", mCoverLocalStatus=" + mCoverLocalStatus +
                ", songno=" + songno +
                '}';
    }

    /**
     * Copies exactly six fields from the given entity: coverid, coverpath, encryptlyricspath,
     * frontpicture, targettype and target. Scores, local path and local status are untouched.
     * CoverItem.updateCoverEntity uses this for the upload result, and a null argument throws
     * NullPointerException.
     */
    public void copyParam(CoverEntity coverItem) {
        this.coverid = coverItem.coverid;
        this.coverpath = coverItem.coverpath;
        this.encryptlyricspath = coverItem.encryptlyricspath;
        this.frontpicture = coverItem.frontpicture;
        this.targettype = coverItem.targettype;
        this.target = coverItem.target;
    }

    /**
     * Two entities are equal when their classes match and the ten string fields below match, with
     * null matching null. id, the local fields, the counters and pscore, tscore and dscore are
     * ignored, so a reloaded row with a new id still equals the same content in memory.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CoverEntity that = (CoverEntity) o;

        if (coverid != null ? !coverid.equals(that.coverid) : that.coverid != null) return false;
        if (covertype != null ? !covertype.equals(that.covertype) : that.covertype != null)
            return false;
        if (createdtime != null ? !createdtime.equals(that.createdtime) : that.createdtime != null)
            return false;
        if (encryptlyricspath != null ? !encryptlyricspath.equals(that.encryptlyricspath) : that.encryptlyricspath != null)
            return false;
        if (resourcename != null ? !resourcename.equals(that.resourcename) : that.resourcename != null)
            return false;
        if (resourceno != null ? !resourceno.equals(that.resourceno) : that.resourceno != null)
            return false;
        if (resourcepath != null ? !resourcepath.equals(that.resourcepath) : that.resourcepath != null)
            return false;
        if (scoretype != null ? !scoretype.equals(that.scoretype) : that.scoretype != null)
            return false;
        if (songno != null ? !songno.equals(that.songno) : that.songno != null) return false;
        if (totalscore != null ? !totalscore.equals(that.totalscore) : that.totalscore != null)
            return false;
        return true;
    }

    /**
     * Hashes the same ten fields as equals with the usual 31 multiplier, so equal entities hash
     * alike. The order differs from equals, which does not matter. Because these fields are public
     * and mutable, an entity must not have them changed while it sits in a hash-based collection.
     */
    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (coverid != null ? coverid.hashCode() : 0);
        result = 31 * result + (songno != null ? songno.hashCode() : 0);
        result = 31 * result + (resourceno != null ? resourceno.hashCode() : 0);
        result = 31 * result + (resourcename != null ? resourcename.hashCode() : 0);
        result = 31 * result + (totalscore != null ? totalscore.hashCode() : 0);
        result = 31 * result + (createdtime != null ? createdtime.hashCode() : 0);
        result = 31 * result + (covertype != null ? covertype.hashCode() : 0);
        result = 31 * result + (scoretype != null ? scoretype.hashCode() : 0);
        result = 31 * result + (resourcepath != null ? resourcepath.hashCode() : 0);
        result = 31 * result + (encryptlyricspath != null ? encryptlyricspath.hashCode() : 0);
        return result;
    }
}
