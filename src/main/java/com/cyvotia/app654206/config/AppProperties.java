/*
 * Process-wide key/value settings read once from the asset app.conf. load parses the file under a
 * lock and sets a flag, so later calls do nothing. Getters read from the loaded Properties and
 * apply per-type defaults; called before load, they see an empty set and return those defaults.
 */
package com.cyvotia.app654206.config;

import android.content.Context;

import com.cyvotia.app654206.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {
	private static final AppProperties instance = new AppProperties();
	
	private final Properties properties = new Properties();
	
	private boolean loaded = false;
	
	public static final AppProperties getInstance() {
		return instance;
	}
	
	/**
	 * Blank counts as missing here. getProperty(key) and getInt do not do this: they return or
	 * parse whatever is stored.
	 */
	public String getProperty(String key, String defaultValue) {
		String value = properties.getProperty(key);
		return !StringUtil.isBlank(value) ? value : defaultValue;
	}
	
	public String getProperty(String key) {
		return properties.getProperty(key);
	}
	
	public String getPropertyOrDefault(String key, String defaultValue) {
		String val = getProperty(key);
		return !StringUtil.isBlank(val) ? val : defaultValue;
	}
	
	public float getFloat(String key) {
		String val = getProperty(key);
		return val == null ? 0f : Float.parseFloat(val);
	}
	
	public int getInt(String key, int defaultValue) {
		String val = getProperty(key);
		return val != null ? Integer.parseInt(val) : defaultValue;
	}
	
	public long getLong(String key, long defaultValue) {
		String val = getProperty(key);
		return val != null ? Long.parseLong(val) : defaultValue;
	}
	
	public boolean isSecureLogin() {
		return getBoolean("login.secure");
	}
	
	/**
	 * A missing key gives true, so isSecureLogin is on unless app.conf says otherwise. Any stored
	 * value other than "true", ignoring case, gives false.
	 */
	public boolean getBoolean(String key) {
		String val = getProperty(key);
		return val == null ? true : Boolean.parseBoolean(val);
	}
	
	public synchronized void load(Context context) throws IOException {
		if (!loaded) {
			InputStream stream = null;
			
			try {
				stream = context.getAssets().open("app.conf");
				properties.load(stream);
			}
			finally {
				if (stream != null) stream.close();
			}

			loaded = true;
		}
	}
}
