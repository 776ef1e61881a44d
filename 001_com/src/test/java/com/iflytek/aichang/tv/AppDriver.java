package com.iflytek.aichang.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app under Robolectric the way Android would: starts activities and services that the app starts, finishes
 * them when the app finishes them, sends keys through the focused window's input pipeline, and reports what shows.
 */
public class AppDriver {
    private final Application app;
    private final List<Entry> stack = new ArrayList<>();
    public final List<String> outside = new ArrayList<>();
    private int toastsSeen;
    private final List<String> toastTexts = new ArrayList<>(); // read as shown: the app reuses one Toast for each text

    /**
     * Where an activity on the stack stands: the top is resumed, one that shows under it paused, the rest stopped; one
     * that finished in its onCreate stays created, as Android neither starts, resumes, pauses nor stops it.
     */
    private enum State { RESUMED, PAUSED, STOPPED, CREATED }

    /**
     * An activity on the stack: its class, the intent that started it, its controller (none while it is only a record,
     * not created until it comes to the top), and the results waiting for its resume.
     */
    private static final class Entry {
        final Class<? extends Activity> cls;
        final Intent intent;
        final Intent started; // the intent with its component, as the activity gets it
        ActivityController<? extends Activity> controller;
        final List<Runnable> results = new ArrayList<>();
        State state = State.RESUMED;

        Entry(Class<? extends Activity> cls, Intent intent, Intent started) {
            this.cls = cls;
            this.intent = intent;
            this.started = started;
        }
    }

    /** The exception that ended the app, which Android's runtime logs before the app's own handler runs. */
    private static volatile Throwable crash;

    /** Thrown where the app ends its own process: it stops the code that called it and the run, as on Android. */
    public static final class Ended extends Error {
        Ended() {
            super("the app ended its process (Process.killProcess)");
        }
    }

