/*
 * Describes an MV subject list as read from JSON and exposes it as a VIP resource of type
 * "mv_subject", using its id and subject name. The constructor sets just id and name; the other
 * fields come from deserialization and have no setters.
 */
package com.iflytek.aichang.tv.model;

import com.google.gson.annotations.Expose;

public class MVSubject implements IVipResource{
    @Expose
    private String id;
    @Expose
    private String desc;
    @Expose
    private String subjectName;
    @Expose
    private String subjectPic;
    @Expose
    private String subjectNumber;
    @Expose
    private String createAt;
    @Expose
    private int payType;


    public MVSubject(String id ,String name) {
        this.id = id;
        this.subjectName = name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The whole subject counts as VIP only when payType is 1; the int stays 0 when the JSON omits
     * it.
     */
    public boolean isAllVip() {return payType == 1;}

    public String getId() {
        return id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectPic() {
        return subjectPic;
    }

    public String getSubjectNumber() {
        return subjectNumber;
    }

    public String getCreateAt() {
        return createAt;
    }

    @Override
    public String getResourceType() {
        return "mv_subject" ;
    }

    @Override
    public String getResourceID() {
        return id;
    }

    @Override
    public String getResourceName() {
        return subjectName;
    }
}
