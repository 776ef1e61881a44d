package com.iflytek.aichang.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Drives the app under Robolectric the way Android would: starts activities and services that the app starts, finishes
 * them when the app finishes them, sends keys through the focused window's input pipeline, and reports what shows.
 */
public class AppDriver {
    private final Application app;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    public final List<String> outside = new ArrayList<>();

    public AppDriver(Application app) {
        this.app = app;
    }

    /** Starts the activity that the intent resolves to (an explicit component, or one of the app's intent filters). */
    public Activity start(Intent intent) {
        launch(intent);
        settle(Duration.ofSeconds(1));
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private boolean launch(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null) {
                outside.add(intent.toString());
                return false;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            outside.add(intent.toString());
            return false;
        }
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
        Intent copy = new Intent(intent).setComponent(component);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, copy);
        stack.add(controller);
        startIntents.add(intent);
        controller.setup();
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // the first frame attaches the views
        controller.windowFocusChanged(true);
        return true;
    }

    /** Runs the main looper for the given stretch of clock time, letting background threads work, and follows what starts. */
    public void settle(Duration clock) {
        long steps = Math.max(1, clock.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * Runs the main looper in 50 ms steps of clock time, giving background threads real time too, until the condition
     * holds or the clock time runs out; answers whether it holds.
     */
    public boolean settleUntil(java.util.function.BooleanSupplier condition, Duration maxClock) {
        for (long waited = 0; !condition.getAsBoolean(); waited += 50) {
            if (waited >= maxClock.toMillis()) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            follow();
        }
        return true;
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                changed |= launch(next);
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            if (!stack.isEmpty() && top().isFinishing()) {
                finishTop();
                changed = true;
            }
        }
        createSurfaces();
    }

    private void startService(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            if (component == null) {
                outside.add(intent.toString());
                return;
            }
            Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException | ClassCastException e) {
            outside.add(intent.toString());
        }
    }

    private void finishTop() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        Intent started = startIntents.remove(startIntents.size() - 1);
        Activity child = done.get();
        int resultCode = shadowOf(child).getResultCode();
        Intent resultData = shadowOf(child).getResultIntent();
        done.pause().stop().destroy();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            try {
                shadowOf(below.get()).receiveResult(started, resultCode, resultData);
            } catch (RuntimeException notForResult) {
                // the child was not started for a result
            }
            below.restart().resume();
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            below.windowFocusChanged(true);
        }
    }

    /**
     * Sends a broadcast as the system would: to the receivers the manifest declares for it (each a new instance, as
     * Android makes them) and to those registered at run time, then lets the app react.
     */
    public void broadcast(Intent intent) {
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(info.activityInfo.name).getDeclaredConstructor().newInstance();
                receiver.onReceive(app, intent);
            } catch (ReflectiveOperationException e) {
                outside.add(intent.toString());
            }
        }
        app.sendBroadcast(intent);
        settle(Duration.ofMillis(100));
    }

    // ---- windows -------------------------------------------------------------------------------------------------------

    /** The root views of the windows that show: the top activity's and those above it (dialogs, popups), bottom to top. */
    public List<View> windows() {
        List<View> views = new ArrayList<>();
        View topDecor = top() == null ? null : top().getWindow().peekDecorView();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            for (Object view : (List<?>) field.get(instance)) {
                View root = (View) view;
                if (root == topDecor) {
                    views.clear();
                }
                if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow()) {
                    views.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return views;
    }

    /** The top window that takes keys: the last visible one that is focusable. */
    public View focusedWindow() {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View root = windows.get(i);
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) {
                continue;
            }
            return root;
        }
        return null;
    }

    private static void giveFocus(View root) {
        if (root.hasWindowFocus()) {
            return;
        }
        Object viewRoot = root.getViewRootImpl();
        for (Method m : viewRoot.getClass().getMethods()) {
            if (m.getName().equals("windowFocusChanged")) {
                try {
                    if (m.getParameterCount() == 1) {
                        m.invoke(viewRoot, true);
                    } else if (m.getParameterCount() == 2) {
                        m.invoke(viewRoot, true, false);
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- keys ----------------------------------------------------------------------------------------------------------

    /** Sends a key press (down and up) to the focused window, then lets the app react. */
    public void key(int keyCode) {
        View root = focusedWindow();
        if (root != null) {
            giveFocus(root);
            dispatch(root, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            dispatch(root, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        }
        settle(Duration.ofMillis(1500));
    }

    /**
     * Sends a key press, then runs the main looper in step with real time until the condition holds: for code that sets a
     * looper delay from a server reply timed by the wall clock (System.currentTimeMillis, which Robolectric leaves real).
     */
    public boolean keyInRealTime(int keyCode, java.util.function.BooleanSupplier condition, Duration max) {
        View root = focusedWindow();
        giveFocus(root);
        dispatch(root, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dispatch(root, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        long start = System.currentTimeMillis();
        for (long last = start; !condition.getAsBoolean(); ) {
            if (last - start >= max.toMillis()) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
        }
        return true;
    }

    /** Types text into the focused window, one key event at a time. */
    public void type(String text) {
        View root = focusedWindow();
        if (root != null) {
            giveFocus(root);
            KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
            for (KeyEvent event : events) {
                dispatch(root, event);
            }
        }
        settle(Duration.ofMillis(1500));
    }

    private static void dispatch(View root, KeyEvent event) {
        if (root.getViewRootImpl() == null) {
            return; // the key's down closed this window (a dialog that any key dismisses): its up goes nowhere
        }
        root.getViewRootImpl().dispatchInputEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Applies one step of a key sequence: DPAD_UP/DOWN/LEFT/RIGHT, ENTER, BACK (any KEYCODE_ name), or text:... to type. */
    public void step(String step) {
        if (step.startsWith("text:")) {
            type(step.substring(5));
        } else if (step.startsWith("wait:")) {
            settle(Duration.ofMillis(Long.parseLong(step.substring(5))));
        } else {
            int code = KeyEvent.keyCodeFromString(step.startsWith("KEYCODE_") ? step : "KEYCODE_" + step);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                throw new IllegalArgumentException("unknown key " + step);
            }
            key(code);
        }
    }

    // ---- what shows ----------------------------------------------------------------------------------------------------

    public String describe(View view) {
        if (view == null) {
            return "none";
        }
        StringBuilder sb = new StringBuilder(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException noName) {
                sb.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        return sb.toString();
    }

    /** The texts shown in all visible windows, in window and view order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collect(root, texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** One report: the foreground activity, the focused view and the visible texts. */
    public String report() {
        View window = focusedWindow();
        View focused = window == null ? null : window.findFocus();
        Activity top = top();
        return "activity: " + (top == null ? "none" : top.getClass().getName())
                + (window != null && top != null && window != top.getWindow().getDecorView() ? " (+ window " + windowName(window) + ")" : "")
                + "\nfocused:  " + describe(focused)
                + "\ntexts:    " + visibleTexts();
    }

    private static String windowName(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? String.valueOf(((WindowManager.LayoutParams) lp).getTitle()) : root.getClass().getSimpleName();
    }

    /** Draws every visible window into one picture of the screen and writes it as a PNG. */
    public void screenshot(File png) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return;
        }
        View base = windows.get(0);
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int frame = 0; frame < 5; frame++) { // frames as a display draws them: they run fade-ins and scrolls
            for (View root : windows) {
                root.draw(canvas);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        canvas.drawColor(Color.BLACK);
        for (View root : windows) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            if (root != base && at[0] == 0 && at[1] == 0 && root.getWidth() < width) {
                at[0] = (width - root.getWidth()) / 2;
                at[1] = (height - root.getHeight()) / 2;
            }
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (root != base && at[1] == 0 && lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                at[1] = height - root.getHeight(); // a window the app puts at the screen's bottom (a pop-up's Gravity.BOTTOM)
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = png.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }


    // ---- surfaces ------------------------------------------------------------------------------------------------------

    private final Set<SurfaceView> surfaced = Collections.newSetFromMap(new WeakHashMap<SurfaceView, Boolean>());

    /**
     * Gives the SurfaceViews that show their surface, as the display does (Robolectric's holders never do): each one's
     * callbacks get surfaceCreated, then surfaceChanged with the view's size, once. Then lets the app react.
     * GLSurfaceViews get none: there is no EGL here for their GL thread.
     */
    public void createSurfaces() {
        for (View root : windows()) {
            createSurfaces(root);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void createSurfaces(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A GLSurfaceView's surface would start its GL thread, and this host has no EGL: it gets none.
        if (view instanceof SurfaceView && !(view instanceof android.opengl.GLSurfaceView) && view.isAttachedToWindow()
                && surfaced.add((SurfaceView) view)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
            holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                createSurfaces(group.getChildAt(i));
            }
        }
    }
}
