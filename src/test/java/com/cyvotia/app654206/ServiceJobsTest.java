package com.cyvotia.app654206;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app654206.activity.MainActivity;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.session.NewDownload;
import com.urbanairship.AirshipConfigOptions;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

import server.StubServer;

/** Jobs 14, 15 and 21: usage sessions, push, crash reporting and analytics, and the social bar. */
@Config(shadows = { ServiceJobsTest.Analytics.class, ServiceJobsTest.Crashes.class, ServiceJobsTest.Push.class,
        ServiceJobsTest.PushRegistration.class })
public class ServiceJobsTest extends AppTestBase {

    /** What reached the push, crash reporting and analytics stand-ins, in order. */
    static final List<String> calls = new ArrayList<String>();

    // Records each call to the four overloads of a as one text entry. The event overload keeps
    // only the APP_ID parameter and the last overload keeps only the trace length, so the
    // assertions do not depend on the full trace.
    @Implements(com.flurry.android.e.class)
    public static class Analytics {
        @Implementation
        protected static void a(Context context, String key) { calls.add("session " + key); }
        @Implementation
        protected static void a(Context context) { calls.add("session end"); }
        @Implementation
        protected static void a(String event, Map<String, String> params) { calls.add(event + " " + params.get("APP_ID")); }
        @Implementation
        protected static void a(String message, String trace, String type) { calls.add(type + " " + message + " " + trace.length()); }
    }

    // Records only the id given to init and the APP_ID of the metadata, the parts the tests
    // compare.
    @Implements(com.crittercism.app.Crittercism.class)
    public static class Crashes {
        @Implementation
        protected static void init(Context context, String id, String key, String secret) { calls.add("crashes " + id); }
        @Implementation
        protected static void setMetadata(JSONObject data) { calls.add("metadata " + data.optString("APP_ID")); }
    }

    // takeOff is replaced, so only the production key the app passed in is recorded.
    @Implements(com.urbanairship.UAirship.class)
    public static class Push {
        @Implementation
        protected static void takeOff(Application app, AirshipConfigOptions options) { calls.add("push " + options.productionAppKey); }
    }

    @Implements(com.urbanairship.push.PushManager.class)
    public static class PushRegistration {
        @Implementation
        protected static void enablePush() { calls.add("push enabled"); }
    }

    private final Instrumentation lifecycle = ShadowInstrumentation.getInstrumentation();

    @After
    public void forgetCalls() {
        // calls is static and shared by every test, so it must be emptied after each one or its
        // entries would break the next test's ordered comparison.
        calls.clear();
    }

    /** The kinds of the session records that the server has received since the given count. */
    private static List<String> received(int since) throws Exception {
        // Each line holds one tab-separated record whose second field is its kind. A missing file
        // means nothing has arrived yet, so the loop runs over the empty list.
        File log = new File(server.getOutDir(), "sessions.log");
        List<String> kinds = new ArrayList<String>();
        for (String line : log.exists() ? Files.readAllLines(log.toPath()) : kinds)
            kinds.add(line.split("\t")[1]);
        // since is clamped to the size, so a count past the current end gives an empty list
        // instead of throwing.
        return kinds.subList(Math.min(since, kinds.size()), kinds.size());
    }

    // Polls up to 50 times 100 ms for count records, then runs 300 ms more so that an extra record
    // also shows up before the exact list is compared.
    private static List<String> receivedAfterWait(int since, int count) throws Exception {
        for (int i = 0; i < 50 && received(since).size() < count; i++)
            AppHost.run(100);
        AppHost.run(300);
        return received(since);
    }

    // Records still waiting to be sent are kept as session_open files in the app's files
    // directory.
    private static List<String> openRecordsOnDisk() {
        List<String> names = new ArrayList<String>();
        for (String name : RuntimeEnvironment.getApplication().getFilesDir().list())
            if (name.startsWith("session_open"))
                names.add(name);
        return names;
    }

