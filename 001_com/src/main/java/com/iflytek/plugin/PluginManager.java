/*
 * Chooses one plugin package, loads classes from it and exposes its manifest metadata as feature
 * values. The choice is made once and then cached. The first candidate is an installed package
 * that answers the plugin service intent and passes verification, the next a plugin APK shipped in
 * assets and copied to internal storage, and the last the bundled empty APK. Verification
 * instantiates the package's IPlugin class and asks isSupport. All asset copies share one APK
 * path, one libs folder and one optimized-dex folder under the app's data directory.
 */
package com.iflytek.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.karaoke.plugin.IPlugin;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.util.ApkUtil;
import com.iflytek.aichang.util.AssetsUtils;
import com.iflytek.app.BaseApplication;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.FileUtil;
import com.iflytek.utils.hash.SHA1;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

class PluginManager implements IPluginManager {
    private static final String PLUGIN_FOLDER = "plugin";
    private static final String ASSET_PLUGIN_APK = "asset.apk";
    private static final String EMPTY_PLUGIN_APK = "empty.apk";
    private static final String ASSET_PLUGIN_CONFIG = "asset.cfg";

    /**
     * Computed when the class is initialized, so the application instance must already exist by
     * the first use of this class.
     */
    private static final String ASSET_PLUGIN_INTERNAL_STORAGE_BASE_PATH = MainApplication.getAppInstance().getApplicationInfo().dataDir;
    private static final String ASSET_PLUGIN_APK_FULL_PATH = ASSET_PLUGIN_INTERNAL_STORAGE_BASE_PATH + "/" + PLUGIN_FOLDER + "/" + ASSET_PLUGIN_APK;
    private static final String ASSET_PLUGIN_CONFIG_FULL_PATH = ASSET_PLUGIN_INTERNAL_STORAGE_BASE_PATH + "/" + PLUGIN_FOLDER + "/" + ASSET_PLUGIN_CONFIG;
    /**
     * PLUGIN_LIBS is declared further down. The qualified name is legal here, and because it is a
     * compile-time constant it is inlined as its value rather than read as null.
     */
    private static final String ASSET_PLUGIN_LIBS_FULL_PATH = ASSET_PLUGIN_INTERNAL_STORAGE_BASE_PATH + "/" + PLUGIN_FOLDER + "/" + PluginManager.PLUGIN_LIBS;
    private static final String PLUGIN_OPTIMIZED_FULL_PATH = ASSET_PLUGIN_INTERNAL_STORAGE_BASE_PATH + "/" + PLUGIN_FOLDER + "/" + PluginManager.OPTIMIZED_DIRECTORY;

    private static final String OS_SEP = "/";
    private static final String PLUGIN_SERVICE = "com.cmcc.karaoke.plugin";
    private static final String PLUGIN_LIBS = "libs";
    private static final String OPTIMIZED_DIRECTORY = "opt";
    /**
     * Loaders keyed by package name, filled by getClassLoader and never cleared by this class.
     */
    HashMap<String, ClassLoader> mPackageClassLoader = new HashMap<>();

    /**
     * The chosen plugin; once set, it is returned on every later call.
     */
    private ApplicationInfo mCurrentPluginAppInfo = null;

    /**
     * The body is empty, so a package change does not clear the cached plugin choice.
     */
    @Override
    public void packageChanged() {

    }

    private List<ApplicationInfo> getInstalledPackageList() {
        ArrayList<ApplicationInfo> packageList = new ArrayList<>();
        PackageManager pm = BaseApplication.getAppInstance().getPackageManager();
        // Packages are found by a declared service for the plugin action. Metadata is requested
        // because verify and the feature getters read it.
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(new Intent(PLUGIN_SERVICE), PackageManager.GET_META_DATA);
        for (ResolveInfo resolveInfo : resolveInfos) {
            packageList.add(resolveInfo.serviceInfo.applicationInfo);
        }
        return packageList;
    }

    private boolean verify(ApplicationInfo appInfo) {
        boolean result = false;
        // The metadata key is the interface's simple name, IPlugin, and its value names the class
        // to instantiate. A package without that key fails verification.
        String pluginClass = appInfo.metaData.getString(IPlugin.class.getSimpleName());
        if (pluginClass != null) {
            IPlugin verifier = newInstance(appInfo, pluginClass, IPlugin.class);
            if (verifier != null) {
                result = verifier.isSupport(MainApplication.getAppInstance());
            }
        }
        return result;
    }

