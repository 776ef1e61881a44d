/*
 * Album entry from a search reply, with every field private and marked @Expose so Gson fills them
 * by reflection without calling the setters. Each accessor is a plain get or set on one field with
 * no checks, so nulls pass through unchanged. Only id and picCount are ints; the length, track
 * count and dates stay Strings as received.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;

public class SearchAlbum {

    @Expose
    private String albumIntro;
    /**
     * Kept as a String; nothing in this class converts it, so any numeric use needs parsing by the
     * caller.
     */
    @Expose
    private String albumLength;
    @Expose
    private String albumName;
    @Expose
    private String albumNameFirstLetter;
    @Expose
    private String albumNamePinyin;
    @Expose
    private String albumPic;
    @Expose
    private String albumStatus;
    /**
     * Both timestamps are raw Strings with no parsing, so callers get the text exactly as it
     * arrived.
     */
    @Expose
    private String createAt;
    @Expose
    private String foreignId;
    /**
     * An int, so an absent JSON value leaves 0 rather than null, and a real 0 looks the same as a
     * missing one.
     */
    @Expose
    private int id;
    @Expose
    private String language;
    /**
     * Also an int, so the same default of 0 applies when the key is absent.
     */
    @Expose
    private int picCount;
    @Expose
    private String productionCompany;
    @Expose
    private String publishArea;
    @Expose
    private String publishCompany;
    @Expose
    private String publishDate;
    @Expose
    private String spare;
    /**
     * Kept as a String, unlike picCount, so any sum or comparison needs parsing first.
     */
    @Expose
    private String trackCount;
    @Expose
    private String updateAt;
    @Expose
    private String zyAlbumId;

    public void setAlbumIntro(String albumIntro) {
        this.albumIntro = albumIntro;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public void setAlbumLength(String albumLength) {
        this.albumLength = albumLength;
    }

    public String getAlbumLength() {
        return albumLength;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumNameFirstLetter(String albumNameFirstLetter) {
        this.albumNameFirstLetter = albumNameFirstLetter;
    }

    public String getAlbumNameFirstLetter() {
        return albumNameFirstLetter;
    }

    public void setAlbumNamePinyin(String albumNamePinyin) {
        this.albumNamePinyin = albumNamePinyin;
    }

    public String getAlbumNamePinyin() {
        return albumNamePinyin;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public String getAlbumPic() {
        return albumPic;
    }

    public void setAlbumStatus(String albumStatus) {
        this.albumStatus = albumStatus;
    }

    public String getAlbumStatus() {
        return albumStatus;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getForeignId() {
        return foreignId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns 0 both for an absent id and a real id of 0, so 0 alone cannot tell them apart.
     */
    public int getId() {
        return id;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setPicCount(int picCount) {
        this.picCount = picCount;
    }

    public int getPicCount() {
        return picCount;
    }

    public void setProductionCompany(String productionCompany) {
        this.productionCompany = productionCompany;
    }

    public String getProductionCompany() {
        return productionCompany;
    }

    public void setPublishArea(String publishArea) {
        this.publishArea = publishArea;
    }

    public String getPublishArea() {
        return publishArea;
    }

    public void setPublishCompany(String publishCompany) {
        this.publishCompany = publishCompany;
    }

    public String getPublishCompany() {
        return publishCompany;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public String getSpare() {
        return spare;
    }

    public void setTrackCount(String trackCount) {
        this.trackCount = trackCount;
    }

    public String getTrackCount() {
        return trackCount;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getUpdateAt() {
        return updateAt;
    }

    public void setZyAlbumId(String zyAlbumId) {
        this.zyAlbumId = zyAlbumId;
    }

    public String getZyAlbumId() {
        return zyAlbumId;
    }

}
