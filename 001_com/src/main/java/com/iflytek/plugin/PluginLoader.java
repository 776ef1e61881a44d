/*
 * Supplies the process's single plugin package. A plugin APK bundled in the app's assets is copied
 * to a fixed path under the data directory, its native libraries are extracted, and its manifest
 * is read through PackageManager. The first meta-data or plugin request chooses the package from
 * the audio output device and the attached hardware, falls back to empty.apk, and caches the
 * resulting ApplicationInfo in pluginInfo. Plugin classes come from one DexClassLoader per package
 * name, and the PluginProvider and IPluginManager methods lead to the same code. Every load
 * overwrites the same asset.apk, libs and opt paths.
 */
package com.iflytek.plugin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.util.Log;

import com.cmcc.karaoke.plugin.IPlugin;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.receiver.UsbReceiver;
import com.iflytek.aichang.tv.componet.ComponentConfigManager;
import com.iflytek.aichang.util.ApkLibExtractor;
import com.iflytek.aichang.util.AssetUtils;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.FileUtils;
import com.vendor.sound.speaker.inner.device.check.DeviceChecker;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

final class PluginLoader implements PluginProvider, IPluginManager {

    /**
     * Entries stay for the loader's lifetime, so a package loaded again under the same name reuses
     * its first class loader.
     */
    HashMap<String, ClassLoader> classLoaders = new HashMap<>();

    /**
     * These paths are fixed at class initialization, so MainApplication must already exist when
     * this class is first used.
     */
    private static final String dataDir = MainApplication.getInstance().getApplicationInfo().dataDir;
    private static final String assetApkPath = dataDir +"/plugin/asset.apk";
    private static final String assetCfgPath = dataDir +"/plugin/asset.cfg";
    private static final String libsDir = dataDir +"/plugin/libs";
    private static final String optDir = dataDir +"/plugin/opt";



    /**
     * Instantiates the class named under the IPlugin meta-data key and asks it about this app's
     * context; a missing key, a failed load or a class that is not an IPlugin counts as
     * unsupported.
     */
    private boolean isPluginSupported(ApplicationInfo info) {
        String pluginClassName = info.metaData.getString("IPlugin");
        if (pluginClassName == null) {
            return false;
        }
        IPlugin plugin = loadPluginInstance(info, pluginClassName, IPlugin.class);
        return plugin != null && plugin.isSupport(MainApplication.getInstance());
    }

    /**
     * Cached package; while it is null, the next resolvePluginInfo call runs detection again.
     */
    private ApplicationInfo pluginInfo = null;

