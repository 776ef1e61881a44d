/*
 * Lists available output sinks as a string-keyed map of integer ids and selects one by id.
 */
package com.cmcc.karaoke.plugin;

import java.util.Map;

public interface ISinkSetting {
    Map<String, Integer> getAvailableSinks();

    void setSink(int id);

}
