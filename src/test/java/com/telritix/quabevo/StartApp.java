package com.telritix.quabevo;

import android.app.Activity;

import com.telritix.quabevo.room.room.Rooms;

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
 * target/screenshots/start.png and stops the backend. With a seed user's phone number
 * (-Dphone="+966 500000001"), that user then signs in through the phone sign-in, as a new install
 * does (the language picker answered with the default app's language), and home, once its lists
 * had 3 s to load, is printed and saved as target/screenshots/home.png too.
 *
 *     mvn -q test -Dtest=StartApp [-Dphone="+966 500000001"]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        try {
            show(AppScreens.launch().top(), "start.png");
            String phone = System.getProperty("phone");
            if (phone != null && !phone.isEmpty()) {
                String[] number = phone.trim().split("\\s+", 2);
                AppScreens screens = SignIns.home(number[0], number[1], Rooms.ARABIC);
                long loaded = System.currentTimeMillis() + 3000;
                screens.waitUntil(() -> System.currentTimeMillis() > loaded);
                show(screens.top(), "home.png");
            }
        } finally {
            BackendServer.stop();
        }
    }

    private static void show(Activity screen, String name) throws Exception {
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppScreens.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = AppScreens.screenshot(screen, new File("target/screenshots/" + name));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
