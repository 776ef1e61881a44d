/*
 * Names a page; enabled starts true and the constructor never changes it.
 */
package com.iflytek.aichang.tv.app.events;

public class GetPageConfigEvent {
    public boolean enabled = true;
    public String pageName;

    public GetPageConfigEvent(String pageName) {
        this.pageName = pageName;
    }
}
