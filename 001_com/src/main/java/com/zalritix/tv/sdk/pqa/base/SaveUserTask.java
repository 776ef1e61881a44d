/*
 * Runnable that reports through PqaManager with the user id, then copies the JsonCacheDao cache
 * text into the app's shared preferences when that text is non-empty, valid JSON.
 */
package com.zalritix.tv.sdk.pqa.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalritix.tv.sdk.pqa.common.CommonUtils;
import com.zalritix.tv.sdk.pqa.common.JsonValidator;
import com.zalritix.tv.sdk.pqa.common.StringUtils;
import com.zalritix.tv.sdk.pqa.dao.JsonCacheDao;

final class SaveUserTask implements Runnable {

    final String userId;
    final Context context;

    SaveUserTask(String userId, Context context) {
        this.userId = userId;
        this.context = context;
    }

    @Override
    public void run() {
        PqaManager.report(userId, context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(CommonUtils.getPrefsName(context),
                Context.MODE_PRIVATE);
        // getCache() is called again for each check. A null cache, empty text or text that fails
        // JsonValidator leaves the preferences untouched.
        if (JsonCacheDao.getCache() != null && !StringUtils.isNullOrEmpty(JsonCacheDao.getCache().toString()) && JsonValidator.validate(JsonCacheDao.getCache().toString())) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The preferences file name is also used as the key, and commit writes synchronously
            // on the running thread.
            editor.putString(CommonUtils.getPrefsName(context), JsonCacheDao.getCache().toString());
            editor.commit();
        }
    }
}
