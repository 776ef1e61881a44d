/*
 * Gson model of a named song list with a poster and its video material entries; PageRequestHelper
 * delivers pages of these.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class RingtoneVideoCatEntity implements Serializable {

    @Expose
    private String songListId;
    @Expose
    private String songListName;
    @Expose
    private String songListPoster;
    @Expose
    public List<RingtoneVideoEntity> diyVideoRBTMaterialList;

    public RingtoneVideoCatEntity() {
    }

    public String getSongListId() {
        return songListId;
    }

    public String getSongListName() {
        return songListName;
    }

    public String getSongListPoster() {
        return songListPoster;
    }

    public List<RingtoneVideoEntity> getDiyVideoRBTMaterialList() {
        return diyVideoRBTMaterialList;
    }

}
