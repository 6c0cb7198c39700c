/*
 * Opens a URL with an ACTION_VIEW intent, but only when some installed activity can handle it.
 */
package com.cyvotia.app654206.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UrlLauncher {
  public static boolean openUrl(Context context, String urlString) {
	Intent intent = resolveIntent(context, urlString);
	
	if (intent == null) {
		return false;
	} else {
		context.startActivity(intent);
	    return true;
	}
  }
  
  public static Intent resolveIntent(Context context, String urlString) {
	Uri uri = Uri.parse(urlString);
	
	Intent intent = new Intent();
	intent.setAction(Intent.ACTION_VIEW);
	intent.setData(uri);
	
	// Returns null when no activity resolves, so openUrl returns false instead of starting an
	// intent nothing can handle.
	if (intent.resolveActivity(context.getPackageManager()) == null) {
		return null;
	} else {
	 	return intent;
	}
  }
}
