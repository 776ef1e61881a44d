/*
 * MV entry from a search reply that Gson fills through private @Expose fields, and that also
 * serves as an IVipResource. isVip reads only the free flag, and the three interface methods
 * return a fixed type tag, contentId and mvName, so the resource ID is contentId rather than the
 * int id. The other members are plain accessors with no checks, so nulls pass through unchanged.
 */
package com.iflytek.aichang.tv.http.entity.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.iflytek.aichang.tv.model.IVipResource;

public class SearchMV implements IVipResource{

    @Expose
    private String actorName;
    @Expose
    private String actorNameLetter;
    @Expose
    private String actorType;
    @Expose
    private String composer;
    /**
     * Returned by getResourceID, so a null contentId gives a null resource ID.
     */
    @Expose
    private String contentId;
    @Expose
    private String copyrightId;
    @Expose
    private String createAt;
    @Expose
    private int definition;
    @Expose
    private String foreignId;
    /**
     * Read only by isVip; any value other than the exact text NOT_FREE, null included, counts as
     * not VIP.
     */
    @Expose
    private String free;
    /**
     * Not used by the IVipResource methods; getResourceID returns contentId instead.
     */
    @Expose
    private int id;
    /**
     * Both validity dates are raw Strings; no check against the current date happens in this
     * class.
     */
    @Expose
    private String invalidateDate;
    @Expose
    private String lyricWriter;
    @Expose
    private String mvDesc;
    @Expose
    private String mvLetter;
    /**
     * Also returned by getResourceName.
     */
    @Expose
    private String mvName;
    @Expose
    private String mvPic;
    @Expose
    private String mvStatus;
    /**
     * Plain int that nothing here scales or formats; isVip does not read it, so a priced entry
     * with free unset still reports false.
     */
    @Expose
    private int price;
    @Expose
    private String productClass;
    @Expose
    private String property;
    @Expose
    private String publishArea;
    @Expose
    private String songType;
    @Expose
    private String spare;
    @Expose
    private String updateAt;
    @Expose
    private String validateDate;

    public boolean isVip() {
        // TextUtils.equals handles null, so a null free returns false; the match is
        // case-sensitive, so not_free also returns false.
        return TextUtils.equals("NOT_FREE", free);
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorNameLetter(String actorNameLetter) {
        this.actorNameLetter = actorNameLetter;
    }

    public String getActorNameLetter() {
        return actorNameLetter;
    }

    public void setActorType(String actorType) {
        this.actorType = actorType;
    }

    public String getActorType() {
        return actorType;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getComposer() {
        return composer;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setCopyrightId(String copyrightId) {
        this.copyrightId = copyrightId;
    }

    public String getCopyrightId() {
        return copyrightId;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public int getDefinition() {
        return definition;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getForeignId() {
        return foreignId;
    }

    /**
     * Changing free directly changes what isVip reports on its next call.
     */
    public void setFree(String free) {
        this.free = free;
    }

    public String getFree() {
        return free;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setInvalidateDate(String invalidateDate) {
        this.invalidateDate = invalidateDate;
    }

    public String getInvalidateDate() {
        return invalidateDate;
    }

    public void setLyricWriter(String lyricWriter) {
        this.lyricWriter = lyricWriter;
    }

    public String getLyricWriter() {
        return lyricWriter;
    }

    public void setMvDesc(String mvDesc) {
        this.mvDesc = mvDesc;
    }

    public String getMvDesc() {
        return mvDesc;
    }

    public void setMvLetter(String mvLetter) {
        this.mvLetter = mvLetter;
    }

    public String getMvLetter() {
        return mvLetter;
    }

    public void setMvName(String mvName) {
        this.mvName = mvName;
    }

    public String getMvName() {
        return mvName;
    }

    public void setMvPic(String mvPic) {
        this.mvPic = mvPic;
    }

    public String getMvPic() {
        return mvPic;
    }

    public void setMvStatus(String mvStatus) {
        this.mvStatus = mvStatus;
    }

    public String getMvStatus() {
        return mvStatus;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setProductClass(String productClass) {
        this.productClass = productClass;
    }

    public String getProductClass() {
        return productClass;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getProperty() {
        return property;
    }

    public void setPublishArea(String publishArea) {
        this.publishArea = publishArea;
    }

    public String getPublishArea() {
        return publishArea;
    }

    public void setSongType(String songType) {
        this.songType = songType;
    }

    public String getSongType() {
        return songType;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public String getSpare() {
        return spare;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setValidateDate(String validateDate) {
        this.validateDate = validateDate;
    }

    public String getValidateDate() {
        return validateDate;
    }

    @Override
    public String getResourceType() {
        // Fixed tag, the same for every instance, identifying this kind of resource.
        return "search_mv";
    }

    @Override
    public String getResourceID() {
        return contentId;
    }

    @Override
    public String getResourceName() {
        return mvName;
    }
}
