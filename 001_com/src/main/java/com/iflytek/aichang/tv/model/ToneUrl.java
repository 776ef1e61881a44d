/*
 * One entry of Tone.resourceList: a url with its free, definition and toneFileId values, mapped by
 * Gson.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public final class ToneUrl implements Serializable {
    @Expose
    public String url;
    @Expose
    public int free;
    @Expose
    public int definition;
    @Expose
    public String toneFileId;
}
