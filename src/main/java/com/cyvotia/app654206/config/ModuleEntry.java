/*
 * Plain holder for one module from the config's modules array: display name, icon file name, URL,
 * type, and CSS and JS snippets. Each is stored as given and is null until set.
 */
package com.cyvotia.app654206.config;

public final class ModuleEntry {
	private String name = null;

	/**
	 * Only the part after the last slash of the configured icon path, as ConfigSource cuts it.
	 */
	private String icon = null;

	private String url = null;

	private String type = null;

	private String css = null;

	private String js = null;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCss() {
		return css;
	}

	public void setCss(String css) {
		this.css = css;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}
}
