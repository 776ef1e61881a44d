/*
 * Page settings request with version "3.0" and tag "tvPageSetting"; the tag lets Volley's
 * cancelAll(tag) find pending copies.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.iflytek.aichang.tv.http.JsonRequest;

public class PageSettingsRequest extends JsonRequest<PageSettingsResult> {

    @Override
    protected String getVersion() {
        return "3.0";
    }

    @Override
    public Object getTag() {
        return "tvPageSetting";
    }

    protected PageSettingsRequest() {
        super(null, null, null, null, null, null);
    }
}
