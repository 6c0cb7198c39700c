package com.cyvotia.app654206;

import static com.cyvotia.app654206.FeedSectionJobsTest.openSection;
import static com.cyvotia.app654206.FeedSectionJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app654206.activity.MainActivity;
import com.cyvotia.app654206.activity.WebViewActivity;
import com.cyvotia.app654206.login.LoginActivity;
import com.cyvotia.app654206.messagepostage.MessagePostageActivity;
import com.cyvotia.app654206.phonegap.PhoneGapActivity;
import com.cyvotia.app654206.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app654206.phonegap.PhoneGapTabActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Jobs 10-13: login, the message form, the web section and banner ads. */
public class FormSectionJobsTest extends AppTestBase {

    /** Starts the app anew from the launcher with a fresh stored copy of the live config, edited in pairs (old, new). */
    Activity startWithConfig(String... edits) throws Exception {
        // The base is the server stub's own config file, so the app starts from the same document
        // the live server gives, changed only by the edits.
        String json = new String(Files.readAllBytes(new File("stubs/server/data/config/1.json").toPath()), StandardCharsets.UTF_8);
        // Edits go in pairs (old, new); an odd count throws on the last pair. Each pair replaces
        // every occurrence, and a pair whose old text is absent changes nothing without failing,
        // so the matching text must be spelled exactly as in the stub file.
        for (int i = 0; i < edits.length; i += 2)
            json = json.replace(edits[i], edits[i + 1]);
        // Written as config.json in the files dir, the local copy the live config source reads,
        // before releaseApp so the next start loads it.
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
        // Drops the app's held state so the launch below loads config again instead of reusing an
        // earlier start's.
        releaseApp();
        // The start goes through the splash; callers check with instanceof which activity it ends
        // on.
        return AppHost.follow(AppHost.launch(AppHost.launcherIntent()), 3000, 30000);
    }

