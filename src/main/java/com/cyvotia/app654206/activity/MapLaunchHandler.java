/*
 * URL handler that opens the map screen for one entity. It copies the entity's latitude, longitude
 * and title into the extras "lat", "long" and "caption", then starts the map activity from the web
 * view activity. The url argument plays no part.
 */
package com.cyvotia.app654206.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app654206.feed.components.Entity;
import com.cyvotia.app654206.web.UrlHandler;

final class MapLaunchHandler implements UrlHandler {
    public MapLaunchHandler(WebViewActivity webViewActivity, Context context, Entity entity) {
        activity = webViewActivity;
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void handle(String url) {
        Intent intent = new Intent(context, MapViewActivity.class);
        intent.putExtra("lat", entity.getGeoPointLat());
        intent.putExtra("long", entity.getGeoPointLong());
        intent.putExtra("caption", entity.getTitle());
        activity.startActivity(intent);
    }

    final WebViewActivity activity;
    private Context context;
    private Entity entity;
}
