/*
 * Pairs a count with a category id; the constructor takes the count first.
 */
package com.iflytek.aichang.tv.app.events;

public class GetMusicCountEvent {
    public String category;
    public int count;

    public GetMusicCountEvent(int count, String categoryId) {
        this.count = count;
        this.category = categoryId;
    }
}
