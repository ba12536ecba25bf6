/*
 * Runs the game as an interactive shell inside a single Robolectric test. play() starts a Device,
 * then feeds each input line to step(), which either performs a person's action on the Device or,
 * in call(), finds a public method by name and word count, builds its arguments from the line and
 * from the game's own objects, and invokes it. After each step it runs the app's looper until
 * replies and listener callbacks have gone quiet, comparing heard() with the count taken before
 * the step. An error on one line is printed and the loop goes on; stop() runs once input ends.
 */
package com.solratec.console;

import android.content.Context;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One console session: starts the app, then reads one line per step from standard input. A line
 * names a public method of UnityPlayerActivity, or a full class name and a public method of that
 * class, and its arguments, separated by spaces, the last argument taking the rest of the line
 * ("" is an empty argument). The words tap ID [LINK], grant, deny, back and png FILE do what a
 * person does on the device. Lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleSession {
    /**
     * Created at the start of play(); every other method reaches the app through it.
     */
    private Device device;
    /**
     * Counts the calls received by the proxies from printing(); heard() adds it to the reply
     * count, so either kind of answer ends a wait.
     */
    private final AtomicInteger callbacks = new AtomicInteger();

    @Test
    public void play() throws Exception {
        device = Device.asConfigured();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's shared storage
            device.start();
            System.out.println("ready: UnityPlayerActivity is running");
            // Lets the game's start finish before the first line is read: up to 1.5 s for anything
            // to be heard, then until 500 ms pass quietly.
            awaitReplies(0, 1500);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    step(line);
                } catch (Exception e) {
                    // A reflective call wraps the called method's own exception; unwrapping prints
                    // that one.
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    System.out.println("error: " + cause);
                }
            }
        } finally {
            // Runs even when reading input fails, so System.out is restored and the helper process
            // ends.
            device.stop();
        }
    }

    private void step(String line) throws Exception {
        // The limit of 2 keeps the rest of the line whole, for call() to split and for png paths
        // that contain spaces.
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        // Taken before the step, so any reply the step causes, even during the action itself,
        // counts as new.
        int before = heard();
        switch (words[0]) {
            case "tap":
                String[] target = rest.split(" ");
                // A second word is the 1-based link: tap agreement 2 clicks the second link of
                // that view's text, and without it the view itself is clicked. A non-number throws
                // and is printed as an error.
                device.tap(target[0], target.length > 1 ? Integer.parseInt(target[1]) : 0);
                awaitReplies(before, 1000);
                return;
            case "grant":
            case "deny":
                if (!device.answerPermissions(words[0].equals("grant"))) {
                    System.out.println("no permission request is pending");
                }
                // The wait for a first reply is 3 s here, against 1 s after a tap or back.
                awaitReplies(before, 3000);
                return;
            case "back":
                device.back();
                awaitReplies(before, 1000);
                return;
            case "png":
                // No wait follows: the picture shows the screen as the last step left it.
                device.screenshot(new File(rest));
                System.out.println("saved " + rest);
                return;
            default:
                call(words[0], rest, before);
        }
    }

    /**
     * Calls a public method: of UnityPlayerActivity on the game's activity, or, when the name is a
     * full class name and a method, that class's (a static one directly, else on its getInstance()).
     * Parameters that the game hands in itself take no word: a Context gets the game's activity, a
     * FrameLayout a new one over the game's window, an interface a proxy that prints each call.
     */
    private void call(String name, String rest, int before) throws Exception {
        UnityPlayerActivity game = device.game();
        int dot = name.lastIndexOf('.');
        Class<?> cls = dot < 0 ? UnityPlayerActivity.class : Class.forName(name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        List<String> tokens = new ArrayList<>();
        for (String t : rest.isEmpty() ? new String[0] : rest.split(" ")) {
            tokens.add(t);
        }
        Method method = null;
        // Among public methods of this name, keeps the one with the most written words that does
        // not exceed the tokens; a method taking no words matches only an empty rest. Extra tokens
        // are fine because the last word takes the rest: login Lua OnLogin k {"a": 1} gives five
        // tokens, and a four-word login is picked over any shorter overload. Among overloads with
        // equal counts, the first that getMethods returns wins.
        for (Method m : cls.getMethods()) {
            int words = words(m);
            if (!m.getName().equals(methodName) || words > tokens.size() || (words == 0 && !tokens.isEmpty())) {
                continue;
            }
            if (method == null || words > words(method)) {
                method = m;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException(cls.getSimpleName() + " has no public " + methodName + " for " + tokens.size() + " arguments");
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int words = words(method);
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (written(types[i])) {
                // next counts written parameters; the last one joins every remaining token with
                // single spaces, so four words over tokens a b c d e give a, b, c and "d e".
                String text = ++next == words ? String.join(" ", tokens.subList(next - 1, tokens.size())) : tokens.get(next - 1);
                // A literal "" on the line is an empty argument, which convert then reads
                // according to its type.
                args[i] = convert("\"\"".equals(text) ? "" : text, types[i], method.getGenericParameterTypes()[i]);
            } else if (Context.class.isAssignableFrom(types[i])) {
                args[i] = game;
            } else if (types[i] == FrameLayout.class) {
                // The layer covers the whole window and is added before the call, so views the
                // method puts into it show over the game.
                FrameLayout layer = new FrameLayout(game);
                game.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                args[i] = layer;
            } else {
                args[i] = printing(types[i]);
            }
        }
        // A static method gets no target; a short name runs on the game's activity; an instance
        // method named with its class runs on what that class's static getInstance() returns,
        // which must exist.
        Object target = Modifier.isStatic(method.getModifiers()) ? null : dot < 0 ? game : cls.getMethod("getInstance").invoke(null);
        Object result = method.invoke(target, args);
        // A returning method gets 300 ms for a first reply after printing its result, a void one 3
        // s; either then waits until 500 ms pass with nothing heard.
        if (method.getReturnType() != void.class) {
            System.out.println("return: " + (result instanceof Object[] ? Arrays.deepToString((Object[]) result) : result));
            awaitReplies(before, 300);
        } else {
            awaitReplies(before, 3000);
        }
    }

    /** Whether a parameter is written in the line; the game hands in the others itself (see call). */
    private static boolean written(Class<?> type) {
        // Set is the one interface typed on the line, as a comma list; every other interface gets
        // a printing proxy instead.
        return !Context.class.isAssignableFrom(type) && type != FrameLayout.class && (!type.isInterface() || type == Set.class);
    }

    /** The number of words a method's arguments take. */
    private static int words(Method method) {
        int words = 0;
        for (Class<?> type : method.getParameterTypes()) {
            if (written(type)) {
                words++;
            }
        }
        return words;
    }

    /** The game's listener: prints each call it receives and answers false, 0 or null. */
    private Object printing(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            // equals, hashCode and toString are answered here by identity and a label, so the
            // proxy can sit in maps and be printed without counting as a callback.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0] : m.getName().equals("hashCode")
                        ? System.identityHashCode(proxy) : "the game's " + type.getSimpleName();
            }
            System.out.println("callback " + type.getSimpleName() + "." + m.getName() + " " + (args == null ? "[]" : Arrays.deepToString(args)));
            callbacks.incrementAndGet();
            // A one-element array of a primitive type holds that type's default, so the answer is
            // false or 0 boxed; void and object returns get null.
            return m.getReturnType().isPrimitive() && m.getReturnType() != void.class
                    ? Array.get(Array.newInstance(m.getReturnType(), 1), 0) : null;
        });
    }

    private static Object convert(String text, Class<?> type, Type generic) {
        if (type == int.class || type == Integer.class) {
            // A parse error throws and reaches play(), which prints it.
            return Integer.parseInt(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        }
        if (type == String.class) {
            return text;
        }
        if (type == Set.class) {
            // Commas split the words, keeping order and dropping repeats: a,b,a gives [a, b].
            // Empty text is tested first because splitting it would give one empty element.
            return new LinkedHashSet<>(text.isEmpty() ? List.of() : Arrays.asList(text.split(",")));
        }
        // Any other type is read as JSON against the generic parameter type, so a List<String>
        // parameter takes ["a","b"].
        return new Gson().fromJson(text, generic);
    }

    /** What the game has heard so far: the replies it was sent and the calls its listeners received. */
    private int heard() {
        // Both counts only grow, so a sum greater than one taken earlier means something new
        // arrived.
        return device.replies.size() + callbacks.get();
    }

    /** Runs the app until the replies to a step have come: quiet for a while after the last one. */
    private void awaitReplies(int before, long firstWithin) {
        // The first window is the caller's; every later one is 500 ms from the last thing heard.
        long deadline = System.currentTimeMillis() + firstWithin;
        int seen = before;
        while (true) {
            // A final copy for the lambda, since seen changes between rounds.
            final int count = seen;
            long left = deadline - System.currentTimeMillis();
            // A spent window returns at once; otherwise idleUntil runs the looper until something
            // new is heard, and false means the window passed quietly.
            if (left <= 0 || !device.idleUntil(() -> heard() > count, left)) {
                return;
            }
            seen = heard();
            // Each new reply restarts a 500 ms window: with a 3 s start and replies at 200 ms and
            // 600 ms, the wait ends near 1100 ms.
            deadline = System.currentTimeMillis() + 500;
        }
    }
}
