/*
 * Runs the app once, under Robolectric with native graphics, and reports what it shows: AppHost
 * starts the launcher activity, the screen's class name and visible texts go to standard output,
 * and a PNG of the screen is written to target/start-screen.png. The finally block calls
 * host.stop() even when the launch or the screenshot throws.
 */
package com.talrivan.driver;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: starts the stand-ins, creates the app under Robolectric, launches the launcher
 * activity, prints which screen is showing with its visible texts, and saves a screenshot under target/.
 * Not a test (surefire's default includes leave it out); run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            Activity screen = host.launch();
            System.out.println("SCREEN: " + screen.getClass().getName());
            for (String text : AppHost.visibleTexts(screen)) {
                System.out.println("  TEXT: " + text);
            }
            // The path is relative, so it resolves against the working directory. Printing the
            // absolute path shows where the file actually landed.
            File png = AppHost.screenshot(screen, new File("target/start-screen.png"));
            System.out.println("SCREENSHOT: " + png.getAbsolutePath());
        } finally {
            host.stop();
        }
    }
}