    private ApplicationInfo resolvePluginInfo() {
        if (pluginInfo != null) return pluginInfo;
        // 检测当前音频输出设备
        AudioManager audioManager = (AudioManager) MainApplication.getContext().getSystemService(Context.AUDIO_SERVICE);

        boolean gotoDefault = false;
        Method getDevicesForStream = null;
        try {
            // The method is reached by reflection, with 3 as the music stream; if it is missing or
            // fails, gotoDefault stays false and device detection still runs.
            getDevicesForStream = AudioManager.class.getDeclaredMethod("getDevicesForStream", new Class[]{int.class});
            int arg = 3;
            int devices = (Integer) getDevicesForStream.invoke(audioManager, arg);
            UsbReceiver.savedDevices = devices;
            // Only a mask of exactly 2, 1024 or 1026 keeps device detection; any other value skips
            // straight to empty.apk.
            if (devices != 2 && devices != 1024 && devices != 1026) {
                gotoDefault = true;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        Log.e("hyc", "gotoDefault = " + gotoDefault);

        if (!gotoDefault) {
            boolean isPhone = DeviceChecker.hasInnerDevice(MainApplication.getContext());
            // With an inner device and the USB device check passing, the phone package is loaded;
            // otherwise the default package from loadDefaultPlugin is used. The support check
            // runs, but its result does not decide which package is kept.
            if (isPhone) {
                if (DeviceUtils.hasLushiUsbDevice()) {
                    if (pluginInfo == null) {
                        pluginInfo = loadPluginApk("phone_plugin-release.apk");
                        if (pluginInfo != null) {
                            isPluginSupported(pluginInfo);
                        }

                        Log.e("hyc", "verify assets packages pass = " + (pluginInfo == null ? "null" : pluginInfo.packageName));
                        Logger.of(this).info("verify assets packages pass = " + (pluginInfo == null ? "null" : pluginInfo.packageName));
                    }

                } else {
                    loadDefaultPlugin();
                }

            } else {
                loadDefaultPlugin();
            }


        }

        // Any path that leaves pluginInfo null ends here with empty.apk, retried up to five more
        // times; if all six attempts fail, reading packageName throws NullPointerException.
        if (pluginInfo == null) {
            pluginInfo = loadPluginApk("empty.apk");
            int tryCount = 0;
            while (pluginInfo == null && tryCount++ < 5) {
                pluginInfo = loadPluginApk("empty.apk");
            }

            Log.e("hyc", "use empty package = " + pluginInfo.packageName);
            Logger.of(this).info("use empty package = " + pluginInfo.packageName);
        }
        return pluginInfo;
    }

    /**
     * Loads the same bundled package as loadTmallPlugin unless one is already cached.
     */
    private void loadDefaultPlugin() {
        if (pluginInfo == null) {
            pluginInfo = loadPluginApk("plugins_Tmall_plugin-release.apk");
            if (pluginInfo != null) {
                isPluginSupported(pluginInfo);
            }

            Log.e("hyc", "verify assets packages pass = " + (pluginInfo == null ? "null" : pluginInfo.packageName));
            Logger.of(this).info("verify assets packages pass = " + (pluginInfo == null ? "null" : pluginInfo.packageName));
        }
    }

    /**
     * Builds a missing loader over sourceDir, with nativeLibraryDir for native code and the app's
     * class loader as parent. Any failure, such as a missing class or no public no-arg
     * constructor, is printed and yields null.
     */
    private Object loadPluginClass(ApplicationInfo info, String className) {
        Object instance = null;
        try {
            String pkgName = info.packageName;
            String pkgPath = info.sourceDir;
            String libPath = info.nativeLibraryDir;

            ClassLoader loader = classLoaders.get(pkgName);
            if (loader == null) {
                File optDexFile = new File(optDir);
                if (!optDexFile.exists()) {
                    optDexFile.mkdirs();
                }
                loader = new DexClassLoader(pkgPath, optDir, libPath, MainApplication.getInstance().getClassLoader());
                classLoaders.put(pkgName, loader);
            }
            instance = Class.forName(className, true, loader).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    @Override
    public String getMetaString(String key) {
        return resolvePluginInfo().metaData.getString(key);
    }

    @Override
    public int getMetaInt(String key) {
        // Every read resolves the package first; Bundle returns 0 or false for a missing int or
        // boolean key and null for a missing string.
        return resolvePluginInfo().metaData.getInt(key);
    }

    /**
     * Returns the object only if it implements cls, so a wrong class name in the meta-data gives
     * null instead of a ClassCastException.
     */
    private <T> T loadPluginInstance(ApplicationInfo info, String className, Class<T> cls) {
        Object instance = loadPluginClass(info, className);
        if (instance != null && cls.isInstance(instance)) {
            return (T) instance;
        }
        return null;
    }

    @Override
    public <T> T createPlugin(Class<T> cls) {
        ApplicationInfo info = resolvePluginInfo();
        // The meta-data key is the simple name, so ISinkSetting.class reads the key ISinkSetting;
        // a missing key makes loading fail and null is returned.
        String className = info.metaData.getString(cls.getSimpleName());
        Log.d("Plugin", "newInstance" + cls.getSimpleName());
        return loadPluginInstance(info, className, cls);
    }

    @Override
    public boolean getMetaBoolean(String key) {
        return resolvePluginInfo().metaData.getBoolean(key);
    }

    @Override
    public void useEmptyPackage() {
        // Swaps the cached package without releasing or reinitializing components; a failed load
        // leaves null, so the next read detects again.
        pluginInfo = loadPluginApk("empty.apk");
    }

    @Override
    public void fallbackToEmpty() {
        pluginInfo = loadPluginApk("empty.apk");
        Log.e("hyc", "get plugin exception use empty package =  " + pluginInfo.packageName);
    }

    /**
     * Deletes the old libs and opt directories, copies assets plugin/<name> over asset.apk,
     * extracts its native libraries, then parses the archive's manifest with meta-data. sourceDir
     * and nativeLibraryDir are set so that loadPluginClass finds the copied APK and its libraries;
     * the result is null if PackageManager cannot parse the file.
     */
    private static ApplicationInfo loadPluginApk(String name) {
        String apkPath = assetApkPath;
        String libPath = libsDir;
        File dexPath = new File(optDir);
        FileUtils.deleteFile(new File(libPath));
        FileUtils.deleteFile(dexPath);
        dexPath.mkdirs();
        AssetUtils.copyAssets(MainApplication.getInstance(), "plugin/" + name,apkPath);
        ApkLibExtractor.extractSoLibs(apkPath, libPath);
        PackageManager pm = MainApplication.getInstance().getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
        ApplicationInfo pluginInfo = null;
        if (packageInfo != null) {
            packageInfo.applicationInfo.sourceDir = apkPath;
            packageInfo.applicationInfo.nativeLibraryDir = libPath;
            pluginInfo = packageInfo.applicationInfo;
        }
        return pluginInfo;
    }

    @Override
    public void loadTmallPlugin() {
        // Nothing changes when the cached package name already contains tmall. Otherwise current
        // plugin objects are released before the files are overwritten, and initPlugin runs only
        // for a supported package; a load failure or an unsupported package switches to empty.apk
        // without initPlugin.
        if (pluginInfo != null && pluginInfo.packageName.contains("tmall")) {
            return;
        }
        ComponentConfigManager configManager = ComponentConfigManager.getInstance();
        configManager.releasePlugin();
        pluginInfo = loadPluginApk("plugins_Tmall_plugin-release.apk");
        if (pluginInfo != null) {
            if(isPluginSupported(pluginInfo)){
                configManager.initPlugin();
            } else {
                fallbackToEmpty();
            }
        } else {
            fallbackToEmpty();
        }
        Log.e("hyc", "get plugin exception use empty package =  " + pluginInfo.packageName);
    }

    @Override
    public void loadPhonePlugin() {
        // Same sequence as loadTmallPlugin, keyed on phone in the package name.
        if (pluginInfo != null && pluginInfo.packageName.contains("phone")) {
            return;
        }
        ComponentConfigManager configManager = ComponentConfigManager.getInstance();
        configManager.releasePlugin();
        pluginInfo = loadPluginApk("phone_plugin-release.apk");
        if (pluginInfo != null) {
            if(isPluginSupported(pluginInfo)){
                configManager.initPlugin();
            } else {
                fallbackToEmpty();
            }
        } else {
            fallbackToEmpty();
        }
        Log.e("hyc", "get plugin exception use empty package =  " + pluginInfo.packageName);
    }

    // The older IPluginManager names (PluginManagerFactory) answer from this same loader, so the
    // process holds one plugin package and one set of plugin instances.

    @Override
    public <T> T newInstance(Class<T> cls) {
        return createPlugin(cls);
    }

    @Override
    public String getFeature(String feature) {
        return getMetaString(feature);
    }

    @Override
    public int getFeatureInt(String feature) {
        return getMetaInt(feature);
    }

    @Override
    public boolean getFeatureBoolean(String feature) {
        return getMetaBoolean(feature);
    }

    @Override
    public void packageChanged() {
    }
}
