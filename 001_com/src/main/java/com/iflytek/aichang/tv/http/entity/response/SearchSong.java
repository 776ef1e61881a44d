/*
 * Carries one song record from a search response as a Gson data object shaped like the singer
 * record. Gson sets the private fields by reflection from JSON keys equal to the field names, and
 * the getters and setters pass values through unchanged. Only id and playCount are ints. Every
 * other value, including lengths, years and flags, stays the server's text, so callers must parse
 * or compare it themselves.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;

public class SearchSong {
    /**
     * The JSON key is the field name exactly as spelled, cnductorName; changing the spelling of
     * this field or of prformerName detaches them from the response data.
     */
    @Expose
    private String cnductorName;
    @Expose
    private String composerName;
    @Expose
    private String createAt;
    @Expose
    private String foreignId;
    /**
     * Held as text rather than a boolean, so a caller testing it must compare strings; a JSON true
     * or false is stored as "true" or "false".
     */
    @Expose
    private String free;
    /**
     * Defaults to 0 when the key is missing or null, since a primitive cannot hold null.
     */
    @Expose
    private int id;
    @Expose
    private String intro;
    /**
     * Stored as received; nothing here checks that it is a well-formed URL or that it is
     * non-empty.
     */
    @Expose
    private String lyricUrl;
    @Expose
    private String lyricsName;
    @Expose
    private String musicTagId;
    @Expose
    private String musicTagName;
    /**
     * As with id, a value outside the int range or a non-integer number makes Gson reject the
     * whole response rather than clamp it.
     */
    @Expose
    private int playCount;
    @Expose
    private String prformerName;
    /**
     * Kept as text, so a year given as a JSON number or as a string both load; arithmetic on it
     * needs explicit parsing.
     */
    @Expose
    private String publishYear;
    @Expose
    private String singerName;
    @Expose
    private String songArea;
    @Expose
    private String songLanguage;
    /**
     * Text with no unit conversion; a JSON number such as 245 arrives as "245", and any unit or
     * format is whatever the server sends.
     */
    @Expose
    private String songLength;
    @Expose
    private String songName;
    @Expose
    private String songNameFirstLetter;
    @Expose
    private String songNamePinyin;
    @Expose
    private String songStatus;
    @Expose
    private String spare;
    @Expose
    private String speed;
    /**
     * As a String, a value like "01" keeps its leading zero, which an int field would drop.
     */
    @Expose
    private String trackNo;
    @Expose
    private String updateAt;
    @Expose
    private String zySongId;

    /**
     * These setters exist for code that builds or edits instances by hand; deserialization does
     * not call them.
     */
    public void setCnductorName(String cnductorName) {
        this.cnductorName = cnductorName;
    }

    /**
     * Returns null when the response had no such key; no getter here substitutes a default string.
     */
    public String getCnductorName() {
        return this.cnductorName;
    }

    public void setComposerName(String composerName) {
        this.composerName = composerName;
    }

    public String getComposerName() {
        return this.composerName;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateAt() {
        return this.createAt;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getForeignId() {
        return this.foreignId;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getFree() {
        return this.free;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public String getLyricUrl() {
        return this.lyricUrl;
    }

    public void setLyricsName(String lyricsName) {
        this.lyricsName = lyricsName;
    }

    public String getLyricsName() {
        return this.lyricsName;
    }

    public void setMusicTagId(String musicTagId) {
        this.musicTagId = musicTagId;
    }

    public String getMusicTagId() {
        return this.musicTagId;
    }

    public void setMusicTagName(String musicTagName) {
        this.musicTagName = musicTagName;
    }

    public String getMusicTagName() {
        return this.musicTagName;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getPlayCount() {
        return this.playCount;
    }

    public void setPrformerName(String prformerName) {
        this.prformerName = prformerName;
    }

    public String getPrformerName() {
        return this.prformerName;
    }

    public void setPublishYear(String publishYear) {
        this.publishYear = publishYear;
    }

    public String getPublishYear() {
        return this.publishYear;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSingerName() {
        return this.singerName;
    }

    public void setSongArea(String songArea) {
        this.songArea = songArea;
    }

    public String getSongArea() {
        return this.songArea;
    }

    public void setSongLanguage(String songLanguage) {
        this.songLanguage = songLanguage;
    }

    public String getSongLanguage() {
        return this.songLanguage;
    }

    public void setSongLength(String songLength) {
        this.songLength = songLength;
    }

    public String getSongLength() {
        return this.songLength;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setSongNameFirstLetter(String songNameFirstLetter) {
        this.songNameFirstLetter = songNameFirstLetter;
    }

    public String getSongNameFirstLetter() {
        return this.songNameFirstLetter;
    }

    public void setSongNamePinyin(String songNamePinyin) {
        this.songNamePinyin = songNamePinyin;
    }

    public String getSongNamePinyin() {
        return this.songNamePinyin;
    }

    public void setSongStatus(String songStatus) {
        this.songStatus = songStatus;
    }

    public String getSongStatus() {
        return this.songStatus;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public String getSpare() {
        return this.spare;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSpeed() {
        return this.speed;
    }

    public void setTrackNo(String trackNo) {
        this.trackNo = trackNo;
    }

    public String getTrackNo() {
        return this.trackNo;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getUpdateAt() {
        return this.updateAt;
    }

    public void setZySongId(String zySongId) {
        this.zySongId = zySongId;
    }

    public String getZySongId() {
        return this.zySongId;
    }

}
