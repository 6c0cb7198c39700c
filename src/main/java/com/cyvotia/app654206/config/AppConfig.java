/*
 * Holds the app settings parsed from the config JSON: theme, modules keyed by URL, app identity,
 * host, ad, login and third-party keys. Most setters are protected, and because the class is
 * final, only classes in this package can call them; ConfigSource.load fills the object that way.
 * The remaining setters are public. Getters return stored values as they are, with no defaults
 * beyond the field initializers.
 */
package com.cyvotia.app654206.config;

import java.util.Map;

public final class AppConfig {
	private ThemeStyle theme = null;
	
	private ModuleEntry primaryModule = null;
	
	/**
	 * Ordered map from module URL to ModuleEntry as ConfigSource builds it; it is a raw type, so
	 * callers cast the values.
	 */
	private Map modules = null;
	
	private String displayName = null;
	
	/**
	 * Numeric id parsed from the application section's pk string; it is 0 until set.
	 */
	private int pk;
	
	/**
	 * Starts as an empty string rather than null, so a config that never reaches the build section
	 * still returns a string.
	 */
	private String buildPk = "";
	
	/**
	 * Device id from the telephony service, set before the JSON stream is opened; it may be null.
	 */
	private String deviceId = null;
	
	private String host = null;
	
 	private String adType = null;
 	
 	private String adTag = null;

 	/**
 	 * This and the other primitive flags stay false when load skips the key, because load ignores
 	 * the JSONException for that field.
 	 */
 	private boolean login;

 	private String loginUrl;

 	private boolean allowUntrustedSsl;
 	
	private String version = null;
	
	private String user = null;
 	private String consumerKey = null;
 	private String consumerSecret = null;
 	private String thirdPartyKey = null;
	/**
	 * Starts true, but load always overwrites it and uses false when the key is absent or JSON
	 * null.
	 */
	private boolean socializeEnabled = true;

	private String aduponDisplayType;

	private String urbanairshipAppKey;
	private String urbanairshipAppSecret;
 	
 	private String splashUrl;
	
	public ThemeStyle getTheme() {
		return theme;
	}

	protected void setTheme(ThemeStyle theme) {
		this.theme = theme;
	}

	public ModuleEntry getPrimaryModule() {
		return primaryModule;
	}

	protected void setPrimaryModule(ModuleEntry primaryModule) {
		this.primaryModule = primaryModule;
	}

	public String getDisplayName() {
		return displayName;
	}

	protected void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getPk() {
		return pk;
	}

	protected void setPk(int pk) {
		this.pk = pk;
	}

	public String getBuildPk() {
		return buildPk;
	}

	protected void setBuildPk(String buildPk) {
		this.buildPk = buildPk;
	}

	public String getDeviceId() {
		return deviceId;
	}

	protected void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getHost() {
		return host;
	}

	protected void setHost(String host) {
		this.host = host;
	}

	public String getAdType() {
		return adType;
	}

	protected void setAdType(String adType) {
		this.adType = adType;
	}

	public String getAdTag() {
		return adTag;
	}

	protected void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	/**
	 * Autoboxes the primitive field, so it never returns null even though the return type is
	 * Boolean.
	 */
	public Boolean getLogin() {
		return login;
	}

	protected void setLogin(boolean login) {
		this.login = login;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	protected void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	/**
	 * Like getLogin, this boxes a primitive, so callers get false rather than null when the key
	 * was absent.
	 */
	public Boolean isAllowUntrustedSsl() {
		return allowUntrustedSsl;
	}

	protected void setAllowUntrustedSsl(boolean allowUntrustedSsl) {
		this.allowUntrustedSsl = allowUntrustedSsl;
	}
	
	/**
	 * Iteration order follows the JSON modules array, which is why load treats the first value as
	 * the primary module.
	 */
	public Map getModules() {
		return modules;
	}
	
	protected void setModules(Map modules) {
		this.modules = modules;
	}
	
	public String getSplashUrl() {
		return splashUrl;
	}
	
	protected void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}

	public String getConsumerKey() {
		return consumerKey;
	}
	
	public void setConsumerKey(String consumerKey) {
		this.consumerKey = consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}
	
	public void setConsumerSecret(String consumerSecret) {
		this.consumerSecret = consumerSecret;
	}

	public String getThirdPartyKey() {
		return thirdPartyKey;
	}
	
	public void setThirdPartyKey(String thirdPartyKey) {
		this.thirdPartyKey = thirdPartyKey;
	}

	public boolean isSocializeEnabled() {
		return socializeEnabled;
	}
	
	public void setSocializeEnabled(boolean socializeEnabled) {
		this.socializeEnabled = socializeEnabled;
	}

	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}

	public String getUser() {
		return user;
	}
	
	public void setUser(String user) {
		this.user = user;
	}
	
	public String getAduponDisplayType() {
		return aduponDisplayType;
	}
	
	protected void setAduponDisplayType(String aduponDisplayType) {
		this.aduponDisplayType = aduponDisplayType;
	}

	public String getUrbanairshipAppKey() {
		return urbanairshipAppKey;
	}
	
	protected void setUrbanairshipAppKey(String urbanairshipAppKey) {
		this.urbanairshipAppKey = urbanairshipAppKey;
	}
	
	public String getUrbanairshipAppSecret() {
		return urbanairshipAppSecret;
	}
	
	protected void setUrbanairshipAppSecret(String urbanairshipAppSecret) {
		this.urbanairshipAppSecret = urbanairshipAppSecret;
	}

}
