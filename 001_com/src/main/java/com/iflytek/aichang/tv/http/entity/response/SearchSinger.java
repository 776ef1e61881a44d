/*
 * Holds one singer record from a search response as a plain Gson data object. Gson fills the
 * private fields by reflection from JSON keys that equal the field names. The public getters and
 * setters only read and write those fields, with no checks or conversion. No field has a
 * @SerializedName, so each JSON key is the exact field name, and renaming a field silently stops
 * it from being filled. Instances hold no other state and need no call order.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;

public class SearchSinger {
    @Expose
    private String activeYears;
    @Expose
    private String artistPic;
    @Expose
    private String bloodType;
    @Expose
    private String country;
    @Expose
    private String createAt;
    @Expose
    private String englishName;
    @Expose
    private String foreignId;
    @Expose
    private String gender;
    @Expose
    private String height;
    @Expose
    private String hobby;
    @Expose
    private int hot;
    @Expose
    private int hotValue;
    @Expose
    private int id;
    @Expose
    private String intro;
    @Expose
    private String nameMatch;
    @Expose
    private String nation;
    @Expose
    private String nickName;
    @Expose
    private String singerArea;
    @Expose
    private String singerName;
    @Expose
    private String singerNameFirstLetter;
    @Expose
    private String singerNamePinyin;
    @Expose
    private String singerStatus;
    @Expose
    private String spare;
    @Expose
    private String updateAt;
    @Expose
    private String weitht;
    @Expose
    private String zyArtistId;

    /**
     * Gson does not use the setters, because it writes fields directly; they serve only code that
     * builds or edits an instance by hand, and they accept null.
     */
    public void setActiveYears(String activeYears) {
        this.activeYears = activeYears;
    }

    /**
     * Getters return the stored reference as is, so each String getter returns null when the
     * response lacked that key.
     */
    public String getActiveYears() {
        return this.activeYears;
    }

    public void setArtistPic(String artistPic) {
        this.artistPic = artistPic;
    }

    public String getArtistPic() {
        return this.artistPic;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getBloodType() {
        return this.bloodType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCreateAt() {
        return this.createAt;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEnglishName() {
        return this.englishName;
    }

    public void setForeignId(String foreignId) {
        this.foreignId = foreignId;
    }

    public String getForeignId() {
        return this.foreignId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return this.gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getHeight() {
        return this.height;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getHobby() {
        return this.hobby;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getHot() {
        return this.hot;
    }

    public void setHotValue(int hotValue) {
        this.hotValue = hotValue;
    }

    public int getHotValue() {
        return this.hotValue;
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

    public void setNameMatch(String nameMatch) {
        this.nameMatch = nameMatch;
    }

    public String getNameMatch() {
        return this.nameMatch;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getNation() {
        return this.nation;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setSingerArea(String singerArea) {
        this.singerArea = singerArea;
    }

    public String getSingerArea() {
        return this.singerArea;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSingerName() {
        return this.singerName;
    }

    public void setSingerNameFirstLetter(String singerNameFirstLetter) {
        this.singerNameFirstLetter = singerNameFirstLetter;
    }

    public String getSingerNameFirstLetter() {
        return this.singerNameFirstLetter;
    }

    public void setSingerNamePinyin(String singerNamePinyin) {
        this.singerNamePinyin = singerNamePinyin;
    }

    public String getSingerNamePinyin() {
        return this.singerNamePinyin;
    }

    public void setSingerStatus(String singerStatus) {
        this.singerStatus = singerStatus;
    }

    public String getSingerStatus() {
        return this.singerStatus;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public String getSpare() {
        return this.spare;
    }

    public void setUpdateAt(String updateAt) {
        this.updateAt = updateAt;
    }

    public String getUpdateAt() {
        return this.updateAt;
    }

    public void setWeitht(String weitht) {
        this.weitht = weitht;
    }

    public String getWeitht() {
        return this.weitht;
    }

    public void setZyArtistId(String zyArtistId) {
        this.zyArtistId = zyArtistId;
    }

    public String getZyArtistId() {
        return this.zyArtistId;
    }

}