    /** Process.killProcess of the app's own process ends the app there: nothing of it runs after the call. */
    @Implements(android.os.Process.class)
    public static class EndingProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            ShadowProcess.killProcess(pid);
            if (pid == android.os.Process.myPid()) {
                throw new Ended();
            }
        }
    }

    public AppDriver(Application app) {
        this.app = app;
        crash = null;
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        // As Android's runtime: an exception that no code catches is logged first, then the app's handler runs, or
        // with none Android's own, which ends the app
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (!ended(e)) {
                crash = crash == null ? e : crash;
                try {
                    if (appHandler != null) {
                        appHandler.uncaughtException(thread, e);
                    } else {
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                } catch (Ended end) {
                    // the thread ends here, with the app
                }
            }
        });
        // The app targets SDK 22: Android grants its microphone and storage at install, with no runtime prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the activity that the intent resolves to (an explicit component, or one of the app's intent filters). */
    public Activity start(Intent intent) {
        launch(intent);
        arrange();
        settle(Duration.ofSeconds(1));
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /**
     * Puts the intent's activity on top as a record, as Android does for each start; arrange() creates the top one. Of
     * the activities the app starts in one go only the last is created: the others wait under it until they are the top.
     */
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
        Entry shown = stack.stream().filter(e -> !finishing(e)).reduce((a, b) -> b).orElse(null);
        if (shown != null && shown.cls == cls && singleTop(component)) {
            move(shown, State.PAUSED); // a singleTop activity on top gets the intent before it resumes, as Android gives it
            Intent newIntent = new Intent(intent).setComponent(component);
            shown.results.add(() -> shown.controller.newIntent(newIntent));
            return true;
        }
        if (!stack.isEmpty()) {
            move(stack.get(stack.size() - 1), State.PAUSED); // the top pauses before the next one starts
        }
        stack.add(new Entry(cls, intent, new Intent(intent).setComponent(component)));
        return true;
    }

    /**
     * Creates the activity of a record that came to the top; the intents given to the record reach it before it resumes.
     * One that finished in its onCreate is only destroyed then.
     */
    private static void create(Entry entry) {
        entry.controller = Robolectric.buildActivity(entry.cls, entry.started);
        entry.state = State.CREATED;
        if (entry.controller.create().get().isFinishing()) {
            return;
        }
        entry.controller.start().postCreate(null);
        entry.results.forEach(Runnable::run);
        entry.results.clear();
        entry.controller.resume().visible().topActivityResumed(true);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay()); // the first frame attaches the views
        entry.controller.windowFocusChanged(true);
        entry.state = State.RESUMED;
    }

    /** Whether the entry's activity is finishing (a record, not created yet, is not). */
    private static boolean finishing(Entry entry) {
        return entry.controller != null && entry.controller.get().isFinishing();
    }

    private boolean singleTop(ComponentName component) {
        try {
            return app.getPackageManager().getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * As Android does when the stack changes: finished activities go (each one's result to the one under it, given
     * before that one resumes), the top resumes (created if it is a record), those that show under a translucent or
     * floating one stay paused, the rest stop (a record under the top stays one); then the finished ones stop and are
     * destroyed.
     */
    private void arrange() {
        List<Entry> done = new ArrayList<>();
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (finishing(entry)) {
                Activity activity = entry.controller.get();
                move(entry, State.PAUSED);
                stack.remove(i);
                done.add(entry);
                if (i > 0) {
                    Entry below = stack.get(i - 1);
                    int code = shadowOf(activity).getResultCode();
                    Intent data = shadowOf(activity).getResultIntent();
                    below.results.add(() -> {
                        try {
                            shadowOf(below.controller.get()).receiveResult(entry.intent, code, data);
                        } catch (RuntimeException notForResult) {
                            // the child was not started for a result
                        }
                    });
                }
            }
        }
        boolean shows = true;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller == null && i == stack.size() - 1) {
                create(entry);
            }
            if (entry.controller != null) {
                move(entry, i == stack.size() - 1 ? State.RESUMED : shows ? State.PAUSED : State.STOPPED);
            }
            shows &= entry.controller != null && seeThrough(entry.controller.get());
        }
        for (Entry entry : done) {
            move(entry, State.STOPPED);
            entry.controller.destroy();
        }
    }

    private static void move(Entry entry, State to) {
        ActivityController<? extends Activity> controller = entry.controller;
        if (controller == null) {
            return; // a record: it has no activity yet
        }
        if (entry.state == State.RESUMED && to != State.RESUMED) {
            controller.pause();
            entry.state = State.PAUSED;
        }
        if (to == State.STOPPED && entry.state == State.PAUSED) {
            controller.stop();
            entry.state = State.STOPPED;
        } else if (to != State.STOPPED && entry.state == State.STOPPED) {
            controller.restart();
            entry.state = State.PAUSED;
        }
        if (to == State.RESUMED && entry.state == State.PAUSED) {
            entry.results.forEach(Runnable::run);
            entry.results.clear();
            controller.resume();
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
            if (!controller.get().isFinishing()) { // one that finished on its result is not shown again, so gets no focus
                controller.windowFocusChanged(true);
            }
            entry.state = State.RESUMED;
        }
    }

    /** Whether the activities under this one show through it: its theme makes its window translucent or floating. */
    private static boolean seeThrough(Activity activity) {
        TypedArray theme = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return activity.getWindow().isFloating() || theme.getBoolean(0, false);
        } finally {
            theme.recycle();
        }
    }

    /**
     * Runs the main looper for the given stretch of clock time in 50 ms steps, letting background threads catch up
     * after each (catchUp), and follows what starts.
     */
    public void settle(Duration clock) {
        long steps = Math.max(1, clock.toMillis() / 50);
        for (long i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            catchUp();
            follow();
        }
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /**
     * Runs the main looper in 50 ms steps of clock time, background threads catching up after each, until the condition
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
            catchUp();
            follow();
        }
        return true;
    }

    /** CPU time (ns) that a busy background thread gets for each 50 ms step of the clock. */
    private static final long STEP_CPU_NS = 50_000_000L;

    /**
     * Waits in real time, at most a second, until the app's and the server stand-in's threads that have work are done
     * with it (those on the CPU or waiting for it, as the kernel tells: /proc/self/task) or have had 50 ms of CPU in
     * this step: a reply, a plug-in's load, a looper thread's due message then take the same clock time on a busy
     * machine as on an idle one. Threads that wait (on a socket, a selector, a queue, a sleep) are not waited for.
     */
    private static void catchUp() {
        String self;
        try {
            self = Files.readSymbolicLink(Paths.get("/proc/thread-self")).getFileName().toString();
        } catch (IOException | RuntimeException noProc) {
            return; // no /proc: the clock goes on as the sleep between steps lets it
        }
        Map<String, Long> cpuAtStart = new HashMap<>();
        for (long start = System.nanoTime(); System.nanoTime() - start < 1_000_000_000L; ) {
            Set<String> names = new HashSet<>(List.of("VM Thread")); // Java's threads, and the VM's safepoints
            ThreadGroup root = Thread.currentThread().getThreadGroup();
            while (root.getParent() != null) {
                root = root.getParent();
            }
            Thread[] threads = new Thread[root.activeCount() + 64];
            for (int i = root.enumerate(threads); i-- > 0; ) {
                String name = threads[i].getName();
                names.add(name.length() > 15 ? name.substring(0, 15) : name); // the kernel keeps 15 bytes of a name
            }
            boolean busy = false;
            File[] tasks = new File("/proc/self/task").listFiles();
            for (File task : tasks == null ? new File[0] : tasks) {
                String stat;
                try {
                    stat = new String(Files.readAllBytes(new File(task, "stat").toPath()), StandardCharsets.UTF_8);
                } catch (IOException ended) {
                    continue;
                }
                int close = stat.lastIndexOf(')');
                String comm = stat.substring(stat.indexOf('(') + 1, close);
                char state = stat.charAt(close + 2); // R running or runnable, D in the disk's I/O
                if (!task.getName().equals(self) && (names.contains(comm) || comm.startsWith("GC Thread#"))
                        && (state == 'R' || state == 'D')) {
                    long cpu;
                    try { // the time it ran
                        cpu = Long.parseLong(new String(Files.readAllBytes(new File(task, "schedstat").toPath()),
                                StandardCharsets.UTF_8).split(" ")[0]);
                    } catch (IOException ended) {
                        continue;
                    }
                    busy |= cpu - cpuAtStart.computeIfAbsent(task.getName(), t -> cpu) < STEP_CPU_NS;
                }
            }
            if (!busy) {
                return;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void follow() {
        if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
            throw new Ended(); // the app ended its process on another thread (its crash handler's)
        }
        toastTexts.addAll(newToasts());
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            Deque<Intent> started = new ArrayDeque<>(); // handed out latest first: launch in the order started
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                started.push(next);
            }
            for (Intent intent : started) {
                changed |= launch(intent);
            }
            Intent service;
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            if (changed || stack.stream().anyMatch(AppDriver::finishing)) {
                arrange();
                changed = true;
            }
        }
        draw();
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

    /**
     * The root views of the windows that show, bottom to top: those of the top activity and of the activities that
     * show under it (each one's own window, then its dialogs and popups), then the windows that no activity owns.
     */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field field = global.getDeclaredField("mViews");
            field.setAccessible(true);
            for (Object view : (List<?>) field.get(instance)) {
                roots.add((View) view);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int lowest = stack.size() - 1;
        while (lowest > 0 && stack.get(lowest).controller != null && seeThrough(stack.get(lowest).controller.get())) {
            lowest--;
        }
        Map<View, Integer> layer = new HashMap<>();
        List<View> views = new ArrayList<>();
        for (View root : roots) {
            int owner = owner(root, roots, 0);
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow() && (owner == -1 || owner >= lowest)) {
                views.add(root);
                boolean own = owner >= 0 && root == stack.get(owner).controller.get().getWindow().peekDecorView();
                layer.put(root, owner == -1 ? Integer.MAX_VALUE : 2 * owner + (own ? 0 : 1));
            }
        }
        views.sort(Comparator.comparing(layer::get));
        return views;
    }

    /**
     * The stack index of the activity that owns the window: its own, a dialog on its token, or a popup on one of its
     * windows; -1 for a window no activity owns, -2 for one whose activity is gone.
     */
    private int owner(View root, List<View> roots, int depth) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        IBinder token = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).token : null;
        for (int i = 0; i < stack.size(); i++) {
            Activity activity = stack.get(i).controller == null ? null : stack.get(i).controller.get();
            if (activity != null && (root == activity.getWindow().peekDecorView() || token != null && token == activity.getActivityToken())) {
                return i;
            }
        }
        if (token == null) {
            return -1;
        }
        for (View parent : roots) {
            if (parent != root && depth < 8 && token == parent.getWindowToken()) {
                return owner(parent, roots, depth + 1);
            }
        }
        return -2;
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

    /**
     * Wall-clock time of the last key press. Presses come at a user's pace, KEY_PACE_MS apart by the wall clock, which the
     * app's key throttles read (HorizontalGridRecyclerView2 drops a LEFT/RIGHT within 250 ms, several screens within 300):
     * two presses of one run came within a few ms, and the second was dropped.
     */
    private long lastKeyAt;
    private static final long KEY_PACE_MS = 350;

    private void pace() {
        long wait = lastKeyAt + KEY_PACE_MS - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastKeyAt = System.currentTimeMillis();
    }

    /** Sends a key press (down and up) to the focused window, then lets the app react. */
    public void key(int keyCode) {
        View root = focusedWindow();
        if (root != null) {
            pace();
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
        pace();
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

    /** A step that names no key (or a wait: with no number, a malformed device event): the run's usage error. */
    public static final class UnknownStep extends IllegalArgumentException {
        UnknownStep(String step) {
            this(step, "a key (DPAD_DOWN, ENTER, BACK or any KEYCODE_ name), text:TEXT or wait:MS");
        }

        UnknownStep(String step, String expected) {
            super("unknown step '" + step + "': " + expected);
        }
    }

    /** Applies one step of a key sequence: DPAD_UP/DOWN/LEFT/RIGHT, ENTER, BACK (any KEYCODE_ name), or text:... to type. */
    public void step(String step) {
        if (step.startsWith("text:")) {
            type(step.substring(5));
        } else if (step.startsWith("wait:")) {
            long ms;
            try {
                ms = Long.parseLong(step.substring(5));
            } catch (NumberFormatException e) {
                throw new UnknownStep(step);
            }
            settle(Duration.ofMillis(ms));
        } else {
            int code = KeyEvent.keyCodeFromString(step.startsWith("KEYCODE_") ? step : "KEYCODE_" + step);
            if (code == KeyEvent.KEYCODE_UNKNOWN) {
                throw new UnknownStep(step);
            }
            key(code);
        }
    }

    // ---- the start runners --------------------------------------------------------------------------------------------

    /**
     * The intent a start runner starts: -Dintent=URI as a deep link, else the launcher's; with -Dextra.NAME=VALUE string
     * extras, where {base} stands for the server stand-in's address.
     */
    public static Intent startIntent(Application app, String baseUrl) {
        String uri = System.getProperty("intent", "");
        Intent intent = uri.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName());
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                intent.putExtra(name.substring(6), System.getProperty(name).replace("{base}", baseUrl));
            }
        }
        return intent;
    }

    /**
     * A start runner's run: starts the intent, replays the steps -Dstep.1, -Dstep.2, ... (keys, text:, wait:, or what
     * {@code device} takes), reports after each, and writes a PNG of the screen (-Dpng=..., default target/start.png).
     * An app that ends (its own exit, or an exception) ends the run with no screen, as does one that closed its last
     * activity; an exception is printed and fails the run. A step it does not know stops the run there as its usage
     * error: the screen is written and the run fails.
     */
    public void run(Intent intent, Predicate<String> device) throws Exception {
        String step = "start: " + (intent.getData() == null ? "launcher" : intent.getData())
                + (intent.getExtras() == null ? "" : " " + intent.getExtras());
        boolean ended = false;
        String usage = null;
        try {
            start(intent);
            settle(Duration.ofSeconds(Long.getLong("startWait", 5)));
            System.out.println("== " + step + "\n" + report());
            for (int i = 1; System.getProperty("step." + i) != null; i++) {
                step = System.getProperty("step." + i);
                if (!device.test(step)) {
                    step(step);
                }
                System.out.println("== " + step + "\n" + report());
            }
        } catch (UnknownStep e) {
            usage = e.getMessage();
            System.out.println("== " + step + "\nusage error of the run: " + usage + "; the steps after it are not run");
        } catch (RuntimeException | Error e) {
            ended = true;
            crash = crash != null || ended(e) ? crash : e; // on Android an exception on the main thread ends the app too
            StringWriter trace = new StringWriter();
            if (crash != null) {
                crash.printStackTrace(new PrintWriter(trace));
            }
            System.out.println("== " + step + "\nactivity: none: the app ended"
                    + (crash == null ? " (Process.killProcess)" : " with an exception:\n" + trace));
        }
        for (String intentOutside : outside) {
            System.out.println("== left the app: " + intentOutside);
        }
        File png = new File(System.getProperty("png", "target/start.png"));
        if (ended || !screenshot(png)) {
            png.delete(); // nothing of the app shows: an older PNG of that name would pass for this run's
            System.out.println("== screen: none, no PNG written (" + (ended ? "the app ended" : "no window shows: the app"
                    + " closed its last activity") + ")");
            if (crash != null) {
                throw new AssertionError("the app ended with " + crash);
            }
        } else {
            System.out.println("== screen: " + png.getAbsolutePath());
        }
        if (usage != null) {
            throw new AssertionError("usage error of the run, not of the app: " + usage);
        }
    }

    /** Whether the throwable is (or was caused by) the app's end of its own process. */
    private static boolean ended(Throwable e) {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof Ended) {
                return true;
            }
        }
        return false;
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

    /** One report: the foreground activity, the focused view, the visible texts and the toasts shown since the last. */
    public String report() {
        toastTexts.addAll(newToasts());
        List<String> toasts = new ArrayList<>(toastTexts);
        toastTexts.clear();
        View window = focusedWindow();
        View focused = window == null ? null : window.findFocus();
        Activity top = top();
        return "activity: " + (top == null ? "none" : top.getClass().getName())
                + (window != null && top != null && window != top.getWindow().getDecorView() ? " (+ window " + windowName(window) + ")" : "")
                + "\nfocused:  " + describe(focused)
                + "\ntexts:    " + visibleTexts()
                + (toasts.isEmpty() ? "" : "\ntoasts:   " + toasts);
    }

    /** The texts of the toasts shown since the last call. */
    private List<String> newToasts() {
        List<Toast> shown = shadowOf(app).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (Toast toast : shown.subList(Math.min(toastsSeen, shown.size()), shown.size())) {
            Object text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            if (text != null) {
                texts.add(text.toString());
            } else if (toast.getView() != null) {
                collect(toast.getView(), texts);
            }
        }
        toastsSeen = shown.size();
        return texts;
    }

    private static String windowName(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? String.valueOf(((WindowManager.LayoutParams) lp).getTitle()) : root.getClass().getSimpleName();
    }

    /** Draws every visible window into one picture of the screen and writes it as a PNG; with no window, answers false. */
    public boolean screenshot(File png) throws Exception {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            return false;
        }
        View base = windows.get(0);
        int width = Math.max(1, base.getWidth());
        int height = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int frame = 0; frame < 5; frame++) { // frames as a display draws them: they run fade-ins and scrolls
            for (View root : windows) {
                drawingTime(root);
                root.draw(canvas);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        canvas.drawColor(Color.BLACK);
        for (View root : windows) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            ViewGroup.LayoutParams lp = root.getLayoutParams();
            if (root != base && at[0] == 0 && at[1] == 0 && root.getWidth() < width) {
                int gravity = lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).gravity : 0;
                boolean topLeft = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                        && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP; // placed by its x and y
                at[0] = topLeft ? ((WindowManager.LayoutParams) lp).x : (width - root.getWidth()) / 2;
                at[1] = topLeft ? ((WindowManager.LayoutParams) lp).y : (height - root.getHeight()) / 2;
            }
            if (root != base && at[1] == 0 && lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
                at[1] = height - root.getHeight(); // a window the app puts at the screen's bottom (a pop-up's Gravity.BOTTOM)
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            drawingTime(root);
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
        return true;
    }


    /** A frame's drawing time, as the display's frame sets it: a view's animation moves on by it. */
    private static void drawingTime(View root) {
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        if (attachInfo != null) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        }
    }

    private final Set<View> drawn = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /**
     * Draws the windows that show and changed, as the display does each frame (Robolectric's window draws nothing): a
     * view that moves on as it is drawn, such as a pager's settling scroll, needs it. Only with real graphics (the
     * start's): the legacy canvas of the other tests fails on what a real one clips.
     */
    private void draw() {
        if (!ShadowView.useRealGraphics()) {
            return;
        }
        for (View root : windows()) {
            if ((drawn.add(root) || root.isDirty()) && root.getWidth() > 0 && root.getHeight() > 0) {
                Picture picture = new Picture();
                drawingTime(root);
                root.draw(picture.beginRecording(root.getWidth(), root.getHeight()));
                picture.endRecording();
            }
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
