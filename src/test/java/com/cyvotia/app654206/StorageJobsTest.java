package com.cyvotia.app654206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.feedcache.DatabaseHelper;
import com.cyvotia.app654206.image.cache.ImageCache;
import com.cyvotia.app654206.image.cache.ImageCacheRef;
import com.cyvotia.app654206.log2.DatabaseModule;
import com.cyvotia.app654206.net2.HttpDownloader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 17 (database) and 18 (image cache), through the registry's services as the app starts them. */
public class StorageJobsTest extends AppTestBase {

    /**
     * This exact string is the cache key that is checked again after the restart.
     */
    private static final String IMAGE = "http://127.0.0.1:8642/media/square.png";

    @Test
    public void databaseIsCreatedFromScriptUpgradedAndRetiredEntriesPrunedInBackground() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManagerRegistry.getInstance().start(app);
        DatabaseModule module = ManagerRegistry.getInstance().getDatabaseModule();
        module.start(app); // as the splash does
        SQLiteDatabase db = module.getHelper().getWritableDatabase();
        assertEquals(3, count(db, "SELECT name FROM sqlite_master WHERE type='table' AND name IN ('Feed','Entity','FeedEntity')"));
        assertEquals(1, count(db, "SELECT name FROM sqlite_master WHERE name='FeedEntity_feed_id'")); // the update script on top

        // 103 retired rows exceed the limit by three. The single status 0 row must survive, which
        // shows that only retired entries are trimmed.
        for (int i = 0; i < 103; i++)
            db.execSQL("INSERT INTO Entity (url, status) VALUES (?, 1)", new Object[] { "http://h/retired" + i });
        db.execSQL("INSERT INTO Entity (url, status) VALUES (?, 0)", new Object[] { "http://h/current" });
        module.stop(app);
        module.start(app); // each start prunes in the background to max.entries (100)
        db = module.getHelper().getWritableDatabase();
        // Pruning runs in the background, so this waits until the retired count moves off 103 and
        // then a little longer.
        for (int t = 0; t < 100 && count(db, "SELECT url FROM Entity WHERE status=1") == 103; t++)
            AppHost.run(100);
        AppHost.run(300);
        assertEquals(100, count(db, "SELECT url FROM Entity WHERE status=1"));
        assertEquals(1, count(db, "SELECT url FROM Entity WHERE status=0"));

        module.stop(app);
        // A fresh helper opened on the same file with version 2 must still find the index and all
        // 101 rows: 100 retired plus 1 current.
        DatabaseHelper newer = new DatabaseHelper(app, "cyvotia.db", 2);
        assertEquals(1, count(newer.getWritableDatabase(), "SELECT name FROM sqlite_master WHERE name='FeedEntity_feed_id'"));
        assertEquals(101, count(newer.getWritableDatabase(), "SELECT url FROM Entity"));
        newer.close();
    }

    @Test
    public void imageIsDownloadedOnceAndServedFromDiskAfterRestart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManagerRegistry.getInstance().start(app);
        ImageCache cache = ManagerRegistry.getInstance().getImageCache().getImageCache();
        assertEquals(Integer.valueOf(0x01000001), request(cache, IMAGE).code); // fetched from the server
        // A fetched image is also written to a non-empty file.
        assertTrue(((ImageCacheRef) cache.get(IMAGE)).getFile(app).length() > 0);

        ManagerRegistry.getInstance().stop(app); // saves the index
        ManagerRegistry.getInstance().start(app);
        cache = ManagerRegistry.getInstance().getImageCache().getImageCache();
        // The key is present only because stop saved the index.
        assertTrue(cache.getKeys().contains(IMAGE));
        Recorder again = request(cache, IMAGE);
        assertEquals(Integer.valueOf(0x01000011), again.code); // from the file on disk, not the server
        assertNotNull(((ImageCacheRef) again.result).getDrawable());

        // missing images are answered at once, however many: each refused answer frees its connection
        HttpDownloader http = new HttpDownloader(app);
        http.init(app);
        for (int i = 0; i < 3; i++)
            assertEquals(0x10000001, http.open("http://127.0.0.1:8642/media/missing.png", null).status);
        assertEquals(0x10001001, http.open("http://127.0.0.1:8642/media/a b.png", null).status); // an invalid URL
        http.release(app);
    }

    /**
     * Waits up to 100 rounds of 100 ms. On a timeout, code stays null and the caller's assertion
     * fails instead of hanging.
     */
    static Recorder request(ImageCache cache, String url) throws InterruptedException {
        Recorder r = new Recorder();
        cache.request(url, r);
        for (int t = 0; t < 100 && r.code == null; t++)
            AppHost.run(100);
        return r;
    }

    private static int count(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** Keeps the final result of a request. */
    static class Recorder implements ResultCallback {
        /**
         * volatile because a callback may set these from another thread while the test polls them.
         */
        volatile Integer code;
        volatile Object result;

        public void onMessage(String message) {
        }

        public void onError(Exception e, Integer requestCode) {
            // An error records only the request code and leaves result unset.
            code = requestCode;
        }

        public void onSuccess(Object result, Integer requestCode) {
            this.result = result;
            code = requestCode;
        }

        public void onUpdate(Object message, Integer requestCode) {
        }
    }
}
