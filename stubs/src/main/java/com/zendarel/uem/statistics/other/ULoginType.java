/*
 * Stand-in for the usage-statistics SDK's login kinds (com.zendarel.uem.statistics.other.ULoginType),
 * which are not in the repository.
 */
package com.zendarel.uem.statistics.other;

public enum ULoginType {
    PHONE, USER_NAME
}
