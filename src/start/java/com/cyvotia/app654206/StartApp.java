package com.cyvotia.app654206;

import android.app.Activity;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

/**
 * Starts the app the way its users do, from the manifest's launcher activity, with the server
 * replacement on this machine; prints the texts of the screen it reaches and saves a screenshot.
 * Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * One server for the whole class, started before any test and stopped after all of them.
     */
    private static StubServer server;

    /** The server runs before the app starts, as it does for the app's users. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // The screen counts as reached once no activity starts for 4 s. After 60 s the current top
        // is taken, whatever it is.
        Activity top = AppHost.follow(AppHost.launch(AppHost.launcherIntent()), 4000, 60000);
        System.out.println("Screen: " + top.getClass().getSimpleName());
        for (String text : AppHost.texts(top.getWindow().getDecorView()))
            System.out.println("  " + text);
        // Relative to the working directory.
        File shot = new File("target/screenshot.png");
        AppHost.screenshot(top, shot);
        System.out.println("Screenshot: " + shot.getPath());
    }
}
