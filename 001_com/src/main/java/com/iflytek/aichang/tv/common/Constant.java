/*
 * Holds string constants under the nested Extra class, each valued as its own name in lower case.
 */
package com.iflytek.aichang.tv.common;

public class Constant {
    public static class Extra{
        public static final String FLAG_CONFIG_INFO = "flag_config_info";
        public static final String FLAG_SING_RESULT = "flag_sing_result";
        public static final String FLAG_UPGRADE_TYPE = "flag_upgrade_type";
        public static final String FLAG_CMD_TYPE = "flag_cmd_type";
        public static final String FLAG_IS_SAVE = "flag_is_save";
    }
}
