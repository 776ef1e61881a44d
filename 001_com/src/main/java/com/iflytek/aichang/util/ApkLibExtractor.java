package com.iflytek.aichang.util;

/**
 * ApkUtil.extractNativeLibsFromApk under the name some callers use.
 */
public final class ApkLibExtractor {

    private ApkLibExtractor() {
    }

    public static void extractSoLibs(String apkPath, String libPath) {
        ApkUtil.extractNativeLibsFromApk(apkPath, libPath);
    }
}
