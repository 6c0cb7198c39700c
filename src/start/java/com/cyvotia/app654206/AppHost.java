package com.cyvotia.app654206;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * The host's part of running the app under Robolectric: the server replacement on this machine,
 * the main looper, and each activity that the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the server replacement on the port that config.json names, waiting while another run
     * holds it; it keeps its records in a new folder.
     */
    public static StubServer startServer() throws Exception {
        // A fresh folder per run, so records from earlier runs never mix in.
        File records = Files.createTempDirectory("stub-server").toFile();
        // Retries every 100 ms while the port is taken, and rethrows the BindException after 3001
        // attempts, about 300 s of waiting. Other start failures are thrown at once.
        for (int i = 0; ; i++) {
            try {
                return StubServer.start(StubServer.DEFAULT_PORT, new File("stubs/server/data"), records);
            } catch (BindException e) {
                if (i == 3000)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    /** Runs the main looper for the given time, letting background tasks and threads work too. */
    public static void run(long millis) throws InterruptedException {
        // Looper time moves in 50 ms steps, so millis rounds up: run(120) idles 150 ms.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Each step also sleeps 10 ms of real time for other threads, so run(1000) takes at
            // least 200 ms.
            Thread.sleep(10);
        }
    }

    /** The launcher intent of the manifest. */
    public static Intent launcherIntent() {
        // Null when the manifest has no launcher activity.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; one without throws here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Follows the activities that the app starts from the given one, until none is started for
     * quietMillis or maxMillis have passed, both in real time (the splash waits in real time);
     * returns the top one.
     */
    public static Activity follow(Activity top, long quietMillis, long maxMillis) throws Exception {
        long start = System.currentTimeMillis();
        long lastStarted = start;
        // Real time bounds the wait, and each newly started activity restarts the quiet period.
        while (System.currentTimeMillis() - lastStarted < quietMillis && System.currentTimeMillis() - start < maxMillis) {
            run(100);
            // Taking the next started intent removes it, so each one is launched once.
            Intent next = shadowOf(top).getNextStartedActivity();
            // Intents without a component are passed over.
            if (next != null && next.getComponent() != null) {
                top = launch(next);
                lastStarted = System.currentTimeMillis();
            }
        }
        return top;
    }

    /** The texts of the shown text views, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view hides its whole subtree, which is skipped.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The window must be laid out first, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless; the quality value has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
