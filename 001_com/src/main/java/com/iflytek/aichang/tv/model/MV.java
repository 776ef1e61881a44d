/*
 * Describes one music video as read from JSON and exposes it as a VIP resource of type "mv", with
 * its id and name. The constructor sets only id, name, singer and the free flag; pic and
 * definition are filled only by deserialization and have no setters.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class MV  implements IVipResource, Serializable {

    @Expose
    public String mvId;

    @Expose
    private String pic;

    @Expose
    private String mvName;

    @Expose
    private String mvSingerName;

    @Expose
    public String free;

    @Expose
    public String copyrightId;

    @Expose
    private String definition;

    @Expose
    public String contentId;

    public MV(String id ,String mvName,String mvSingerName,String isVip) {
        this.mvId = id;
        this.mvName = mvName;
        this.mvSingerName = mvSingerName;
        this.free = isVip;
    }

    public String getPic() {
        return pic;
    }

    /**
     * True only when free is exactly the string "2"; a null or any other value counts as not VIP.
     */
    public boolean isVip(){
        return "2".equals(free);
    }

    public String getMvId() {
        return mvId;
    }

    public String getMvName() {
        return mvName;
    }

    public String getMvSingerName() {
        return mvSingerName;
    }

    public String getFree() {
        return free;
    }

    public String getDefinition() {
        return definition;
    }

    @Override
    public String getResourceType() {
        return "mv" ;
    }

    @Override
    public String getResourceID() {
        return mvId;
    }

    @Override
    public String getResourceName() {
        return mvName;
    }
}
