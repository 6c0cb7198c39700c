package com.cyvotia.app654206;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app654206.activity.FeedLaunchActivity;
import com.cyvotia.app654206.activity.MainActivity;
import com.cyvotia.app654206.activity.WebViewActivity;
import com.cyvotia.app654206.media.audio.AudioService;
import com.cyvotia.app654206.overlay.MarkerOverlay;
import com.cyvotia.remote.AudioServiceRemote;
import com.cyvotia.remote.AudioServiceRemoteStub;
import com.google.android.maps.MapView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Jobs 7, 8, 9 and 16: the entry page's audio, video and map, and the way back from the audio notification. */
public class MediaJobsTest extends AppTestBase {

    /**
     * The primary feed on the local stub server; notification intents must carry this exact URL.
     */
    static final String FEED = "http://127.0.0.1:8642/feeds/news.rss";
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
    private AudioService service;

    /** The audio service runs in the app's process: a bind reaches it; players stream a minute of audio. */
    @Before
    public void audioServiceInProcess() {
        service = Robolectric.buildService(AudioService.class).create().get();
        // The binder of this one instance is what every bind to the component gets, so the app's
        // bind and the test's own onBind calls reach the same service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioService.class), service.onBind(null));
        // Every source lasts 60000 ms and prepares after 100 ms; seek bar values below are scaled
        // to this duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // Players are kept in creation order: get(0) is the first, and size counts how many were
        // made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Opens the entry page of the primary feed's entry at the given row. */
    private static WebViewActivity openEntry(int row) throws Exception {
        MainActivity main = startMain();
        shadowOf((ListView) main.findViewById(R.id.feedview)).performItemClick(row);
        return (WebViewActivity) AppHost.launch(shadowOf(main).getNextStartedActivity());
    }

    /** Taps a link of the page; returns the activity that it starts, if any. */
    private static Activity tapLink(Activity page, String url) throws Exception {
        WebView web = (WebView) page.findViewById(R.id.webview);
        // Calls the client's override as a tap on the link would; the run lets posted work finish
        // before the started activity is read.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        AppHost.run(500);
        Intent next = shadowOf(page).getNextStartedActivity();
        // Null when the link starts nothing.
        return next == null ? null : AppHost.launch(next);
    }

    private Notification audioNotification() {
        // The notification is found by its id; null once it has been removed.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(R.string.audio_service_started);
    }

    private static void tap(View view) throws Exception {
        view.performClick();
        AppHost.run(200);
    }

    private static void drag(SeekBar bar, int to) throws Exception {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Start, set, stop in that order, as a touch drag delivers them.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(to);
        listener.onStopTrackingTouch(bar);
        AppHost.run(200);
    }

    private static int icon(View image) {
        // The resource the drawable came from tells the play and pause icons apart.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void audioLinkPlaysInServiceWithNotificationAndBarControls() throws Exception {
        WebViewActivity page = openEntry(0);
        tapLink(page, "playaudio://podcast");
        View bar = page.findViewById(R.id.audio_player);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_pause).getVisibility());
        ShadowMediaPlayer player = players.get(0);
        // The link resolves to the entry's audio URL, the one RulesTest reads from the feed.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8642/media/clip.mp3"), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        // The notification leads back through FeedLaunchActivity with the feed and entry URLs that
        // notificationOpensItsEntryOnColdStart opens.
        Intent back = shadowOf(audioNotification().contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(FEED, back.getStringExtra("url"));
        assertEquals(FEED + "#podcast", back.getStringExtra("entry_url"));

        SeekBar seek = (SeekBar) page.findViewById(R.id.audiobar_seekbar);
        // Waits up to 50 × 200 ms = 10 s for playback to move the bar.
        for (int i = 0; i < 50 && seek.getProgress() == 0; i++)
            AppHost.run(200);
        assertTrue(seek.getProgress() > 0);

        tap(bar.findViewById(R.id.audiobar_pause));
        assertEquals(State.PAUSED, player.getState());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_play).getVisibility());
        // Pausing removes the notification and playing puts it back.
        assertNull(audioNotification());
        tap(bar.findViewById(R.id.audiobar_play));
        assertEquals(State.STARTED, player.getState());
        assertNotNull(audioNotification());

        drag(seek, 500);
        // The bar runs 0 to 1000 here: 500 of 1000 × 60000 ms = 30000 ms, allowed 1000 ms off.
        assertEquals(30000, player.getCurrentPositionRaw(), 1000);

        tap(bar.findViewById(R.id.audiobar_stop));
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(State.END, player.getState());
        assertNull(audioNotification());
        // Stop also stops the service.
        assertEquals(AudioService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void audioAlreadyPlayingIsNotRestartedAndOutlivesItsPage() throws Exception {
        WebViewActivity page = openEntry(0);
        tapLink(page, "playaudio://podcast");
        tapLink(page, "playaudio://podcast");
        // A second tap on the track already playing makes no new player.
        assertEquals(1, players.size());

        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(page);
        AppHost.run(500);
        // Destroying the page leaves playback, notification and service running.
        assertEquals(State.STARTED, players.get(0).getState());
        assertNotNull(audioNotification());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    @Test
    public void audioThatFailsToLoadLeavesBarOnPlayWithoutNotification() throws Exception {
        // Setting this URL as a source throws, so preparing never succeeds.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1:8642/media/clip.mp3"),
                new IOException("unreachable"));
        WebViewActivity page = openEntry(0);
        tapLink(page, "playaudio://podcast");
        View bar = page.findViewById(R.id.audio_player);
        assertEquals(View.GONE, bar.findViewById(R.id.audiobar_spinner).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.audiobar_play).getVisibility());
        assertNull(audioNotification());
        // another track asked for names the service's current track, not the one that never started
        AudioServiceRemote remote = AudioServiceRemoteStub.asInterface(service.onBind(null));
        // Arguments are feed URL, track URL, title and entry URL.
        remote.init(FEED, "http://127.0.0.1:8642/media/other.mp3", "Other", FEED + "#other");
        assertEquals("http://127.0.0.1:8642/media/other.mp3", remote.getCurrentUrl());
    }

    @Test
    public void videoLinkPlaysFullScreenWithControlsThatHide() throws Exception {
        Activity video = tapLink(openEntry(1), "playvideo://harbour");
        VideoView view = (VideoView) video.findViewById(R.id.video_view);
        ShadowVideoView shadow = shadowOf(view);
        assertEquals("http://127.0.0.1:8642/media/clip.mp4", shadow.getVideoURIString());
        // A buffering dialog shows until the video is prepared.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        shadow.setDuration(60000);
        shadow.getOnPreparedListener().onPrepared(null);
        AppHost.run(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(view.isPlaying());
        View controls = video.findViewById(R.id.video_controls);
        assertEquals(View.VISIBLE, controls.getVisibility());
        View play = video.findViewById(R.id.video_play);
        assertEquals(R.drawable.pause_icon, icon(play));

        tap(play);
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.play_icon, icon(play));
        tap(play);
        assertTrue(view.isPlaying());
        drag((SeekBar) video.findViewById(R.id.video_seekbar), 250);
        // 250 of 1000 × 60000 ms = 15000 ms.
        assertEquals(15000, view.getCurrentPosition());

        // Waits up to 8 s of wall time for the controls to hide by themselves.
        for (long end = System.currentTimeMillis() + 8000; controls.getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < end; )
            AppHost.run(100);
        assertEquals(View.INVISIBLE, controls.getVisibility());
        // Any touch on the video shows the controls again.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHost.run(200);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(video.findViewById(R.id.video_back));
        assertTrue(video.isFinishing());
    }

    @Test
    public void videoEndRewindsAndVideoErrorReplacesBufferingWithErrorDialog() throws Exception {
        Activity video = tapLink(openEntry(1), "playvideo://harbour");
        VideoView view = (VideoView) video.findViewById(R.id.video_view);
        AlertDialog buffering = (AlertDialog) ShadowDialog.getLatestDialog();
        view.seekTo(5000);
        // Completion rewinds from 5000 to 0 and shows the play icon.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertEquals(0, view.getCurrentPosition());
        assertEquals(R.drawable.play_icon, icon(video.findViewById(R.id.video_play)));

        // True means the error is handled: the buffering dialog closes and the error dialog
        // replaces it.
        assertTrue(shadowOf(view).getOnErrorListener().onError(null, 1, 0));
        assertFalse(buffering.isShowing());
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals("This video cannot be played.", shadowOf(error).getMessage().toString());
    }

    /** The address lookup: no geocoding service here, so it answers with the addresses a test gives. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Static and shared by the class's tests; a null found list is returned as null.
         */
        static List<Address> found;
        static double[] asked;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            asked = new double[] { latitude, longitude };
            return found;
        }
    }

    @Test
    @Config(shadows = Places.class)
    public void mapLinkShowsEntryPositionWithMarkerAndFindsAddress() throws Exception {
        Activity map = tapLink(openEntry(2), "showmap://square");
        MapView mapView = (MapView) map.findViewById(R.id.feed_map_view);
        assertEquals(1, mapView.getOverlays().size());
        assertEquals(1, ((MarkerOverlay) mapView.getOverlays().get(0)).size());
        // Private fields read by reflection. E6 means degrees × 1,000,000: 51.5007 gives 51500700
        // and -0.1246 gives -124600, allowed 1 off for rounding.
        Object centre = field(mapView, "center");
        assertEquals(51500700, (Integer) field(centre, "latitudeE6"), 1);
        assertEquals(-124600, (Integer) field(centre, "longitudeE6"), 1);

        Address address = new Address(Locale.UK);
        address.setFeatureName("Market Square");
        address.setAddressLine(0, "1 High Street");
        address.setLocality("Westminster");
        Places.found = Arrays.asList(address);
        Menu menu = new RoboMenu(map);
        assertTrue(map.onCreateOptionsMenu(menu));
        assertTrue(map.onOptionsItemSelected(menu.findItem(R.id.mnu_find_address)));
        Intent found = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, found.getAction());
        // Feature name, first address line and locality joined by spaces into the query of a geo
        // URI at 0,0.
        assertEquals("geo:0,0?q=Market Square 1 High Street Westminster", found.getData().toString());
        // The geocoder is asked with the entry's position in degrees.
        assertArrayEquals(new double[] { 51.5007, -0.1246 }, Places.asked, 1e-9);
    }

    @Test
    public void notificationOpensItsEntryOnColdStart() throws Exception {
        Intent intent = new Intent(app, FeedLaunchActivity.class).putExtra("url", FEED)
                .putExtra("entry_url", FEED + "#podcast");
        Activity launch = AppHost.launch(intent);
        Activity top = AppHost.follow(launch, 2000, 20000);
        assertTrue(top instanceof WebViewActivity);
        // On a cold start the launch activity finishes once it has opened the entry.
        assertTrue(launch.isFinishing());
        WebView web = (WebView) top.findViewById(R.id.webview);
        // The entry HTML is loaded with the entry URL as its base.
        assertEquals(FEED + "#podcast", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Morning podcast"));
    }

    private static Object field(Object owner, String name) throws Exception {
        // Only fields declared on the object's own class are found, not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
