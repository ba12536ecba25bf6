/*
 * Drives the app under Robolectric as the launcher and the person holding the phone would. start()
 * brings up the server, resets static state left by an earlier app in the same JVM, gives the app
 * a process carrying the package name, and launches the splash; from then on every action (tap,
 * back, a permission answer, idleUntil) ends in settle(), which turns the app's recorded activity
 * starts into stack entries and finished activities into delivered results. A wrapped System.out
 * collects every UnitySendMessage line into replies, which reply, replyTo and awaitReply search.
 * stop() must run last: it restores System.out, tears down the stack and ends the helper process.
 */
package com.solratec.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solratec.opencore.ZSSplashActivity;
import com.solratec.sdkserver.SdkServer;
import com.solratec.util.PropertiesUtil;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * The host around the app under Robolectric, as a person and Android would be: it starts the app
 * the way the launcher does, keeps the activity stack (starting what the app starts, handing
 * results back, dropping what finishes), and does what a person does: tap, answer a permission
 * request, press back, look at the screen. Used by the game console and by the tests.
 */
public class Device {
    /**
     * Names the helper process, finds the launcher intent and view ids, and decides in open()
     * whether a started activity belongs to the app.
     */
    public static final String PACKAGE = "com.valnovio.qkagamemobile.bydjz.uc";

    /** Every line the game was sent through UnityPlayer.UnitySendMessage, in order. */
    public final List<String> replies = Collections.synchronizedList(new ArrayList<>());
    /** Every intent the app started that opened something outside it. */
    public final List<Intent> openedOutside = new ArrayList<>();
    /**
     * The head is the top: push and peek work on the first element, and every scan from the head
     * goes top-down. Entries for apps outside have no controller or activity.
     */
    private final LinkedList<Entry> stack = new LinkedList<>();
    /**
     * Permission requests already answered, keyed by identity: the shadow keeps returning an
     * activity's last request, so without this the same one would be answered again.
     */
    private final Map<Object, Boolean> answered = new IdentityHashMap<>();
    /**
     * The System.out in place before this device, written to directly and restored by stop().
     */
    private final PrintStream out;
    private Process process;
    private Application app;
    /** The SDK server stand-in the app talks to. */
    public SdkServer server;
    /** Called with each activity the app opens, before its onCreate (calls a game makes before the app's first events). */
    public java.util.function.Consumer<Activity> beforeCreate;

