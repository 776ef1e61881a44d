/*
 * Read-only Gson model of one video material: its actor, definition, file URL, id, name and
 * poster, filled only from JSON since it has no setters.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class RingtoneVideoEntity implements Serializable {
    @Expose
    private String actor;
    @Expose
    private String definition;
    @Expose
    private String fileUrl;
    @Expose
    private String materialId;
    @Expose
    private String materialName;
    @Expose
    private String materialPoster;

    /**
     * Gson can build instances through this no-argument constructor before setting the exposed
     * fields.
     */
    public RingtoneVideoEntity() {
    }

    public String getActor() {
        return actor;
    }

    public String getDefinition() {
        return definition;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialPoster() {
        return materialPoster;
    }


}
