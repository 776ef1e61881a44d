/*
 * Gson TypeToken subclass that captures PageSettingsResult for deserialization.
 */
package com.iflytek.aichang.tv.app.jumper;

import com.google.gson.reflect.TypeToken;

final class PageSettingsResultToken extends TypeToken<PageSettingsResult> {
}