    private ApplicationInfo getCurrentPlugin() {
        if (mCurrentPluginAppInfo == null) {
            mCurrentPluginAppInfo = getVerifiedAppInfo(getInstalledPackageList());
            Logger.getLogger(this).d("verify installed packages pass = " + (mCurrentPluginAppInfo == null ? "null" : mCurrentPluginAppInfo.packageName));
        }
        if (mCurrentPluginAppInfo == null) {
            mCurrentPluginAppInfo = getVerifiedAssetsAppInfo();
            Logger.getLogger(this).d("verify assets packages pass = " + (mCurrentPluginAppInfo == null ? "null" : mCurrentPluginAppInfo.packageName));
        }
        if (mCurrentPluginAppInfo == null) {
            // The empty APK is copied from assets without verification, so feature lookups then
            // read its metadata.
            mCurrentPluginAppInfo = getAssetApkInfo(EMPTY_PLUGIN_APK);
            Logger.getLogger(this).d("use empty package = " + mCurrentPluginAppInfo.packageName);
        }
        return mCurrentPluginAppInfo;
    }

    /**
     * 获得已通过校验的包对应的ApplicationInfo
     */
    private ApplicationInfo getVerifiedAppInfo(List<ApplicationInfo> packageList) {
        for (ApplicationInfo info : packageList) {
            if (verify(info)) {
                return info;
            }
        }
        return null;
    }

    /**
     * DexClassLoader writes optimized code into the opt folder, so the folder is created first.
     * The parent is the host's class loader, so shared interfaces such as IPlugin resolve to the
     * host's classes and cls.isInstance can succeed on plugin objects.
     */
    private ClassLoader getClassLoader(String packageName, String apkPath, String libPath) {
        ClassLoader loader = mPackageClassLoader.get(packageName);
        if (loader == null) {
            File opt = new File(PLUGIN_OPTIMIZED_FULL_PATH);
            if (!opt.exists()) {
                opt.mkdirs();
            }
            loader = new DexClassLoader(apkPath, PLUGIN_OPTIMIZED_FULL_PATH, libPath, MainApplication.getAppInstance().getClassLoader());
            mPackageClassLoader.put(packageName, loader);
        }
        return loader;
    }

