/*
 * Stand-in for the carrier's set-top sign-on (SSO) middleware client, com.jsmcc.sso: the middleware app is
 * not on this machine.
 */
package com.jsmcc.sso;

import android.content.Context;
import android.content.pm.PackageManager;

/** Checks that the carrier's sign-on middleware is installed. */
public class VersionUpdate {
    /** The package of the sign-on middleware app. */
    public static final String MIDDLEWARE_PACKAGE = "com.jsmcc.sso.service";

    private final Context context;

    public VersionUpdate(Context context) {
        this.context = context;
    }

    public boolean checkMidCpn() {
        try {
            context.getPackageManager().getPackageInfo(MIDDLEWARE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
