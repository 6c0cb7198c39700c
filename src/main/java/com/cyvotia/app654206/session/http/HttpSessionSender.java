/*
 * Reports sessions to a configured analytics host with HTTP GET requests. configure reads the
 * settings and builds two request URLs, one for download sessions and one for all other sessions.
 * send only reads those fields, so configure must run before it. Each send opens a fresh client,
 * treats status 200 as delivered and shuts the client's connections down afterwards.
 */
package com.cyvotia.app654206.session.http;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.config.AppConfig;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.session.Session;
import com.cyvotia.app654206.session.SessionSender;
import com.cyvotia.app654206.util.Md5Hex;
import com.cyvotia.app654206.util.StringUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

public final class HttpSessionSender implements SessionSender {
	private boolean enabled = true;
	private String downloadUrl,openUrl;
	
	public final void configure() {
		AppConfig config = ManagerRegistry.getInstance().getConfig().getConfig();
		// Sending is off when the session.enabled setting is false or no host is set, and send
		// then reports every session as sent.
		if (!ManagerRegistry.getInstance().getConfig().getSettings().getBoolean("session.enabled") || StringUtil.isEmptyOrNull(config.getHost())) {
			enabled = false;
		} else {
			String udid = config.getDeviceId();
			int pk = config.getPk();
			String buildId = config.getBuildPk();
			// The key is the uppercase MD5 hex of the fixed salt string followed by the device id
			// and pk.
			String key = Md5Hex.md5Hex("YOUR_SESSION_SALT"+udid+pk).toUpperCase();
			
			// Each URL is the host, then a path from settings or the default path, then the udid,
			// app, build and k query parameters.
			downloadUrl = config.getHost()+ManagerRegistry.getInstance().getConfig().getSettings().getProperty("download.url.root","/analytics/log_application_new_user")+"?udid="+udid+"&app="+pk+"&build="+buildId+"&k="+key;
			openUrl = config.getHost()+ManagerRegistry.getInstance().getConfig().getSettings().getProperty("session.url.root","/analytics/log_application_session")+"?udid="+udid+"&app="+pk+"&build="+buildId+"&k="+key;
		}
	}
	
	public final boolean send(Session session) {
		boolean sent = true;
		
		if (enabled) {
			// Starts false, so any status other than 200 leaves the session unsent.
			sent = false;
			
			DefaultHttpClient client = null;
			try {
				client = new DefaultHttpClient();
				
				String url = openUrl;
				// Only DOWNLOAD switches to the download URL; every other type uses the open URL.
				switch (session.getType()) {
					case DOWNLOAD: url = downloadUrl; break;
				}
				
				LoggerService.getLogger().info("Calling session api ["+url+"]");
				HttpGet get = new HttpGet(url);
								
				HttpResponse resp = client.execute(get);
				Integer statusCode = resp.getStatusLine().getStatusCode();
				
				if (statusCode == HttpStatus.SC_OK) {
					sent = true;
				} else {
					LoggerService.getLogger().warn("Session api responded with ["+statusCode+"].  Session will be queued");
				}
			} catch (IOException e) {
				// Network failures are rethrown unchecked instead of returned as false, so callers
				// get an exception.
				throw new RuntimeException(e);
			} finally {
				client.getConnectionManager().shutdown();
			}
		}
		
		return sent;
	}
}
