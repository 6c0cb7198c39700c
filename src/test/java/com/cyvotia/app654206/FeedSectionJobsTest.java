package com.cyvotia.app654206;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app654206.activity.AlbumImageActivity;
import com.cyvotia.app654206.activity.MainActivity;
import com.cyvotia.app654206.activity.VideoViewActivityNew;
import com.cyvotia.app654206.activity.WebViewActivity;
import com.cyvotia.app654206.config.ModuleEntry;
import com.cyvotia.app654206.feed.FeedAdapter;
import com.cyvotia.app654206.image.cache.ImageCacheRef;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 2-6: feed and album sections, the section drawer, refresh and the entry page. */
public class FeedSectionJobsTest extends AppTestBase {

    /**
     * Polls in 100 ms looper steps for up to 20 s of real time. It then checks once more, so a
     * timeout fails with "timed out".
     */
    static void until(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.getAsBoolean(); )
            AppHost.run(100);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the named section in the drawer's list. */
    static void openSection(Activity main, String name) {
        // Matches the exact section name, and the first match is tapped.
        ListView list = (ListView) main.findViewById(R.id.section_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((ModuleEntry) list.getAdapter().getItem(i)).getName().equals(name)) {
                // getView builds a fresh row just for the click; the position doubles as the row
                // id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        throw new AssertionError("no section " + name);
    }

    static int shownView(Activity main) {
        // The id of the flipper's current child tells which content view is showing.
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    static FeedAdapter adapter(Activity main, int view) {
        return (FeedAdapter) ((AbsListView) main.findViewById(view)).getAdapter();
    }

    /**
     * Null unless the view is VISIBLE, so INVISIBLE and GONE both read as null.
     */
    static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    static boolean shows(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the intent the tap started, or null if it started none. A later call does not see
     * the same intent again.
     */
    static Intent tapEntry(Activity main, int view, int position) {
        AbsListView list = (AbsListView) main.findViewById(view);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void feedSectionListsStoredEntriesWithTheirDetailsAndMediaIcons() throws Exception {
        MainActivity main = startMain();
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // The first section opens in the feed view.
        assertEquals(R.id.feedview, shownView(main));
        assertEquals(4, list.getAdapter().getCount());

        // Rows are built without a recycled view, so each one reflects only its own entry.
        View podcast = list.getAdapter().getView(0, null, list);
        assertEquals("Morning podcast", text(podcast, R.id.entryTitle));
        assertEquals("Today's headlines in two seconds of sound.", text(podcast, R.id.entryDescription));
        assertEquals("Ann Reporter", text(podcast, R.id.authorName));
        // Only month and year are checked, so the rest of the date format may vary.
        assertTrue(text(podcast, R.id.pubDate).contains("May 2024"));
        assertTrue(shows(podcast, R.id.entryAudioIcon) && !shows(podcast, R.id.entryMovieIcon) && !shows(podcast, R.id.entryGeoIcon));
        View video = list.getAdapter().getView(1, null, list);
        assertTrue(!shows(video, R.id.entryAudioIcon) && shows(video, R.id.entryMovieIcon));
        // Row 3 is the map entry; row 2 is not checked.
        View map = list.getAdapter().getView(3, null, list);
        assertEquals("Library opening hours", text(map, R.id.entryTitle));
        assertTrue(shows(map, R.id.entryGeoIcon) && !shows(map, R.id.entryAudioIcon));

        // the thumbnail, once fetched, is shown on its row
        until(() -> shows(list.getAdapter().getView(0, null, list), R.id.entryIcon));
        // a thumbnail whose bitmap was let go is not shown but asked for again
        ((ImageCacheRef) ManagerRegistry.getInstance().getImageCache().getImageCache()
                .get("http://127.0.0.1:8642/media/podcast.png")).getDrawable().recycle();
        assertFalse(shows(list.getAdapter().getView(0, null, list), R.id.entryIcon));
    }

    @Test
    public void albumSectionShowsThumbnailGridAndTappedImageWithCaption() throws Exception {
        MainActivity main = startMain();
        openSection(main, "Photos");
        until(() -> shownView(main) == R.id.albumview);
        assertEquals(3, adapter(main, R.id.albumview).getCount());

        Intent intent = tapEntry(main, R.id.albumview, 1);
        assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = AppHost.launch(intent);
        ViewFlipper flipper = (ViewFlipper) page.findViewById(R.id.album_content_flipper);
        // Waits until the flipper leaves its first child, then expects the second.
        until(() -> flipper.getDisplayedChild() != 0);
        assertEquals(1, flipper.getDisplayedChild());
        assertNotNull(((ImageView) page.findViewById(R.id.album_image)).getDrawable());
        assertEquals("Boats in the harbour", ((TextView) page.findViewById(R.id.album_caption)).getText().toString());
    }

    @Test
    public void drawerListsSectionsAndBackReturnsToThePreviousOne() throws Exception {
        MainActivity main = startMain();
        ListView sections = (ListView) main.findViewById(R.id.section_list);
        assertEquals(5, sections.getAdapter().getCount());
        View row = sections.getAdapter().getView(1, null, sections);
        assertEquals("Updates", ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());

        openSection(main, "Updates");
        // The header text is polled because the section switch finishes on later looper turns.
        until(() -> "Updates".equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString()));
        FeedAdapter atom = adapter(main, R.id.feedview);
        assertEquals("Roadworks on the high street", ((com.cyvotia.app654206.feed.components.Entity) atom.getItem(0)).getTitle());

        // Back returns to the previous section first. Only a second back finishes the activity.
        main.onBackPressed();
        until(() -> "News".equals(((TextView) main.findViewById(R.id.slider_text)).getText().toString()));
        assertEquals("Morning podcast", ((com.cyvotia.app654206.feed.components.Entity) adapter(main, R.id.feedview).getItem(0)).getTitle());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void menuRefreshDownloadsTheSectionAgain() throws Exception {
        MainActivity main = startMain();
        Date loaded = adapter(main, R.id.feedview).getFeed().getLastUpdated();
        // A short real-time gap so the refreshed feed's update time is strictly later.
        Thread.sleep(20);

        assertTrue(shadowOf(main).clickMenuItem(R.id.mnu_refresh));
        // The progress indicator shows right after the tap, before any looper step.
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
        until(() -> main.findViewById(R.id.slider_progress).getVisibility() != View.VISIBLE);
        FeedAdapter adapter = adapter(main, R.id.feedview);
        assertTrue(adapter.getFeed().getLastUpdated().after(loaded));
        assertEquals(4, adapter.getCount());
        // The refresh control is shown again once loading ends.
        assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
    }

    @Test
    public void entryPageShowsContentAndRoutesItsLinks() throws Exception {
        MainActivity main = startMain();
        // Entry 1 is the video entry, whose page links to a clip.
        Intent intent = tapEntry(main, R.id.feedview, 1);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = AppHost.launch(intent);
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("A short clip from the harbour, shot this afternoon."));

        // The WebView client is called directly, as a tap on the link would call it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "playvideo://harbour");
        Intent video = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
        // The started player gets the clip's URL, not the playvideo link.
        assertEquals("http://127.0.0.1:8642/media/clip.mp4", video.getStringExtra("url"));

        // nothing on this device opens web links: an error dialog says so
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8642/feeds/updates.atom");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.url_link_error_message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void offlineSectionsShowStoredEntriesOrNoConnectionAndRefreshShowsAnError() throws Exception {
        MainActivity main = startMain();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the active network is removed; airplane mode stays off.
        shadowOf(cm).setActiveNetworkInfo(null);

        openSection(main, "Updates");
        // With no network, Updates gets the error view, while News below still lists its four
        // stored entries.
        until(() -> shownView(main) == R.id.errorview);
        assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());

        openSection(main, "News");
        until(() -> shownView(main) == R.id.feedview);
        assertEquals(4, adapter(main, R.id.feedview).getCount());

        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        // Refreshing offline shows the same message, in a dialog rather than the error view.
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
