package com.cyvotia.app654206.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.R;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.socialize.SocializeHelper;
import com.cyvotia.app654206.util.StringUtil;
import com.cyvotia.app654206.web.LinkWebViewClient;
import com.cyvotia.app654206.web.UrlLauncher;

/**
 * The entry page: the entry's content in a web view, with links that play its audio or video or
 * show its map, the audio bar and a banner ad.
 */
public class WebViewActivity extends BaseActivity {

    Entity entry;
    AudioPlayer audioPlayer;
    SeekBar audioSeekBar;
    boolean audioBarVisible = false;
    final UrlLauncher linkHelper = new UrlLauncher();
    View adView;

    /**
     * Shows the audio bar.
     */
    static void showAudioBar(WebViewActivity activity) {
        activity.findViewById(R.id.audio_player).setVisibility(View.VISIBLE);
        activity.audioBarVisible = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any failure while building the page is logged, and the activity stays up with whatever
        // was set before it.
        try {
            String url = getIntent().getExtras().getString("url");
            String entryUrl = getIntent().getExtras().getString("entry_url");
            String caption = getIntent().getExtras().getString("caption");

            setContentView(SocializeHelper.showActionBar(this, R.layout.webview_activity, url, entryUrl, caption));

            // The entry is looked up by both the feed URL and the entry URL.
            entry = ManagerRegistry.getInstance().getFeedService().getFeedStore().findEntity(url, entryUrl);

            /*
             * The audio bar
             */
            audioPlayer = new AudioPlayer(this, url);
            audioSeekBar = (SeekBar) findViewById(R.id.audiobar_seekbar);
            // The player both follows playback and handles drags of the seek bar.
            audioSeekBar.setOnSeekBarChangeListener(audioPlayer);
            // Play and pause share one listener; which of the two is visible follows the player's
            // state.
            findViewById(R.id.audiobar_play).setOnClickListener(new WebViewAudioPlayClickListener(this));
            findViewById(R.id.audiobar_pause).setOnClickListener(new WebViewAudioPlayClickListener(this));
            findViewById(R.id.audiobar_stop).setOnClickListener(new WebViewStopClickListener(this));

            /*
             * The banner ad
             */
            LinearLayout adPlaceHolder = (LinearLayout) findViewById(R.id.ad_marker);
            // With ads off, adView stays null and onDestroy skips it.
            if (ManagerRegistry.getInstance().getAdManager().isAdsEnabled()) {
                adView = ManagerRegistry.getInstance().getAdManager().createAdView(this, adPlaceHolder);
                ManagerRegistry.getInstance().getAdManager().loadAd(adView, new BannerAdListener(this, adPlaceHolder));
            }

            /*
             * The entry, its links handled by the page's handlers
             */
            WebView webView = (WebView) findViewById(R.id.webview);
            webView.setWebViewClient(new LinkWebViewClient(new AudioPlayStartHandler(this),
                    new VideoLaunchHandler(this, this, entry), new MapLaunchHandler(this, this, entry),
                    new UrlLinkHandler(this)));
            // The entry's link is the base URL, so relative links and images in the content
            // resolve against it.
            webView.loadDataWithBaseURL(entry.getLink(), buildPage(entry), "text/html", "utf-8", null);
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * The entry's title and content (its summary when it has none); the content carries the
     * playaudio://, playvideo:// and showmap:// links.
     */
    private String buildPage(Entity entity) {
        StringBuilder html = new StringBuilder("<html><body>");
        // The title is HTML-escaped, while the body goes in as raw HTML so that its markup and
        // links work.
        if (!StringUtil.isBlank(entity.getTitle()))
            html.append("<h3>").append(TextUtils.htmlEncode(entity.getTitle())).append("</h3>");
        // For example, blank content with summary "Hi" gives the body "Hi"; when both are missing
        // the body is empty.
        String body = StringUtil.isBlank(entity.getContent()) ? entity.getSummary() : entity.getContent();
        if (body != null)
            html.append(body);
        return html.append("</body></html>").toString();
    }

    /**
     * Stops the audio and hides the bar.
     */
    final void hideAudioBar() {
        // Unlike close, stop pauses first, so the audio ends together with the bar.
        audioPlayer.stop();
        findViewById(R.id.audio_player).setVisibility(View.GONE);
        audioBarVisible = false;
    }

    @Override
    protected void onDestroy() {
        try {
            if (audioPlayer != null)
                audioPlayer.close();
            if (adView != null) {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null) {
                    // The ad is detached from its parent first, and a WebView ad is destroyed only
                    // after that removal.
                    parent.removeView(adView);
                    if (adView instanceof WebView)
                        ((WebView) adView).destroy();
                }
                adView = null;
            }
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
        }
        // This call sits outside the try, so the base teardown always runs, even after a failure
        // above.
        super.onDestroy();
    }
}
