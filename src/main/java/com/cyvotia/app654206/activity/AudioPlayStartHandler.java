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
    public final void handle(String s) {
        // Runs before the player state is read, so the checks below see its effect.
        WebViewActivity.showAudioBar(activity);
        boolean flag = activity.audioPlayer.isPlaying();
        String s1 = activity.audioPlayer.getUrl();
        // True when the player holds no url or a url other than this entry's audio.
        boolean flag1 = false;
        // a different url than the one currently loaded in the player
        if(s1 == null || !activity.entry.getPlayableAudioUrl().equals(s1))
            flag1 = true;
        // Stops playback of some other url before this entry's audio is loaded.
        if(flag1 && flag)
            activity.audioPlayer.togglePlayback();
        // Skipped only when this entry's audio is already playing; otherwise shows the spinner,
        // hides play and pause (8 is GONE), resets both seek bar progress values to 0 and starts
        // play.
        if(!flag || flag1) {
            View view = activity.findViewById(R.id.audio_player);
            ImageView imageview = (ImageView)view.findViewById(R.id.audiobar_play);
            ImageView imageview1 = (ImageView)view.findViewById(R.id.audiobar_pause);
            ProgressBar progressbar = (ProgressBar)view.findViewById(R.id.audiobar_spinner);
            progressbar.setVisibility(0);
            imageview.setVisibility(8);
            imageview1.setVisibility(8);
            activity.audioSeekBar.setProgress(0);
            activity.audioSeekBar.setSecondaryProgress(0);
            activity.audioPlayer.play();
        }
    }

    final WebViewActivity activity;
}