    /**
     * Returns a Context for the package with its code included and security checks skipped, or
     * null when the package is not installed.
     */
    private Context createPluginContext(ApplicationInfo applicationInfo) {
        Context context = null;
        try {
            context = BaseApplication.getAppInstance().createPackageContext(applicationInfo.packageName, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context;
    }

    /**
     * Class.forName initializes the class, then its no-argument constructor runs. Any failure,
     * including a null class name, is printed and yields null.
     */
    private Object newInstance(ApplicationInfo applicationInfo, String classPath) {
        Object instance = null;
        try {
            ClassLoader loader = getClassLoader(applicationInfo.packageName, applicationInfo.sourceDir, applicationInfo.nativeLibraryDir);
            Class<?> cls = Class.forName(classPath, true, loader);
            instance = cls.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Reads straight from the chosen plugin's metadata. Bundle returns null, 0 or false for a
     * missing key, which FeatureManager treats as absent.
     */
    @Override
    public String getFeature(final String key) {
        final ApplicationInfo appInfo = getCurrentPlugin();
        return appInfo.metaData.getString(key);
    }

    @Override
    public int getFeatureInt(final String key) {
        final ApplicationInfo appInfo = getCurrentPlugin();
        return appInfo.metaData.getInt(key);
    }

    @Override
    public boolean getFeatureBoolean(final String key) {
        final ApplicationInfo appInfo = getCurrentPlugin();
        return appInfo.metaData.getBoolean(key);
    }

    /**
     * 从指定ApplicationInfo中创建className的实例
     */
    private <T> T newInstance(ApplicationInfo appInfo, String className, Class<T> cls) {
        // Returns null unless the object is an instance of cls, so a metadata entry naming a class
        // of the wrong type yields null instead of a later ClassCastException.
        Object instance = newInstance(appInfo, className);
        if (instance != null && cls.isInstance(instance)) {
            return (T) instance;
        } else {
            return null;
        }
    }

    @Override
    public <T> T newInstance(Class<T> cls) {
        final ApplicationInfo appInfo = getCurrentPlugin();
        // For IPlugin the class name comes from the metadata key "IPlugin". A missing key leaves
        // className null, and the result is then null.
        String className = appInfo.metaData.getString(cls.getSimpleName());
        Log.d("Plugin","newInstance"+cls.getSimpleName());
        return newInstance(appInfo, className, cls);
    }

    /**
     * 获得asset下已通过校验的插件APK信息
     */
    private ApplicationInfo getVerifiedAssetsAppInfo() {
        ApplicationInfo ai;
        // Reuses the copy in internal storage when its config names an asset whose SHA-1 matches
        // that copy.
        if (checkExistAssetApk()) {
            ai = getInternalStorageApkInfo(ASSET_PLUGIN_APK_FULL_PATH, ASSET_PLUGIN_LIBS_FULL_PATH);
            if (ai != null) {
                if (verify(ai)) {
                    return ai;
                }
            }
        }

        try {
            File assetConfig = new File(ASSET_PLUGIN_CONFIG_FULL_PATH);
            // The config is deleted before scanning, so if no asset passes, the next start does
            // not trust the stale copy.
            FileUtil.Delete(assetConfig);
            final String[] fileNames = MainApplication.getAppInstance().getAssets().list(PLUGIN_FOLDER);
            for (String name : fileNames) {
                // The empty APK is skipped because it serves only as the final fallback in
                // getCurrentPlugin.
                if (name.endsWith(".apk") && !name.equals(EMPTY_PLUGIN_APK)) {
                    // Each candidate is copied over the same internal path, so a rejected one is
                    // overwritten by the next.
                    ai = getAssetApkInfo(name);
                    if (ai != null) {
                        if (verify(ai)) {
                            // Recording the winning asset's name lets checkExistAssetApk skip the
                            // copy next time.
                            FileUtil.writeline(assetConfig, name);
                            return ai;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean checkExistAssetApk() {
        File assetApk = new File(ASSET_PLUGIN_APK_FULL_PATH);
        File assetConfig = new File(ASSET_PLUGIN_CONFIG_FULL_PATH);
        // Both the copy and its config must exist, and the config must name an asset; an empty
        // first line means no reuse.
        if (assetApk.exists() && assetConfig.exists()) {
            String apkName = FileUtil.readline(assetConfig);
            if (!TextUtils.isEmpty(apkName)) {
                String assetApkSrc = PLUGIN_FOLDER + OS_SEP + apkName;
                return equalsBetweenFileAndAsset(assetApk, assetApkSrc);
            }
        }
        return false;
    }

    //将assets下插件apk拷贝到内置存储
    private ApplicationInfo getAssetApkInfo(String assetApk) {
        final String apkSrc = ASSET_PLUGIN_APK_FULL_PATH;
        final String apkLibSrc = ASSET_PLUGIN_LIBS_FULL_PATH;
        File opt = new File(PLUGIN_OPTIMIZED_FULL_PATH);
        // The old native libraries and optimized dex are removed first, so nothing from a
        // previously copied APK stays beside the new one.
        FileUtil.Delete(new File(apkLibSrc));
        FileUtil.Delete(opt);
        opt.mkdirs();

        AssetsUtils.copyFilesAssets(MainApplication.getAppInstance(), PLUGIN_FOLDER + OS_SEP + assetApk, apkSrc);
        // Native libraries are unpacked next to the copy so the class loader can find them through
        // nativeLibraryDir.
        ApkUtil.extractNativeLibsFromApk(apkSrc, apkLibSrc);
        return getInternalStorageApkInfo(apkSrc, apkLibSrc);
    }

    private ApplicationInfo getInternalStorageApkInfo(String apkPath, String libPath) {
        // getPackageArchiveInfo parses an APK file that is not installed. sourceDir and
        // nativeLibraryDir are then set by hand so that getClassLoader loads code and libraries
        // from these paths.
        PackageInfo packageInfo = MainApplication.getAppInstance().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
        if (packageInfo != null) {
            packageInfo.applicationInfo.sourceDir = apkPath;
            packageInfo.applicationInfo.nativeLibraryDir = libPath;
            return packageInfo.applicationInfo;
        } else {
            return null;
        }
    }

    private boolean equalsBetweenFileAndAsset(File file, String assetFileName) {
        try {
            // Hashes the asset stream and the file with SHA-1. Any read error counts as a
            // mismatch, which makes the caller copy the asset again.
            byte[] srcHash = SHA1.createSha1(MainApplication.getAppInstance().getAssets().open(assetFileName));
            byte[] dstHash = SHA1.createSha1(file);
            return Arrays.equals(srcHash, dstHash);
        } catch (Exception e) {
            return false;
        }
    }

}