    @Test
    public void sessionRecordsReachServerOncePerInstallAndOnOpen() throws Exception {
        // Only records that arrive after this count are compared, so earlier entries in the log do
        // not matter.
        int before = received(0).size();
        startMain();
        assertEquals(Arrays.asList("download", "session"), receivedAfterWait(before, 2));
        assertEquals(0, openRecordsOnDisk().size());
        NewDownload download = new NewDownload();
        download.readFromFile(RuntimeEnvironment.getApplication());
        assertFalse(download.shouldSend()); // its sent mark is read back

        // A second start on the same install adds a session record but no second download record.
        releaseApp();
        startMain();
        assertEquals(Arrays.asList("download", "session", "session"), receivedAfterWait(before, 3));
    }

    @Test
    public void sessionRecordsStayOnDiskWhileServerUnreachableAndGoOnNextResume() throws Exception {
        server.stop();
        // Taking the server's port and closing every connection makes each send fail at once
        // instead of waiting for a timeout.
        ServerSocket refusing = new ServerSocket(StubServer.DEFAULT_PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread closer = new Thread(() -> {
            try {
                while (true)
                    refusing.accept().close();
            } catch (IOException e) {
            }
        });
        // The accept loop ends only when the socket is closed, so a daemon thread cannot keep the
        // test run alive.
        closer.setDaemon(true);
        closer.start();
        MainActivity main;
        try {
            main = startMain();
            AppHost.run(1000);
        } finally {
            refusing.close();
            // The server is started again in finally, so later steps and tests have it even if the
            // start fails.
            server = AppHost.startServer();
        }
        assertEquals(1, openRecordsOnDisk().size());

        // Pausing and then resuming is enough to send the record kept on disk.
        lifecycle.callActivityOnPause(main);
        lifecycle.callActivityOnResume(main);
        assertEquals("session", receivedAfterWait(0, 1).get(0));
        assertEquals(0, openRecordsOnDisk().size());
    }

    @Test
    public void pushCrashReportingAndAnalyticsFollowStartResumeAndPause() throws Exception {
        MainActivity main = startMain();
        // The order is asserted: push is set up and enabled, then crash reporting gets metadata
        // with APP_ID 1, and only then does the session start and log SESSION.
        assertEquals(Arrays.asList("push local-push-key", "push enabled", "crashes local-crittercism-id", "metadata 1",
                "session local-flurry-id", "SESSION 1"), calls);
        calls.clear();
        lifecycle.callActivityOnPause(main);
        lifecycle.callActivityOnResume(main);
        // A pause ends the session and a resume opens a new one. Push and crash reporting are not
        // set up again.
        assertEquals(Arrays.asList("session end", "session local-flurry-id", "SESSION 1"), calls);
    }

    @Test
    public void errorsReachCrashReportingOnlyInsideAnalyticsSessionWithShortTrace() throws Exception {
        MainActivity main = startMain();
        calls.clear();
        // While the session is open, the error is recorded with its simple class name, its message
        // and a trace length of exactly 255.
        ErrorLogger.logException(new IllegalStateException("broken"));
        lifecycle.callActivityOnPause(main);
        // After the pause no session is open, so this error must not be recorded.
        ErrorLogger.logException(new IllegalStateException("unseen"));
        assertEquals(Arrays.asList("IllegalStateException broken 255", "session end"), calls);
    }

    @Test
    public void albumImagePageCarriesSocialBarWithItsCaption() throws Exception {
        MainActivity main = startMain();
        shadowOf((ListView) main.findViewById(R.id.section_list)).performItemClick(2);
        GridView grid = (GridView) main.findViewById(R.id.albumview);
        for (int i = 0; i < 100 && (grid.getAdapter() == null || grid.getAdapter().getCount() < 3); i++)
            AppHost.run(100);
        shadowOf(grid).performItemClick(0);
        Activity image = AppHost.launch(shadowOf(main).getNextStartedActivity());

        ViewGroup frame = (ViewGroup) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(frame.getChildAt(0).findViewById(R.id.album_image));
        assertEquals("Sunset over the bay", ((TextView) frame.getChildAt(frame.getChildCount() - 1)).getText().toString());
        File props = new File(RuntimeEnvironment.getApplication().getFilesDir(), "socialize.properties");
        assertTrue(new String(Files.readAllBytes(props.toPath())).contains("local-socialize-key"));
    }
}
