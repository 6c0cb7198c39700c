package com.cyvotia.app654206;

import android.app.Activity;

import com.cyvotia.app654206.activity.MainActivity;
import com.cyvotia.app654206.feedcache.DatabaseManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Runs each test against the server replacement, started before the app as for its users; the
 * app's process-wide registry and database are let go after each test, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void releaseApp() throws Exception {
        ManagerRegistry.getInstance().stop(RuntimeEnvironment.getApplication());
        // Loads cut short by the stop end on their own threads and may register services beside the
        // set that the stop registers anew; a second stop leaves the next test one set.
        Thread.sleep(200);
        ManagerRegistry.getInstance().stop(RuntimeEnvironment.getApplication());
        // Last, after both stops of the registry.
        DatabaseManager.getInstance().release();
    }

    /**
     * Starts the app from its launcher activity and follows it to the main screen, however long the
     * splash waits (in real time, up to splash.max.ms when its preload fails).
     */
    protected static MainActivity startMain() throws Exception {
        Activity top = AppHost.launch(AppHost.launcherIntent());
        // Follows in rounds that end after 1 s without a new activity. New rounds begin until
        // about 30 s have passed, and one begun just before then may run 30 s more.
        for (long end = System.currentTimeMillis() + 30000; !(top instanceof MainActivity) && System.currentTimeMillis() < end; )
            top = AppHost.follow(top, 1000, 30000);
        // If the main screen was never reached, this cast throws ClassCastException and fails the
        // test.
        return (MainActivity) top;
    }
}
