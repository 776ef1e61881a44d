/*
 * Stores one playable resource of a song as a row of the ORMLite table ResourceinfoEntity. It is
 * filled from JSON with type, path, lyric, score type, label and charge type, and exposed as a VIP
 * resource of type "ktv". Its id and name come from the linked SongEntity when there is one, and
 * otherwise from the row id and type.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "ResourceinfoEntity")
public class ResourceinfoEntity implements IVipResource, Serializable {


    @DatabaseField(generatedId = true)
    public int id;

    /**
     * Foreign key to the owning song; it is indexed and refreshed automatically when a row is
     * loaded, so songEntity arrives with its fields filled.
     */
    @DatabaseField(columnName = "songEntity",foreign = true,foreignAutoRefresh = true,index = true)
    public SongEntity songEntity;

    @Expose
    @SerializedName("type")
    @DatabaseField(columnName = "type")
    public String type = "";

    @Expose
    @SerializedName("path")
    @DatabaseField(columnName = "path")
    public String path = "";

    @Expose
    @SerializedName("lrc")
    @DatabaseField(columnName = "lrc")
    public String lrc = "";

    @Expose
    @SerializedName("scoreType")
    @DatabaseField(columnName = "scoretype")
    public String scoretype = "";

    @Expose
    @SerializedName("label")
    @DatabaseField(columnName = "label")
    public String label = "";

    /**
     * 通过chargeType判断音质需要付费的类型
     */
    @Expose
    @SerializedName("chargeType")
    @DatabaseField(columnName = "chargeType")
    public String chargeType = "";

    /**
     * Combines type, path, lrc, scoretype and label with the usual multiply-by-31 scheme, and a
     * null field adds 0. Using the same five fields keeps the hash in step with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + ((lrc == null) ? 0 : lrc.hashCode());
        result = prime * result + ((scoretype == null) ? 0 : scoretype.hashCode());
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean _return = false;
        if (obj != null) {
            if (this == obj)
                _return = true;
            else {
                ResourceinfoEntity other = (ResourceinfoEntity) obj;
                // Two objects that differ only in id, song or chargeType are treated as equal.
                if ((type == null ? other.type == null : type.equals(other.type))
                        && (path == null ? other.path == null : path.equals(other.path))
                        && (lrc == null ? other.lrc == null : lrc.equals(other.lrc))
                        && (scoretype == null ? other.scoretype == null : scoretype.equals(other.scoretype))
                        && (label == null ? other.label == null : label.equals(other.label))) {
                    _return = true;
                }
            }
        }
        return _return;
    }

    @Override
    public String getResourceType() {
        return "ktv";
    }

    @Override
    public String getResourceID() {
        // Without a song, the generated row id is used as text. For example, id 7 gives "7", and
        // getResourceName then gives "7_" followed by type.
        if (songEntity == null){
            return String.valueOf(id);
        }else {
            return songEntity.resourceno;
        }
    }

    @Override
    public String getResourceName() {
        if (songEntity == null){
            return getResourceID() + "_" + type;
        }else {
            return songEntity.resourcename;
        }
    }
}
