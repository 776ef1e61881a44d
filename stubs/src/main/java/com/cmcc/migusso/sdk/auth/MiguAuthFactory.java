/*
 * Stand-in for the operator sign-in (SSO) SDK's factory (com.cmcc.migusso.sdk.auth.MiguAuthFactory),
 * which is not in the repository.
 */
package com.cmcc.migusso.sdk.auth;

import android.content.Context;

public final class MiguAuthFactory {
    private MiguAuthFactory() {
    }

    public static MiguAuthApi createMiguApi(Context context) {
        return new MiguAuthApi(context);
    }
}
