/*
 * Extends the song resource record with account and playback data, stored in the ORMLite table
 * "SongEntity" and mapped from JSON by Gson. Two copy constructors fill it either from another
 * SongEntity or from a plain SongResourceEntity, and isBindingAccount reads the account fields.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.utils.string.StringUtils2;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SongEntity")
public class SongEntity extends SongResourceEntity {

    @Expose
    @SerializedName("ucid")
    @DatabaseField(columnName = "ucid")
    public String ucid = "";
    @Expose
    @SerializedName("nickName")
    @DatabaseField(columnName = "nickName")
    public String nickName = "";

    @Expose
    @SerializedName("headIcon")
    @DatabaseField(columnName = "headIcon")
    public String headIcon = "";

    @Expose
    @SerializedName("playTime")
    @DatabaseField(columnName = "playTime")
    public long playTime = 0;

    @Expose
    @DatabaseField(columnName = "type")
    public int type = 0;//点播点唱类型

    public SongEntity() {

    }

    /**
     * Copies the base fields through the super constructor, then ucid, nickName, headIcon and
     * playTime; type keeps its default 0.
     */
    public SongEntity(SongEntity other) {
        super(other);
        if (this != other) {
            ucid = other.ucid;
            nickName = other.nickName;
            headIcon = other.headIcon;
            playTime = other.playTime;
        }
    }

    /**
     * Copies only the base fields: ucid, nickName and headIcon stay "", and playTime and type stay
     * 0.
     */
    public SongEntity(SongResourceEntity other) {
        super(other);
    }

    public boolean isBindingAccount() {
        return StringUtils2.isNotEmpty(ucid) && StringUtils2.isNotEmpty(nickName);
    }

}
