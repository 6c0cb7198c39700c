package com.cyvotia.app654206.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app654206.R;
import com.cyvotia.app654206.web.UrlHandler;

/**
 * URL handler that starts playback of the entry's audio.
 */
final class AudioPlayStartHandler implements UrlHandler {
    AudioPlayStartHandler(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void handle(String url) {
        // Runs before the player state is read, so the checks below see its effect.
        WebViewActivity.showAudioBar(activity);
        boolean playing = activity.audioPlayer.isPlaying();
        String loadedUrl = activity.audioPlayer.getUrl();
        // True when the player holds no url or a url other than this entry's audio.
        boolean otherUrl = false;
        // a different url than the one currently loaded in the player
        if(loadedUrl == null || !activity.entry.getPlayableAudioUrl().equals(loadedUrl))
            otherUrl = true;
        // Stops playback of some other url before this entry's audio is loaded.
        if(otherUrl && playing)
            activity.audioPlayer.togglePlayback();
        // Skipped only when this entry's audio is already playing; otherwise shows the spinner,
        // hides play and pause, resets both seek bar progress values to 0 and starts
        // play.
        if(!playing || otherUrl) {
            View view = activity.findViewById(R.id.audio_player);
            ImageView playButton = (ImageView)view.findViewById(R.id.audiobar_play);
            ImageView pauseButton = (ImageView)view.findViewById(R.id.audiobar_pause);
            ProgressBar progressbar = (ProgressBar)view.findViewById(R.id.audiobar_spinner);
            progressbar.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.GONE);
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);
            activity.audioPlayer.play();
        }
    }

    final WebViewActivity activity;
}
