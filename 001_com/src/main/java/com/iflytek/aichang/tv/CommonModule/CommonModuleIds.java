/*
 * Groups three fixed integer constants in a nested StringIds class so callers can refer to them by
 * name.
 */
package com.iflytek.aichang.tv.CommonModule;

public final class CommonModuleIds {

    public static final class StringIds {
        public static final int response_fail = 2131362133;
        public static final int net_error = 2131362061;
        public static final int app_name = 2131361816;
    }
}
