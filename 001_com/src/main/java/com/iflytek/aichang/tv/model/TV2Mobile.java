/*
 * Builds one message from the TV side, whose integer type is set by the constructor used. A song
 * list gives 201, a PlaySong gives 203, the no-argument form gives 200 with an empty STATE, and
 * the two-argument form gives 207 with set-top box details. The device field is "TV" and has no
 * setter.
 */
package com.iflytek.aichang.tv.model;

import com.iflytek.aichang.tv.http.entity.request.ReqBaseParamManager;

import java.util.List;

public class TV2Mobile {
    private String device = "TV";
    private List<AccessUserInfo> userInfos;
    private int type;
    /**
     * Only the no-argument constructor fills this; all other constructors leave it null unless
     * setState is called.
     */
    private KtvData.STATE state;//房间状态
    private List<SongEntity> songEntitys;
    private PlaySong playsongs;
    /** set-top box info, filled by the type 207 constructor */
    private KtvData.STB stb;
    public KtvData.STB getStb() {
        return stb;
    }

    public TV2Mobile(List<SongEntity> songEntitys) {
        // Chains to the type constructor first, so the type is 201 before the list is stored.
        this(201);
        this.songEntitys = songEntitys;
    }

    public TV2Mobile(PlaySong playsongs) {
        this(203);
        this.playsongs = playsongs;
    }

    public TV2Mobile() {
        this(200); // 初始化为请求状态的参数
        this.state = new KtvData.STATE();
    }

    /**
     * Sets only the type; every payload field stays null.
     */
    public TV2Mobile(int type){
        this.type = type;
    }


    /**
     * Builds a type 207 message carrying the set-top box info.
     */
    public TV2Mobile(String manufacturer_model, int isFirstEnter) {
        // Does not chain to another constructor, so type is assigned last and every other payload
        // field stays null.
        stb = new KtvData.STB();
        stb.version = ReqBaseParamManager.getInstanceAndUpdate().VersionNo;
        stb.channel = ReqBaseParamManager.getInstanceAndUpdate().AppId;
        stb.hwlevel = ReqBaseParamManager.getInstanceAndUpdate().hardware;
        stb.mac = ReqBaseParamManager.getInstanceAndUpdate().mac;
        stb.manufacturer_model = manufacturer_model;
        stb.protocolno = ReqBaseParamManager.getInstanceAndUpdate().ProtocolNo;
        // Stored as given; the caller's isFirstEnter value becomes the STB fast_login flag.
        stb.fast_login = isFirstEnter;
        type = 207;
    }

    public String getDevice() {
        return device;
    }

    public List<AccessUserInfo> getUserInfos() {
        return userInfos;
    }

    public void setUserInfos(List<AccessUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public PlaySong getPlaysongs() {
        return playsongs;
    }

    public void setPlaysongs(PlaySong playsongs) {
        this.playsongs = playsongs;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<SongEntity> getSongEntitys() {
        return songEntitys;
    }

    public void setSongEntitys(List<SongEntity> songEntitys) {
        this.songEntitys = songEntitys;
    }

    public KtvData.STATE getState() {
        return state;
    }

    public void setState(KtvData.STATE state) {
        this.state = state;
    }

    public boolean equalsOfState(TV2Mobile v) {
        // Returns false when v is null or this message has no state. Otherwise it defers to
        // STATE.equals, so two type-200 messages compare their states and not their types.
        return v != null && state != null && state.equals(v.getState());
    }
}
