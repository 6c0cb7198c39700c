/*
 * Turns a JSON config document into an AppConfig. The final method load asks the subclass for a
 * stream through open, parses it, and fills the config field by field. It always hands the stream
 * back through close, passing the parsed JSON if every step succeeded and null otherwise. init
 * lets subclasses prepare state before load and does nothing here. Required keys throw out of
 * load, while each optional key is read in its own try block and keeps the field's default when
 * missing.
 */
package com.cyvotia.app654206.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.util.JsonUtil;
import com.cyvotia.app654206.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigSource {
	public void init(Context context) { }
	
	public final AppConfig load(Context context) throws IOException, JSONException {
		AppConfig config = new AppConfig();
		
		// getDeviceId needs the phone-state permission on Android and may return null on devices
		// without telephony.
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		config.setDeviceId(tm.getDeviceId());
		
		InputStream stream = null;
		JSONObject json = null;
		// Set only as the last step of the try block, so close can tell a complete parse from one
		// cut short by an exception.
		boolean complete = false;
		
		try {
			stream = open(context);
			json = JsonUtil.parseJson(stream);
			JSONObject application = json.getJSONObject("application");
			
			config.setHost(JsonUtil.getStringOrEmpty(json, "cyvotia_host").trim());
			// pk must parse as an int after trimming, or NumberFormatException propagates out of
			// load and no config is returned.
			config.setPk(Integer.parseInt(JsonUtil.getStringOrEmpty(application, "pk").trim()));
			config.setDisplayName(JsonUtil.getStringOrEmpty(application, "display_name").trim());
			config.setVersion(JsonUtil.getStringOrEmpty(application, "version_no").trim());
			config.setUser(JsonUtil.getStringOrEmpty(application, "user").trim());
			
			boolean socializeEnabled = false;
			// Absent or JSON null means disabled. Any other value must be a JSON boolean or the
			// string "true" or "false", or getBoolean throws.
			if (!application.has("socialize_enabled") || application.isNull("socialize_enabled")) {
				socializeEnabled = false;
			} else {
				socializeEnabled = application.getBoolean("socialize_enabled");
			}
			config.setSocializeEnabled(socializeEnabled);
			
			config.setConsumerKey(getStringOrNull(application, "socialize_consumer_key"));
			config.setConsumerSecret(getStringOrNull(application, "socialize_consumer_secret"));
			
			// Scans every entry, but only entries whose fields.company parses to 1 set the key, so
			// with several matches the last one wins. A non-numeric company throws out of load.
			if (json.has("third_party_auths") && !json.isNull("third_party_auths")) {
				JSONArray authList = json.getJSONArray("third_party_auths");
				if (authList.length() > 0) {
					for (int i = 0; i < authList.length(); i++) {
						JSONObject authObj = authList.getJSONObject(i);
						if (authObj.has("fields") && !authObj.isNull("fields")) {
							JSONObject authObjFields = authObj.getJSONObject("fields");
							if (authObjFields.has("company") && !authObjFields.isNull("company")) {
								String company = JsonUtil.getStringOrEmpty(authObjFields, "company").trim();
								if (company.length() > 0) {
									switch(Integer.parseInt(company)) {
									case 1:
										config.setThirdPartyKey(getStringOrNull(authObjFields,"key"));
										break;
									}
								}
							}
						}
					}
				}
			}
			
			// The configuration section is required, and so is build below; getJSONObject throws
			// JSONException if either is missing.
			JSONObject configuration = json.getJSONObject("configuration");
			
			config.setTheme(parseTheme(configuration));
			
			// Each optional field has its own catch, so one missing key does not skip the fields
			// after it.
			try { config.setSplashUrl(JsonUtil.getStringOrEmpty(application, "splash_url")); } catch(JSONException e) { } 
			try { config.setAdTag(JsonUtil.getStringOrEmpty(configuration, "ad_tag")); }		catch(JSONException e) { }
			try { config.setAdType(JsonUtil.getStringOrEmpty(configuration, "ad_type")); }	catch(JSONException e) { }
			try { config.setAduponDisplayType(JsonUtil.getStringOrEmpty(application, "adupon_display_type")); } 				catch(JSONException e) { }
			try { config.setLogin(configuration.getBoolean("login")); } 									catch(JSONException e) {}
			try { config.setLoginUrl(JsonUtil.getStringOrEmpty(configuration, "login_url")); } 			catch(JSONException e) {}
			try { config.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates")); } 	catch(JSONException e) {}
			try { config.setUrbanairshipAppKey(JsonUtil.getStringOrEmpty(application, "urbanairship_app_key")); } 	catch(JSONException e) {}
			try { config.setUrbanairshipAppSecret(JsonUtil.getStringOrEmpty(application, "urbanairship_app_secret")); } 	catch(JSONException e) {}
			
			JSONObject build = json.getJSONObject("build");
			// build.pk is required and is kept as a trimmed string, whereas application.pk is
			// parsed to an int.
			config.setBuildPk(build.getString("pk").trim());
			
			Map modules = parseModules(json);
			config.setModules(modules);
			
			// Because the map keeps array order, the primary module is the first entry that parsed
			// without error; with no modules it stays null.
			if (modules.size() > 0)
				config.setPrimaryModule((ModuleEntry)modules.values().iterator().next()); 
			complete = true;
		}
		finally {
			// Always called, even on failure; json is null unless the whole config was read from
			// it, which tells subclasses not to cache it.
			close(context, stream, complete ? json : null);
		}
		
		return config;
	}
	
	public abstract InputStream open(Context context) throws IOException;
	
	public abstract void close(Context context, InputStream stream, JSONObject json) throws IOException;
	
	/**
	 * Unlike optString, this returns null for both a missing key and a JSON null, and converts any
	 * other value with getString.
	 */
	private static String getStringOrNull(JSONObject json, String key) throws JSONException {
		return json.has(key) && !json.isNull(key) ? json.getString(key) : null; 
	}
	
	// Parses the "configuration" section of the JSON file
	private static ThemeStyle parseTheme(JSONObject configuration) throws JSONException {
		ThemeStyle theme = new ThemeStyle();
		
		// Every colour channel must be present as a decimal string, or parseInt throws out of
		// load. Example: 255, 128, 0 gives Color.rgb(255,128,0), the opaque colour 0xFFFF8000.
		int headerBg = Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"header_bg_red").trim()),
                				 Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"header_bg_green").trim()),
                				 Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"header_bg_blue").trim()));
		theme.setHeaderBg(headerBg);
		
		int headerTitleBg = Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"header_title_bg_red").trim()),
				                         Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"header_title_bg_green").trim()),
				                         Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"header_title_bg_blue").trim()));
		theme.setHeaderTitleBg(headerTitleBg);
		
		int sectionHeaderBg = Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"section_header_bg_red").trim()),
				                                Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"section_header_bg_green").trim()),
				                                Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"section_header_bg_blue").trim()));
		theme.setSectionHeaderBg(sectionHeaderBg);
		
		int rowDesc = Color.rgb(Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"row_desc_red").trim()),
				                   Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"row_desc_green").trim()),
				                   Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"row_desc_blue").trim()));
		theme.setRowDescColor(rowDesc);
		
		int r = Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"row_title_red").trim());
        int g = Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"row_title_green").trim());
        int b = Integer.parseInt(JsonUtil.getStringOrEmpty(configuration,"row_title_blue").trim());
        int rowTitle = Color.rgb(r, g, b);
        theme.setRowTitleColor(rowTitle);
        
        // Example: channels 12, 34, 56 produce the CSS-style string rgb(12,34,56), built from the
        // same row title values.
        String rgbString = "rgb"+"("+r+","+g+","+b+")";
        theme.setRgbString(rgbString);
		
		String headerImage = null;
		// A missing header_image is ignored, and a null or empty value leaves hasHeaderImage
		// false.
		try { headerImage = JsonUtil.getStringOrEmpty(configuration,"header_image"); } 	catch(JSONException e) { }
		boolean hasHeaderImage = false;
		if (!StringUtil.isEmptyOrNull(headerImage)) {
			theme.setHeaderImage(headerImage);
			hasHeaderImage = true;
		}
		theme.setHasHeaderImage(hasHeaderImage);
		
		return theme;
	}
	
	// Parses the "modules" section of the JSON file
	private static Map parseModules(JSONObject json) throws JSONException {
		// The modules array is required and throws if missing, whereas a bad entry inside it is
		// logged and skipped by the catch below.
		JSONArray tabs = json.getJSONArray("modules");
		int tabCount = tabs.length();

		// By default, the first tab is selected
		Map tabMap = new LinkedHashMap();
		
		for (int i = 0; i < tabCount; i++) {
			try {
		        JSONObject tab = tabs.getJSONObject(i);
		        
		        JSONObject fields = tab.getJSONObject("fields");
		        
				String name = optString(fields, "name");
				String url = optString(fields, "url");
				String type = optString(fields, "type");
				String css = optString(fields, "css_snippet");
				String js = optString(fields, "js_snippet");
 				// Keeps the text after the last slash as the icon name; for example,
 				// "a/b/icon.png" gives "icon.png". A missing icon makes optString return null, and
 				// the resulting exception lands in the catch, which drops that module.
 				String[] icons = optString(fields, "icon").toString().split("/");
				String icon = null;

				int arrlen = icons.length;
				 if (arrlen > 0) {
					 String filename = icons[arrlen - 1];
					 icon = filename;
				 }

				ModuleEntry entry = new ModuleEntry();
				entry.setIcon(icon);
				entry.setUrl(url);
				entry.setName(name);
				entry.setType(type);
				entry.setCss(css);
				entry.setJs(js);
				
				// Keyed by URL, so a later module with the same URL replaces the earlier entry's
				// value but keeps its position.
				tabMap.put(url, entry);
			}
			catch (Exception e) {
				ErrorLogger.logException(e);
			}
		}
		
		return tabMap;
	}
	
	/**
	 * Returns any present value in string form and null for a missing key. A JSON null gives the
	 * string "null", because org.json stores it as JSONObject.NULL.
	 */
	private static String optString(JSONObject obj, String key) {
		if (obj != null) {
			try {
				Object val = obj.get(key);
				return val != null ? val.toString() : null;
			}
			catch (JSONException e) {
				return null;
			}
		}
		
		return null;
	}
}
