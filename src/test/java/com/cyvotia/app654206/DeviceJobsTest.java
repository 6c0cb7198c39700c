package com.cyvotia.app654206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.webkit.WebView;

import com.cyvotia.app654206.StorageJobsTest.Recorder;
import com.cyvotia.app654206.ads.adupon.AduponViewFactory;
import com.cyvotia.app654206.feed.FeedService;
import com.cyvotia.app654206.feed.components.Feed;
import com.cyvotia.app654206.image.cache.ImageCache;
import com.cyvotia.app654206.image.cache.ImageCacheRef;
import com.cyvotia.app654206.log2.ConnectionState;
import com.cyvotia.app654206.log2.LocationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 19 (connectivity) and 20 (location for ads), through the registry's services as the app starts them. */
public class DeviceJobsTest extends AppTestBase {

    /**
     * Loopback URLs, served by the server replacement that AppTestBase starts.
     */
    private static final String NEWS = "http://127.0.0.1:8642/feeds/news.rss";
    private static final String PODCAST = "http://127.0.0.1:8642/media/podcast.png";

    @Test
    public void connectivityChangesAreTrackedAndOfflineLoadsUseStoredData() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManagerRegistry registry = ManagerRegistry.getInstance();
        registry.start(app);
        registry.getDatabaseModule().start(app);
        FeedService feeds = registry.getFeedService().getFeedStore();
        ImageCache images = registry.getImageCache().getImageCache();
        assertEquals(4, ((Feed) load(feeds, NEWS).result).getEntries().size());
        // Requested once before the loop, so every request inside it follows a release.
        StorageJobsTest.request(images, PODCAST);
        for (int i = 0; i < 6; i++) { // its thumbnail let go and loaded again, more than five times
            ((ImageCacheRef) images.get(PODCAST)).release(app, false);
            assertEquals(Integer.valueOf(0x01000011), StorageJobsTest.request(images, PODCAST).code);
        }

        // Going offline takes both steps, airplane mode on and no active network, then the
        // broadcast for the registry's receiver to act on.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // The broadcast is delivered on the main looper, so the looper must run before the state
        // is read.
        AppHost.run(100);
        assertEquals(ConnectionState.AIRPLANE_MODE, registry.getConnectivityService().getState());

        assertEquals(4, ((Feed) load(feeds, NEWS).result).getEntries().size()); // from the database
        // Records only the request code; the message is ignored.
        Recorder unstored = new Recorder() {
            @Override
            public void onUpdate(Object message, Integer requestCode) {
                code = requestCode;
            }
        };
        // Loaded for the first time while offline.
        feeds.loadFeed("http://127.0.0.1:8642/feeds/updates.atom", unstored);
        await(unstored);
        assertEquals(Integer.valueOf(0x10001110), unstored.code);
        assertEquals(Integer.valueOf(0x01000010), // the kept thumbnail
                StorageJobsTest.request(images, PODCAST).code);
        ((ImageCacheRef) images.get(PODCAST)).release(app, true); // its files gone too
        assertEquals(Integer.valueOf(0x10001110), StorageJobsTest.request(images, PODCAST).code); // lost while offline
        // An image never requested in this test gets the same code as the thumbnail whose files
        // were removed.
        assertEquals(Integer.valueOf(0x10001110), StorageJobsTest.request(images, "http://127.0.0.1:8642/media/harbour.png").code);

        // Only airplane mode is turned back off; the active network stays null here.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.run(100);
        assertEquals(ConnectionState.CONNECTED, registry.getConnectivityService().getState());
        assertEquals(Integer.valueOf(0x01000001), StorageJobsTest.request(images, PODCAST).code); // fetched again
    }

    @Test
    public void lastNetworkLocationIsSentWithTheAduponAdRequest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ManagerRegistry.getInstance().start(app);
        // A network-provider fix. Its 51.5 and -0.125 reappear in the ad page as lt.51.5 and
        // lg.-0.125.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5);
        fix.setLongitude(-0.125);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Lets the location update reach the service on the main looper.
        AppHost.run(100);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AduponViewFactory ads = new AduponViewFactory();
        // A plain Activity hosts the ad view; no app screen is needed.
        WebView view = (WebView) ads.createView(activity, null);
        ads.attachListener(view, null);
        String page = shadowOf(view).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("http://127.0.0.1:8642/ad/j/1/1/0/w.320/h.50/"));
        assertTrue(page, page.contains("/lt.51.5/lg.-0.125/"));

        // Held before the stop, so its last location can still be read afterwards.
        LocationService location = ManagerRegistry.getInstance().getLocation();
        ManagerRegistry.getInstance().stop(app); // updates end with the service
        // A copy of the first fix with only the latitude changed, to 10.
        Location later = new Location(fix);
        later.setLatitude(10);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(later);
        AppHost.run(100);
        // Still the first fix: the stopped service got no update.
        assertEquals(51.5, location.getLastLocation().getLatitude(), 0);
    }

    private static Recorder load(FeedService feeds, String url) throws InterruptedException {
        Recorder r = new Recorder();
        feeds.loadFeed(url, r);
        await(r);
        return r;
    }

    /**
     * Up to 100 rounds of 100 ms looper time, at least 2 s of real time. On timeout it returns
     * with code still null, and the caller's assertion fails.
     */
    private static void await(Recorder r) throws InterruptedException {
        for (int t = 0; t < 100 && r.code == null; t++)
            AppHost.run(100);
    }
}