    /**
     * One stack slot. requestCode stays -1 for a plain start; external holds the intent text of an
     * outside entry, which has no controller; requester is the entry that was on top when this one
     * opened and gets its result.
     */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Activity activity;
        String external;
        Entry requester;
        Intent intent;
        int requestCode = -1;
    }

    /**
     * True for the console: the server keeps the port from the settings, and the settings stay as
     * shipped.
     */
    private boolean asConfigured;

    /** The console's device: the server on the port that the app's urlConfig names. */
    public static Device asConfigured() {
        Device device = new Device();
        device.asConfigured = true;
        return device;
    }

    public Device() {
        // Replaces System.out for the whole JVM: each byte still goes to the old stream, and each
        // complete line beginning with UnitySendMessage is added to replies. The Device has to
        // exist before the app prints, and stop() has to restore the stream.
        out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            private final java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                out.write(b);
                if (b == '\n') {
                    String text = line.toString(java.nio.charset.StandardCharsets.UTF_8);
                    if (text.startsWith("UnitySendMessage ")) {
                        // trim drops a trailing carriage return or spaces; text with no final
                        // newline is never checked.
                        replies.add(text.trim());
                    }
                    line.reset();
                } else {
                    line.write(b);
                }
            }

            @Override
            public void flush() {
                out.flush();
            }
        }, true, java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Starts the SDK server stand-in, then the app as Android does: the process named after the
     * package, the application, the launcher activity (the splash), then what it starts. Returns
     * the game's activity.
     */
    public UnityPlayerActivity start() throws Exception {
        // The server, and for tests the settings pointing at it, are in place before anything of
        // the app runs.
        server();
        // First pass, with app still null: clears static state of an earlier app before the new
        // application is created.
        forgetEarlierApp();
        // cat with no input stays alive, and exec -a names it after the package, so reading
        // /proc/<pid>/cmdline for the pid handed to the app gives the package name. This needs
        // bash and /proc.
        process = new ProcessBuilder("bash", "-c", "exec -a " + PACKAGE + " cat").start();
        java.nio.file.Path cmdline = java.nio.file.Paths.get("/proc/" + process.pid() + "/cmdline");
        while (!new String(java.nio.file.Files.readAllBytes(cmdline)).startsWith(PACKAGE)) {
            Thread.sleep(5); // bash has not yet become the named process
        }
        // From here the app sees the helper's pid as its own.
        ShadowProcess.setPid((int) process.pid());
        // With lazy loading on, this call creates the application.
        app = RuntimeEnvironment.getApplication();
        // Second pass: the new application exists, so only static Context fields are pointed at
        // it.
        forgetEarlierApp();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("zsopencore.")) { // a setting given for this run, e.g. -Dzsopencore.isUpdate=true
                // substring(11) drops the 11 characters of "zsopencore.", so zsopencore.isUpdate
                // is set as isUpdate on the loaded settings.
                PropertiesUtil.getPropertiesInstance().setProperty(name.substring(11), System.getProperty(name));
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        Entry splash = new Entry();
        // setup() takes the splash through create, start and resume; whatever it starts is opened
        // by the settle() calls inside idleUntil.
        splash.controller = Robolectric.buildActivity(ZSSplashActivity.class, launch).setup();
        splash.activity = splash.controller.get();
        stack.push(splash);
        // Up to 10 s of looper time for an unfinished UnityPlayerActivity to appear anywhere on
        // the stack.
        idleUntil(() -> game() != null, 10000);
        if (game() == null) {
            throw new IllegalStateException("the splash started no game activity");
        }
        return game();
    }

    /**
     * Classes whose static state outlives one app in the test JVM (Robolectric keeps one sandbox
     * for all tests of a class). A new app gets them as a new process would: singletons and
     * activities dropped before it is created (not the ones it creates), the application context
     * pointing at the new application.
     */
    private static final String[] STATIC_HOLDERS = {
            "com.unity3d.player.UnityPlayerActivity", "com.ts.agree_sdk.PCApiFactory",
            "com.solratec.opencore.ZSApplication", "com.solratec.opencore.ZSOpenCore",
            "com.solratec.opencore.ZSOpenCoreImpl", "com.solratec.opencore.InvokeHelper",
            "com.solratec.opencore.ZSSplashActivity", "com.solratec.util.ZSSharedPreferencesUtil",
            "com.solratec.common.ZSVersions", "com.solratec.common.ZSDataCache",
            "com.solratec.zsopensdk.ZSOpenSdk", "com.solratec.zsopensdk.ZSController", "com.solratec.zsopensdk.ZSPay",
            "com.solratec.zschannel.ChannelUtil", "com.solratec.zschannel.ZSChannel",
            "com.solratec.zscommon.ZSDataCache", "com.solratec.zscommon.ZSUserBeanMgr",
            "com.solratec.plugin.ZSPlugin", "com.solratec.plugin.ZSActionMgr", "com.solratec.plugin.ZSTfUtil", "com.solratec.plugin.advert.ZSPluginAdvert",
            "com.solratec.db.ZSSQLiteHelper", "com.solratec.zslog.ZSLogTaskReporter",
    };

    /**
     * Static, since the classes' state lives as long as the JVM; it stays false until the first
     * application has been created, so the first Device resets nothing.
     */
    private static boolean appStarted;

    /** The application that is about to be created, for code that keeps a context from before. */
    private static android.content.Context laterApp() {
        // Its base is null; only shared preferences and the package name are answered, and the
        // preferences are fetched from the current application at call time, so a context stored
        // before creation reaches the new application.
        return new android.content.ContextWrapper(null) {
            @Override
            public android.content.SharedPreferences getSharedPreferences(String name, int mode) {
                return RuntimeEnvironment.getApplication().getSharedPreferences(name, mode);
            }

            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        };
    }

    private void forgetEarlierApp() throws Exception {
        // The first Device's two calls only set the flag: app is null on the first, leaving it
        // false, and the created app sets it true on the second. Every later start runs both
        // passes below.
        if (!appStarted) {
            appStarted = app != null;
            return;
        }
        for (String name : STATIC_HOLDERS) {
            Class<?> cls = Class.forName(name, false, getClass().getClassLoader());
            for (java.lang.reflect.Field f : cls.getDeclaredFields()) {
                int mod = f.getModifiers();
                // Only static, non-final fields are reset; instance fields go with their objects.
                if (!java.lang.reflect.Modifier.isStatic(mod) || java.lang.reflect.Modifier.isFinal(mod)) {
                    continue;
                }
                f.setAccessible(true);
                Object value = f.get(null);
                if (value instanceof android.content.Context && !(value instanceof Activity)) {
                    // Before creation a Context field gets laterApp() when its declared type can
                    // hold a ContextWrapper, else null; after creation it gets the new
                    // application.
                    f.set(null, app != null ? app : f.getType().isAssignableFrom(android.content.ContextWrapper.class) ? laterApp() : null);
                } else if (app != null) {
                    continue; // once the new app is created, the rest is its own state
                } else if (value instanceof java.util.Collection) {
                    ((java.util.Collection<?>) value).clear();
                } else if (cls.isInstance(value) || value instanceof Activity || value instanceof ClassLoader) {
                    f.set(null, null);
                }
            }
        }
    }

    /**
     * The SDK server stand-in, started unless it runs; a test may set it up before the app starts.
     * The console's device uses the port that urlConfig names; for the tests it runs on a free port,
     * so that test runs and a console can run side by side, and the app's settings point at it.
     */
    public SdkServer server() throws Exception {
        if (server == null) {
            // Port 0 for the tests; the console's port comes from urlConfig.
            server = SdkServer.start(asConfigured ? serverPort() : 0);
            if (!asConfigured) {
                pointAppAtServer(server.port());
            }
        }
        return server;
    }

    /** The app's settings as the build ships them. */
    public static Properties settings() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = Device.class.getResourceAsStream("/assets/zsopencore.properties")) {
            settings.load(in);
        }
        return settings;
    }

    /** The port of the SDK server, from urlConfig in the app's settings (server type "ww"). */
    private static int serverPort() throws Exception {
        return new URL(new JSONObject(settings().getProperty("urlConfig")).getJSONObject("ww").getString("api")).getPort();
    }

    /**
     * For the tests: the server runs on a free port, so that test runs and a console can run side
     * by side; the app's settings (which the host loads once) point urlConfig at it.
     */
    private static void pointAppAtServer(int port) throws Exception {
        Properties settings = settings();
        settings.setProperty("urlConfig", settings.getProperty("urlConfig").replaceAll("127\\.0\\.0\\.1:\\d+", "127.0.0.1:" + port));
        java.lang.reflect.Field loaded = com.solratec.util.PropertiesUtil.class.getDeclaredField("properties");
        loaded.setAccessible(true);
        // Replaces PropertiesUtil's static properties field, so the settings the app reads are
        // this edited copy.
        loaded.set(null, settings);
    }

    /** Ends the process started for the app. */
    public void stop() {
        // Restored first, so nothing printed during teardown is added to replies.
        System.setOut(out);
        for (Entry e : stack) {
            if (e.controller != null) {
                try {
                    // Each live activity goes through pause, stop and destroy; one already past
                    // those steps throws, which is ignored.
                    e.controller.pause().stop().destroy();
                } catch (RuntimeException ignored) {
                    // already paused or stopped
                }
            }
        }
        stack.clear();
        if (process != null) {
            // Ends the cat process that carries the package name.
            process.destroy();
        }
    }

    public UnityPlayerActivity game() {
        // Searches from the top and returns the topmost unfinished game activity, even when
        // another screen covers it.
        for (Entry e : stack) {
            if (e.activity instanceof UnityPlayerActivity && !e.activity.isFinishing()) {
                return (UnityPlayerActivity) e.activity;
            }
        }
        return null;
    }

    public Activity top() {
        // Null on an empty stack, and also when the top is an outside entry.
        return stack.isEmpty() ? null : stack.peek().activity;
    }

    /** The topmost dialog that shows, if any. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Latest shown first; only a dialog that still shows and belongs to the top activity
        // counts, so dialogs of covered activities are ignored.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && ownerOf(shown.get(i)) == top()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static Activity ownerOf(Dialog dialog) {
        android.content.Context c = dialog.getContext();
        // Themed contexts wrap the activity; unwrapping stops at the first Activity or at a
        // context that is not a wrapper.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The window a person sees: the topmost dialog's, or the top activity's. */
    public Window frontWindow() {
        Dialog d = dialog();
        if (d != null) {
            return d.getWindow();
        }
        return top() == null ? null : top().getWindow();
    }

    public View find(String idName) {
        // An id of 0 means not found: the app's ids are tried first, then the platform's, so
        // android ids work too. Only the front window is searched.
        int id = app.getResources().getIdentifier(idName, "id", PACKAGE);
        if (id == 0) {
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        Window w = frontWindow();
        View v = id == 0 || w == null ? null : w.getDecorView().findViewById(id);
        if (v == null) {
            throw new IllegalArgumentException("no view '" + idName + "' in the front window");
        }
        return v;
    }

    /** Taps a view of the front window; with a link number, that link (1-based) of its text. */
    public void tap(String idName, int link) {
        View v = find(idName);
        if (link <= 0) {
            v.performClick();
        } else {
            // A link tap needs a TextView whose text is Spanned; links are numbered in the order
            // getSpans returns them.
            CharSequence text = ((TextView) v).getText();
            ClickableSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class);
            if (link > spans.length) {
                throw new IllegalArgumentException("'" + idName + "' has " + spans.length + " links");
            }
            spans[link - 1].onClick(v);
        }
        // Runs queued work and opens whatever the tap started.
        settle();
    }

    /** Answers the pending permission request; false when none is pending. */
    public boolean answerPermissions(boolean grant) throws ReflectiveOperationException {
        // Going from the top down, the first activity with a request not yet answered is answered;
        // any others wait for another call.
        for (Entry e : stack) {
            if (e.activity == null) {
                continue;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(e.activity).getLastRequestedPermission();
            if (request == null || answered.containsKey(request)) {
                continue;
            }
            answered.put(request, true);
            String[] permissions = request.requestedPermissions;
            int[] results = new int[permissions.length];
            // A new int array is all 0, which is PERMISSION_GRANTED; the shadow application is
            // told too, so later permission checks agree.
            if (grant) {
                shadowOf(app).grantPermissions(permissions);
            } else {
                shadowOf(app).denyPermissions(permissions);
                java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            java.lang.reflect.Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            pending.setBoolean(e.activity, false); // the answer ends the request, as when Android delivers it
            // Delivered straight to the activity, then settle() runs what it posts or starts.
            e.activity.onRequestPermissionsResult(request.requestCode, permissions, results);
            settle();
            return true;
        }
        return false;
    }

    /** Presses the back key on the front window, or leaves an app outside this one. */
    public void back() {
        // An outside entry on top is left with RESULT_CANCELED, which its requester receives; no
        // key is sent.
        if (!stack.isEmpty() && stack.peek().external != null) {
            finish(stack.peek(), Activity.RESULT_CANCELED, null);
            return;
        }
        Dialog d = dialog();
        Window.Callback target = d != null ? d : top();
        if (target != null) {
            // Both halves of the press are sent, since back is acted on at key up.
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** Saves the front window as a PNG (needs Robolectric's native graphics). */
    public void screenshot(File file) throws Exception {
        View root = frontWindow().getDecorView();
        // Measured and laid out at exactly the display's size, so the picture covers the full
        // screen even if the window was never laid out.
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
    }

    /**
     * Runs the main looper, with its clock following real time, for up to the given time, and
     * keeps the activity stack in step; returns as soon as the condition holds.
     */
    public boolean idleUntil(BooleanSupplier done, long millis) {
        long start = System.currentTimeMillis();
        long last = start;
        while (true) {
            long now = System.currentTimeMillis();
            // The looper clock moves by the real time since the last pass, so delayed tasks run
            // once their real delay is up; the first pass moves 0 ms and runs only what is due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            // Every pass also opens started activities and drops finished ones.
            settle();
            if (done.getAsBoolean() || now - start >= millis) {
                // The condition is read again, so the result is false only when time ran out
                // without it; a 1000 ms limit allows roughly 100 passes of 10 ms sleep.
                return done.getAsBoolean();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with the condition's present value.
                return done.getAsBoolean();
            }
        }
    }

    /** Runs the main looper until a reply beyond the first {@code count} arrives, or time is up. */
    public String awaitReply(int count, long millis) {
        idleUntil(() -> replies.size() > count, millis);
        // The reply returned is the first one after count, at index count, whatever it says.
        return replies.size() > count ? replies.get(count) : null;
    }

    /**
     * Ticks the agreement's box, agrees and grants the permissions; returns the SDK's answer to its
     * init (null if none came within 5 s).
     */
    public String agree() throws ReflectiveOperationException {
        tap("checkbox", 0);
        tap("yes", 0);
        // Counted after the taps, so the answer returned is the first reply after the permissions
        // are granted.
        int before = replies.size();
        answerPermissions(true);
        return awaitReply(before, 5000);
    }

    /** The game signs in ({"type":2}); returns the openId of the login it is answered. */
    public String login() throws Exception {
        // The reply's Result is itself a JSON string, parsed again for openId.
        return new JSONObject(reply("OnLogin", () -> game().login("Lua", "OnLogin", "k", "{\"type\":2}")).getString("Result")).getString("openId");
    }

    /** A call of the game's, or a step of the player's. */
    public interface Call {
        void run() throws Exception;
    }

    /** Makes the call and returns the reply to it that is addressed to this method or event name (see replyTo). */
    public JSONObject reply(String name, Call call) throws Exception {
        // Replies from before the call are skipped, so an earlier reply with the same name does
        // not match.
        int from = replies.size();
        call.run();
        return replyTo(name, from);
    }

    /** Makes the call; returns the Result of the reply to it (see reply), checked to carry the given code. */
    public String result(String name, int code, Call call) throws Exception {
        JSONObject reply = reply(name, call);
        org.junit.Assert.assertNotNull("no reply to " + name, reply);
        // Fails the test when no reply came or when its Code differs.
        org.junit.Assert.assertEquals(code, reply.getInt("Code"));
        return reply.getString("Result");
    }

    /**
     * Runs the main looper until a reply after the first {@code from} is addressed to this method
     * or event name (up to 5 s); returns that reply, or null.
     */
    public JSONObject replyTo(String name, int from) {
        // A one-element array lets the lambda keep what it found; each pass rescans from index
        // from and stops at the first match, which is the earliest one.
        JSONObject[] found = new JSONObject[1];
        idleUntil(() -> {
            for (int i = from; i < replies.size() && found[0] == null; i++) {
                String line = replies.get(i);
                try {
                    // Each line holds JSON from its first brace on; MethodName is matched, or
                    // EventName when MethodName is absent. A line that does not parse ends the
                    // wait with an exception carrying that line.
                    JSONObject reply = new JSONObject(line.substring(line.indexOf('{')));
                    if (name.equals(reply.optString("MethodName", reply.optString("EventName")))) {
                        found[0] = reply;
                    }
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(line, e);
                }
            }
            return found[0] != null;
        }, 5000);
        return found[0];
    }

    /** Starts what the app asked to start, and drops what has finished. */
    public void settle() {
        // Runs everything due now before looking at starts and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = true;
        while (changed) {
            changed = false;
            // Opening or finishing can start or finish more, so this repeats until a round changes
            // nothing. Each start is read from the for-result queue, which carries the request
            // code (-1 for a plain start), and the same start is taken off the plain queue too.
            ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
            if (started != null) {
                shadowOf(app).getNextStartedActivity();
                open(started.intent, started.requestCode);
                changed = true;
            }
            // A copy, since finish() removes entries from the stack.
            for (Entry e : new ArrayList<>(stack)) {
                if (e.activity != null && e.activity.isFinishing()) {
                    finish(e, shadowOf(e.activity).getResultCode(), shadowOf(e.activity).getResultIntent());
                    changed = true;
                }
            }
        }
    }

    private void open(Intent intent, int requestCode) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            return; // answered with answerPermissions
        }
        // The top at the time of the start becomes the requester that gets the result.
        Entry requester = stack.peek();
        Entry entry = new Entry();
        entry.requester = requester;
        entry.intent = intent;
        entry.requestCode = requestCode;
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        // Inside only when the intent resolves to an activity of this package; anything else is
        // recorded in openedOutside and is stacked, as an outside entry, only when a result is
        // expected.
        boolean inside = info != null && PACKAGE.equals(info.activityInfo.packageName);
        if (!inside) {
            out.println("(opened outside the app: " + intent + ")");
            openedOutside.add(intent);
            if (requestCode < 0) {
                return;
            }
            entry.external = intent.toString();
        }
        if (requester != null && requester.controller != null && !requester.activity.isFinishing()) {
            // The covered activity is paused and stopped but kept; finish() resumes it when this
            // one leaves.
            requester.controller.pause().stop();
        }
        if (inside) {
            try {
                Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
                entry.controller = Robolectric.buildActivity(cls, intent);
                if (beforeCreate != null) {
                    // Runs on the built activity before its create, so calls made there come
                    // before its first events.
                    beforeCreate.accept(entry.controller.get());
                }
                // setup() takes the new activity through to resumed.
                entry.controller.setup();
                entry.activity = entry.controller.get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        stack.push(entry);
    }

    private void finish(Entry entry, int resultCode, Intent data) {
        // Noted before removal: only a finished top hands the screen back to the entry below.
        boolean wasTop = stack.peek() == entry;
        stack.remove(entry);
        if (entry.controller != null) {
            entry.controller.pause().stop().destroy();
        }
        Entry requester = entry.requester;
        // A result goes back only for a start with a request code whose requester is still on the
        // stack.
        if (entry.requestCode >= 0 && requester != null && stack.contains(requester)) {
            shadowOf(requester.activity).receiveResult(entry.intent, resultCode, data);
        }
        if (wasTop && !stack.isEmpty() && stack.peek().controller != null && !stack.peek().activity.isFinishing()) {
            // The new top, if it is a live activity, goes through restart and resume, as when it
            // becomes visible again.
            stack.peek().controller.restart().resume();
        }
    }
}
