/*
 * Stand-in for the operator billing SDK's campaign bean (com.zendarel.sdk.api.Campaigninfo), which is
 * not in the repository; only its type is used (an array in PolicyRtnBean).
 */
package com.zendarel.sdk.api;

import java.io.Serializable;

public class Campaigninfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
