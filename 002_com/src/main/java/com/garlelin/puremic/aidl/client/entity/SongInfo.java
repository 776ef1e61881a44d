package com.garlelin.puremic.aidl.client.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * A song as exchanged with the puremic player: id, name, artist and the address of its file.
 */
public class SongInfo {
    private final String id;
    private final String name;
    private final String artist;
    private String url;

    public SongInfo(String id, String name, String artist) {
        this.id = id;
        this.name = name;
        this.artist = artist;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The form the player's song service answers with: keys id, name, artist, url.
     */
    public Map<String, String> parseToMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", id);
        map.put("name", name);
        map.put("artist", artist);
        map.put("url", url);
        return map;
    }
}
