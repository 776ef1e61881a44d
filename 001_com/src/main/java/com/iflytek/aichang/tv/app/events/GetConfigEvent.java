/*
 * Carries a refresh flag, fixed at construction, with a config request.
 */
package com.iflytek.aichang.tv.app.events;

public class GetConfigEvent {
    public boolean refresh;

    public GetConfigEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
