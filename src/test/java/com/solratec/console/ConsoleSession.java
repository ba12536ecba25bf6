package com.solratec.console;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One console session: starts the app, then reads one line per step from standard input. A line
 * names a public method of UnityPlayerActivity and its arguments, separated by spaces, the last
 * argument taking the rest of the line ("" is an empty argument). The words tap ID [LINK], grant,
 * deny, back and png FILE do what a person does on the device. Lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConsoleSession {
    private Device device;

    @Test
    public void play() throws Exception {
        device = Device.asConfigured();
        try {
            device.start();
            System.out.println("ready: UnityPlayerActivity is running");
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
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    System.out.println("error: " + cause);
                }
            }
        } finally {
            device.stop();
        }
    }

    private void step(String line) throws Exception {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        int before = device.replies.size();
        switch (words[0]) {
            case "tap":
                String[] target = rest.split(" ");
                device.tap(target[0], target.length > 1 ? Integer.parseInt(target[1]) : 0);
                awaitReplies(before, 1000);
                return;
            case "grant":
            case "deny":
                if (!device.answerPermissions(words[0].equals("grant"))) {
                    System.out.println("no permission request is pending");
                }
                awaitReplies(before, 3000);
                return;
            case "back":
                device.back();
                awaitReplies(before, 1000);
                return;
            case "png":
                device.screenshot(new File(rest));
                System.out.println("saved " + rest);
                return;
            default:
                call(words[0], rest, before);
        }
    }

    private void call(String name, String rest, int before) throws Exception {
        UnityPlayerActivity game = device.game();
        List<String> tokens = new ArrayList<>();
        for (String t : rest.isEmpty() ? new String[0] : rest.split(" ")) {
            tokens.add(t);
        }
        Method method = null;
        for (Method m : UnityPlayerActivity.class.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() > tokens.size()
                    || (m.getParameterCount() == 0 && !tokens.isEmpty())) {
                continue;
            }
            if (method == null || m.getParameterCount() > method.getParameterCount()) {
                method = m;
            }
        }
        if (method == null) {
            throw new NoSuchMethodException("UnityPlayerActivity has no public " + name + " for " + tokens.size() + " arguments");
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            String text = i == types.length - 1 ? String.join(" ", tokens.subList(i, tokens.size())) : tokens.get(i);
            args[i] = convert("\"\"".equals(text) ? "" : text, types[i]);
        }
        Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : game, args);
        if (method.getReturnType() != void.class) {
            System.out.println("return: " + result);
            awaitReplies(before, 300);
        } else {
            awaitReplies(before, 3000);
        }
    }

    private static Object convert(String text, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(text);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(text);
        }
        return text;
    }

    /** Runs the app until the replies to a step have come: quiet for a while after the last one. */
    private void awaitReplies(int before, long firstWithin) {
        long deadline = System.currentTimeMillis() + firstWithin;
        int seen = before;
        while (true) {
            final int count = seen;
            long left = deadline - System.currentTimeMillis();
            if (left <= 0 || !device.idleUntil(() -> device.replies.size() > count, left)) {
                return;
            }
            seen = device.replies.size();
            deadline = System.currentTimeMillis() + 500;
        }
    }
}
