/*
 * Carries a search keyword string given at construction.
 */
package com.iflytek.aichang.tv.app.events;

public class SearchKeyChangeEvent {
    public String keyword;

    public SearchKeyChangeEvent(String keyword) {
        this.keyword = keyword;
    }
}
