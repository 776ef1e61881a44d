package com.iflytek.aichang.util;

import android.content.Context;

/**
 * AssetUtils.copyAssets under the name some callers use.
 */
public final class AssetsUtils {

    private AssetsUtils() {
    }

    public static boolean copyFilesAssets(Context context, String assetName, String destPath) {
        return AssetUtils.copyAssets(context, assetName, destPath);
    }
}
