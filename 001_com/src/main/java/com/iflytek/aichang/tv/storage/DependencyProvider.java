/*
 * Gives the inherited dependency provider the app's own DatabaseOpenHelper, built once per
 * provider from the supplied context.
 */
package com.iflytek.aichang.tv.storage;

import android.content.Context;

public class DependencyProvider extends org.droidparts.a_2 {

    private final DatabaseOpenHelper dbOpenHelper;

    public DependencyProvider(Context context) {
        super(context);
        dbOpenHelper = new DatabaseOpenHelper(context);
    }

    @Override
    public org.droidparts.e.b.a_2 getDBOpenHelper() {
        // Returns the same helper instance on every call.
        return dbOpenHelper;
    }

}
