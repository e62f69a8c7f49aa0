package com.telritix.quabevo;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import backend.BackendServer;

/**
 * The README's start command: starts the backend stand-in, then the app from its launcher
 * activity, prints the texts on the screen it reaches, saves that screen as
 * target/screenshots/start.png and stops the backend.
 *
 *     mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        try {
            Activity screen = AppScreens.launch().top();
            System.out.println("Screen: " + screen.getClass().getName());
            for (String text : AppScreens.texts(screen)) {
                System.out.println("  " + text);
            }
            File png = AppScreens.screenshot(screen, new File("target/screenshots/start.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            BackendServer.stop();
        }
    }
}
