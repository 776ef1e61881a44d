package com.iflytek.aichang.tv;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.PropertyValuesHolder;
import android.app.Application;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.LinkProperties;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNativePropertyValuesHolder;
import org.robolectric.shadows.ShadowPropertyValuesHolder;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import stubs.server.AppServer;

/**
 * Base of the app's tests and of the Start runner: the app-server stand-in runs, the base_url setting (prefs "uerr_info")
 * points at it, and the app starts as Android would on a 1920x1080 TV, on first use of {@link #app()}. The host's
 * shadows (robolectric.properties) are the same for all: the active network's link, a TV's start out of touch mode,
 * the animators' setters, the karaoke device's outputs and its microphone's buttons. Setting mic.hz gives the
 * microphone a steady voice of that pitch (default: silence).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public abstract class AppTest {
    static final String PACKAGE = "com.iflytek.aichang.tv";
    protected static String baseUrl;
    private Thread.UncaughtExceptionHandler handler;

    /** The active network's link properties (a hidden API the CDN test and network info read): the box's eth0. */
    @Implements(ConnectivityManager.class)
    public static class ActiveLinkShadow extends ShadowConnectivityManager {
        @Implementation
        protected LinkProperties getActiveLinkProperties() {
            LinkProperties properties = new LinkProperties();
            properties.setInterfaceName("eth0");
            return properties;
        }
    }

    /**
     * A TV's framework config: a view starts out of touch mode (a TV's overlay sets config_defaultInTouchMode false), so
     * focus that a screen requests before its window shows (onCreate, onResume) is kept, as on the box.
     */
    @Implements(Resources.class)
    public static class TvConfigShadow extends ShadowResources {
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            return id != com.android.internal.R.bool.config_defaultInTouchMode
                    && reflector(ResourcesDirect.class, resources).getBoolean(id);
        }

        @ForType(Resources.class)
        interface ResourcesDirect {
            @Direct
            boolean getBoolean(int id);
        }
    }

    /**
     * As the box's runtime (and Robolectric's legacy graphics) does, an animator calls a public setter of a class that is
     * not public (FocusHighlightLayout's highlight); Robolectric's native-graphics shadow left the JVM's check in place.
     */
    @Implements(value = PropertyValuesHolder.class, minSdk = 26, callNativeMethodsByDefault = true,
            shadowPicker = SetterAccessShadow.Picker.class)
    public static class SetterAccessShadow extends ShadowNativePropertyValuesHolder {
        @RealObject
        private PropertyValuesHolder holder;

        @Implementation
        protected Method setupSetterOrGetter(Class<?> targetClass, HashMap<Class<?>, HashMap<String, Method>> methods,
                String prefix, Class<?> valueType) {
            Method method = reflector(HolderDirect.class, holder).setupSetterOrGetter(targetClass, methods, prefix, valueType);
            if (method != null && Modifier.isPublic(method.getModifiers())) {
                method.setAccessible(true);
            }
            return method;
        }

        @ForType(PropertyValuesHolder.class)
        interface HolderDirect {
            @Direct
            Method setupSetterOrGetter(Class<?> targetClass, HashMap<Class<?>, HashMap<String, Method>> methods,
                    String prefix, Class<?> valueType);
        }

        public static final class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(ShadowPropertyValuesHolder.class, SetterAccessShadow.class);
            }
        }
    }

    /** The singer: a steady voice (220 Hz unless set), or silence at 0 Hz. */
    public static final class Voice implements ShadowAudioRecord.AudioRecordSource {
        public volatile double hz = 220;
        private long n;

        @Override
        public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
            for (int i = 0; i < size; i++, n++) {
                audio[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * hz * n / 48000));
            }
            return size;
        }
    }

    @Before
    public void prepareApp() throws Exception {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        if (baseUrl == null) {
            baseUrl = AppServer.start();
        }
        Path prefs = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").resolve("shared_prefs");
        Files.createDirectories(prefs);
        Files.write(prefs.resolve("uerr_info.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"base_url\">" + baseUrl + "</string>\n</map>\n").getBytes(StandardCharsets.UTF_8));
        // the network check's outside hosts (com.iflytek.network.NetCheckHosts) and dnsjava's resolver: this machine
        Files.write(prefs.resolve("net_check.xml"), ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n"
                + "    <string name=\"ip_dyndns\">" + baseUrl + "/ip</string>\n"
                + "    <string name=\"ip_cityjson\">" + baseUrl + "/ip</string>\n"
                + "    <string name=\"ip_ipip\">" + baseUrl + "/ip</string>\n"
                + "    <string name=\"ping\">" + baseUrl + "</string>\n"
                + "    <string name=\"resource_dns\">" + baseUrl + "</string>\n"
                + "    <string name=\"cdn_test\">" + baseUrl + "/media/song/k001/accompany.wav</string>\n</map>\n")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("dns.server", "127.0.0.1");
        SoLoader.setInTestMode(); // no native libraries here: Fresco's SoLoader.init becomes a no-op
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false); // a TV: keys, no touch
        ShadowChoreographer.setPaused(true); // frames (layout, animations) come as the clock advances, not all at once
        // the platform player opens no file here: each clip it is given (the mic's voice prompts) plays for a second
        ShadowMediaPlayer.setMediaInfoProvider(clip -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (System.getProperty("mic.hz") != null) {
            Voice voice = new Voice();
            voice.hz = Double.parseDouble(System.getProperty("mic.hz"));
            ShadowAudioRecord.setSource(voice);
        }
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler); // the app's CrashHandler kills the process
    }

    /** The app, created (and its onCreate run) on first use. */
    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