    static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText(user);
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
        login.findViewById(R.id.login_activity_submission_button).performClick();
    }

    /**
     * Polls until the latest dialog is showing with exactly this message. Only the latest dialog
     * counts, so a newer dialog with other text keeps it waiting. String.valueOf turns a null
     * message into text instead of throwing.
     */
    static void untilDialogSays(String message) throws Exception {
        until(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
        });
    }

    /** The device's media store as the form meets it: scans a file to its own URI; a picked image row names a file. */
    public static class MediaStandIn extends ContentProvider {
        /**
         * Static so a test can set it before the form queries; null gives a row whose path is
         * null. It is shared by every test in the class, so each test that relies on it sets it
         * first.
         */
        static String pickedPath;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The argument is taken as a file path and the returned URI points at that same file,
            // so the form reads back what it wrote.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // One row whatever the URI, selection or order, with the value in the first requested
            // column, so the form finds pickedPath in whatever column it asks for first.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] { pickedPath });
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    Activity messageForm() throws Exception {
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);
        // a phone's id, read when the config loads again on the next start
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("phone-1");
        releaseApp();
        MainActivity main = startMain();
        openSection(main, "Message");
        // The Message section starts its own activity instead of showing in the main screen, so it
        // is launched here by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MessagePostageActivity.class.getName(), intent.getComponent().getClassName());
        return AppHost.launch(intent);
    }

    /** Attaches a picture through the attachment dialog's item (0 gallery, 1 camera); returns the picker's intent. */
    static Intent attach(Activity form, int item, Intent result) throws Exception {
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The picker's intent is read before the result is fed back, since receiveResult needs the
        // intent it answers. The result may be null: the camera writes to the file named in
        // EXTRA_OUTPUT instead.
        Intent picker = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, result);
        return picker;
    }

    static boolean attached(Activity form) {
        // Attachment is judged only by the indicator's visibility.
        return form.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility() == View.VISIBLE;
    }

    static void send(Activity form, String text) {
        ((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).setText(text);
        form.findViewById(R.id.message_postage_activity_submission_button).performClick();
    }

    static View banner(Activity activity) {
        LinearLayout marker = (LinearLayout) activity.findViewById(R.id.ad_marker);
        // Null unless the marker is visible with exactly one child, so an empty marker or one with
        // several children both read as no banner.
        return marker.getVisibility() == View.VISIBLE && marker.getChildCount() == 1 ? marker.getChildAt(0) : null;
    }

    static WebView findWebView(View view) {
        // Depth-first; the first WebView found wins, and a leaf that is not a WebView gives null.
        if (view instanceof WebView)
            return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void loginAskedByConfigPostsCredentialsAndOpensMainScreen() throws Exception {
        Activity login = startWithConfig("\"login\": false", "\"login\": true");
        assertTrue(login instanceof LoginActivity);

        logIn(login, "demo", "demo123");
        Activity main = AppHost.follow(login, 2000, 15000);
        assertTrue(main instanceof MainActivity);
        // Four rows, the four entries RulesTest reads from the stub's news.rss.
        assertEquals(4, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
    }

    @Test
    public void loginFailuresShowTheirOwnMessages() throws Exception {
        Activity login = startWithConfig("\"login\": false", "\"login\": true");
        logIn(login, "demo", "wrong");
        untilDialogSays(login.getString(R.string.login_activity_invalid_credentials_error_notification));
        // Rejected credentials clear the password and start nothing.
        assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());

        // Moving the login address to port 1 makes the request fail to connect, so the network
        // message shows rather than the rejection.
        login = startWithConfig("\"login\": false", "\"login\": true", "8642/login", "1/login");
        logIn(login, "demo", "demo123");
        untilDialogSays(login.getString(R.string.login_activity_network_error_notification));
        // A network failure keeps the password for another try.
        assertEquals("demo123", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
    }

    @Test
    public void messageSectionPostsTextAndCameraPhotoToItsUrl() throws Exception {
        Activity form = messageForm();
        byte[] photo = Files.readAllBytes(new File("stubs/server/data/media/square.png").toPath());
        // Item 1 is the camera; no result data is needed because the photo goes to the
        // EXTRA_OUTPUT file.
        Intent capture = attach(form, 1, null);
        assertTrue(attached(form));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes the photo where the form asked
        Files.write(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), photo);
        // the screen turns: the form is made anew from its saved state
        Bundle state = new Bundle();
        // Save, destroy, then rebuild with the same intent and the saved bundle; the attachment
        // must survive only through that bundle.
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(form, state);
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(form);
        form = Robolectric.buildActivity(MessagePostageActivity.class, form.getIntent()).setup(state).get();
        assertTrue(attached(form));
        send(form, "Pothole on Mill Lane");
        untilDialogSays(form.getString(R.string.message_postage_activity_success_notification));
        // A successful send clears the text.
        assertEquals("", ((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());

        // Record folders are numbered 1, 2, and so on, so the newest is the folder named by their
        // count.
        File record = new File(server.getOutDir(), "messages/" + new File(server.getOutDir(), "messages").list().length);
        Properties fields = new Properties();
        fields.load(new InputStreamReader(new FileInputStream(new File(record, "fields.properties")), StandardCharsets.UTF_8));
        assertEquals("Pothole on Mill Lane", fields.getProperty("message"));
        // Id and name come from the stub's live config.
        assertEquals("1", fields.getProperty("application_id"));
        assertEquals("Town News (live)", fields.getProperty("application_name"));
        assertEquals("phone-1", fields.getProperty("device_id"));
        // The photo field names a file inside the record folder; its bytes must equal what the
        // camera wrote.
        assertTrue(java.util.Arrays.equals(photo, Files.readAllBytes(new File(record, fields.getProperty("photo")).toPath())));
    }

    @Test
    public void messageWithGalleryPictureGoneShowsItsOwnError() throws Exception {
        Activity form = messageForm();
        Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        MediaStandIn.pickedPath = null; // a picture that names no file attaches nothing
        attach(form, 0, picked);
        assertFalse(attached(form));
        // This file is never written, so the pick attaches but the picture is absent when sending.
        MediaStandIn.pickedPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.jpg").getPath();
        Intent pick = attach(form, 0, picked);
        assertTrue(attached(form));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        server.stop();
        send(form, "No picture after all");
        // With the server down, the send ends in the network error; the neutral button dismisses
        // it before the retry.
        untilDialogSays(form.getString(R.string.message_postage_activity_network_error_notification));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The field is replaced so later checks and teardown use the running server.
        server = AppHost.startServer();
        send(form, "No picture after all"); // another failure, with its own message
        untilDialogSays(form.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification));
        // A failed send keeps the typed text.
        assertEquals("No picture after all", ((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).getText().toString());
    }

    @Test
    public void webSectionShowsBundledAppInATabWithSectionsAndBanner() throws Exception {
        MainActivity main = startMain();
        openSection(main, "Web");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PhoneGapTabActivity.class.getName(), intent.getComponent().getClassName());
        Activity tab = AppHost.launch(intent);
        AppHost.run(200);

        assertEquals("Web", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
        // the tab holds the group that embeds the web page; the host cannot run a LocalActivityManager,
        // so the page is started as the group starts it: its class with the tab's extras
        Intent content = shadowOf(shadowOf(((TabActivity) tab).getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        assertEquals(PhoneGapActivityGroup.class.getName(), content.getComponent().getClassName());
        Activity page = AppHost.launch(new Intent(tab, PhoneGapActivity.class).putExtras(content.getExtras()));
        WebView web = findWebView(page.getWindow().getDecorView());
        // The bundled page loads from the app's assets with JavaScript on.
        assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(5, ((ListView) tab.findViewById(R.id.section_list)).getAdapter().getCount());
        assertTrue(banner(tab) instanceof ImageView);

        // an ad that never loads leaves nothing to take down when the tab closes
        main = (MainActivity) startWithConfig("\"ad_type\": \"debug\"", "\"ad_type\": \"none here\"");
        openSection(main, "Web");
        tab = AppHost.launch(shadowOf(main).getNextStartedActivity());
        assertNull(banner(tab));
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(tab);
    }

    @Test
    public void debugBannerShowsOnMainScreenAndEntryPage() throws Exception {
        MainActivity main = startMain();
        assertTrue(banner(main) instanceof ImageView);
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // Row 0 opens its entry page, which must carry a banner too.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(banner(AppHost.launch(intent)) instanceof ImageView);
    }

    @Test
    public void offlineStartShowsNoBannerAndTheNoConnectionView() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app is made to see itself offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // the splash waits its longest for a first section that cannot load
        Activity splash = AppHost.launch(AppHost.launcherIntent());
        // Waits for the splash to finish on its own.
        until(splash::isFinishing);
        Activity main = AppHost.follow(splash, 3000, 30000);
        assertTrue(main instanceof MainActivity);
        assertNull(banner(main));
        assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.error_text)).getText().toString());
    }
}
