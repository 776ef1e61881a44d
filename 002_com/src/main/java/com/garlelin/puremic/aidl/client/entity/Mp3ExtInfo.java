/*
 * Holds an audio's lyric path and its list of background image paths, and turns both into a JSON
 * object string with the keys "lyricPath" and "imagePathList".
 */
package com.garlelin.puremic.aidl.client.entity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频拓展信息，包括音频对应的歌词和背景图片
 */
public class Mp3ExtInfo {
    //---音频对应歌词路径----
    private String lyricPath;
    //---音频对应背景图片路径列表----
    private List<String> imagePathList;

    public Mp3ExtInfo() {
    }

    public Mp3ExtInfo(String lyricPath, List<String> imagePathList) {
        this.lyricPath = lyricPath;
        this.imagePathList = imagePathList;
    }

    public List<String> getImagePathList() {
        return imagePathList;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public void setImagePathList(List<String> imagePathList) {
        this.imagePathList = imagePathList;
    }

    public void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    /**
     * A null image list produces an empty array. Example: lyricPath "a.lrc" with images ["1.jpg"]
     * gives {"lyricPath":"a.lrc","imagePathList":["1.jpg"]}.
     */
    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        if (imagePathList != null) {
            for (String imagePath : imagePathList) {
                jsonArray.put(imagePath);
            }
        }

        // Each put has its own try block, so a failure on one key is printed and the other key is
        // still written.
        try {
            jsonObject.put("lyricPath", getLyricPath());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            jsonObject.put("imagePathList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
