package com.iflytek.aichang.tv.app.events;

public class GetMusicCountEvent {
    public String category;
    public int count;

    /**
     * Takes the count first and the category id second.
     */
    public GetMusicCountEvent(int i, String categoryId) {
        this.count = i;
        this.category = categoryId;
    }
}
