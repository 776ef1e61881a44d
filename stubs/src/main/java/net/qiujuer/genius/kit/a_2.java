/*
 * Stand-in for the Genius kit's global holder (net.qiujuer.genius.kit.a_2, obfuscated name; the kit is
 * not in the repository): field a is the application the kit works for, a() releases it.
 */
package net.qiujuer.genius.kit;

import android.app.Application;

public final class a_2 {
    public static Application a;

    private a_2() {
    }

    public static void a() {
        a = null;
    }
}
