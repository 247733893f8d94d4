package com.cylanor.mohentry;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start command: runs AppLaunch, which hosts the app in Robolectric, then exits
 * (Volley and Glide leave threads behind).
 */
public class AppMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLaunch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
