/*
 * Runs ConsoleSession through JUnit, prints the stack trace of every failure to standard error,
 * and exits with status 0 only when every test passed, so a calling script can tell the outcome.
 */
package com.solratec.console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The game console: plays the part of the game that calls UnityPlayerActivity. It runs
 * {@link ConsoleSession} under Robolectric, which starts the app and reads the game's calls from
 * standard input (see README.md).
 */
public class GameConsole {
    public static void main(String[] args) {
        Result result = new JUnitCore().run(ConsoleSession.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
