/*
 * Stand-in for the carrier's set-top sign-on (SSO) middleware client, com.jsmcc.sso: there is no carrier
 * account on this box, so no ticket is ever issued.
 */
package com.jsmcc.sso;

import android.os.RemoteException;

/** The sign-on service: issues a ticket of the box's carrier account for an app. */
public class SSOManager {
    /** The ticket for the app's package; null, as no carrier account is signed in on this box. */
    public String accessTicket(String packageName) throws RemoteException {
        if (packageName == null) {
            throw new RemoteException("no package");
        }
        return null;
    }
}
