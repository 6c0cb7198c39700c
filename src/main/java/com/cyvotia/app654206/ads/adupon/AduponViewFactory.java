/*
 * createView only builds a blank WebView; the ad request is made in attachListener, which must get
 * that same view because it casts to WebView. attachListener reads settings and config from the
 * registry's config service and builds a slash-separated URL of prefixed segments. It stores that
 * URL in the shared adUrl field, then either wraps it in a script tag loaded as inline HTML or
 * loads it directly, by display type.
 */
package com.cyvotia.app654206.ads.adupon;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app654206.ads.AdListener;
import com.cyvotia.app654206.ads.AdViewFactory;
import com.cyvotia.app654206.ads.webview.AdWebViewClient;
import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.config.AppProperties;
import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.log2.LocationService;
import com.cyvotia.app654206.log2.LoggerService;
import com.socialize.util.StringUtils;

import java.net.URLEncoder;
import java.security.InvalidParameterException;

/**
 * Creates AdUpon ad views: a JavaScript-enabled WebView that loads an ad URL
 * assembled from the app's settings and configuration.
 */
public final class AduponViewFactory implements AdViewFactory {
	
	private final AduponUtils helper = new AduponUtils();
	
	String adUrl = null;

	public AduponViewFactory()
	{
	}

	@Override
	public final View createView(Activity activity, View oldView) {
		if (activity == null) {
			// A null activity throws at once; oldView is ignored, so a new view is made each call.
			throw new InvalidParameterException();
		}

		WebView adView = new WebView(activity);
		adView.getSettings().setJavaScriptEnabled(true);
		return adView;
	}

	@Override
	public final void attachListener(View v, AdListener listener) {

		// A view that is not a WebView throws ClassCastException here.
		WebView adView = (WebView) v;

		Context context = adView.getContext();

		AppProperties p = ManagerRegistry.getInstance().getConfig().getSettings();
		AppConfig c = ManagerRegistry.getInstance().getConfig().getConfig();

		StringBuilder sb = new StringBuilder();

		sb.append(p.getPropertyOrDefault("ads.adupon.url", "https://adproxy.mobi/mproxy/"));

		// frame or JS choice
		String urlDisplayType = c.getAduponDisplayType();
		// Null, empty or "js" in any case gives "j/"; any other value, say "FRAME", gives "f/".
		// The same rule later picks the loading method.
		if (!StringUtils.isEmpty(urlDisplayType) && !urlDisplayType.equalsIgnoreCase("JS")) {
			sb.append("f/");
		} else {
			sb.append("j/");
		}

		sb.append(p.getProperty("ads.adupon.network.id"));
		sb.append("/");
		sb.append(p.getProperty("ads.adupon.site.id"));
		sb.append("/0/");

		// fixed ad size
		sb.append("w.320/h.50/");

		// device id
		sb.append("d.");
		sb.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		sb.append("/");

		sb.append("mmn.");
		sb.append(Build.DEVICE);
		sb.append("/");

		// random number, app id and app name
		sb.append("rn.");
		// Math.random gives a value in [0, 1), e.g. "rn.0.4821…", so each request URL differs.
		sb.append(String.valueOf(Math.random()));

		int pk = c.getPk();
		sb.append("/");
		sb.append("aid.");
		sb.append(String.valueOf(pk));

		// The one-argument encode uses the platform default charset and turns spaces into '+', so
		// "My App" becomes "My+App".
		String appName = URLEncoder.encode(c.getDisplayName());
		sb.append("/");
		sb.append("app.");
		sb.append(appName);

		// append the last known location, if any
		LocationService loc = ManagerRegistry.getInstance().getLocation();
		// Latitude and longitude segments are added only when the service exists and has a last
		// fix; otherwise the URL ends after the app segment.
		if (loc != null) {
			Location l = loc.getLastLocation();
			if (l != null) {
				sb.append("/");
				sb.append("lt.");
				sb.append(l.getLatitude());
				sb.append("/");
				sb.append("lg.");
				sb.append(l.getLongitude());
			}
		}

		// Example result: base + "j/" + network + "/" + site +
		// "/0/w.320/h.50/d.<id>/mmn.<device>/rn.<r>/aid.<pk>/app.<name>/lt.<lat>/lg.<lng>/". Each
		// call overwrites adUrl.
		adUrl = sb.append("/").toString();
		
		if (adView != null && adUrl != null) {
			if (LoggerService.getLogger().isDebugEnabled()) {
				LoggerService.getLogger().debug(
						"Loading adupon url [" + adUrl + "]");
			}

			if (listener != null) {
				// With a null listener the view keeps its current client, and no load or failure
				// events are reported.
				adView.setWebViewClient(new AdWebViewClient(listener, adView
						.getContext()));
			}

			String displayType = ManagerRegistry.getInstance().getConfig()
					.getConfig().getAduponDisplayType();

			String html = "<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\""
					+ adUrl + "\"></script></div></body></html>";

			// Matches the rule at the "j/" choice: script-type URLs are embedded in a script tag,
			// frame-type URLs are opened as the page itself.
			if (StringUtils.isEmpty(displayType)
					|| displayType.equalsIgnoreCase("JS")) {

				adView.loadDataWithBaseURL("", html, "text/html", "utf-8",
						null);
			} else {

				adView.loadUrl(adUrl);
			}

		}

	}

}
