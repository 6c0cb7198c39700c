/*
 * URL handler that opens the video screen for one entity, passing the entity's playable video url
 * as the "url" extra. The url given to handle is not what gets played.
 */
package com.cyvotia.app654206.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.web.UrlHandler;

final class VideoLaunchHandler implements UrlHandler {
    public VideoLaunchHandler(WebViewActivity webViewActivity, Context context, Entity entity) {
        activity = webViewActivity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle(String url) {
        Intent intent = new Intent(context, VideoViewActivityNew.class);
        intent.putExtra("url", entity.getPlayableVideoUrl());
        activity.startActivity(intent);
    }

    final WebViewActivity activity;
    private Context context;
    private Entity entity;
}
