/*
 * Session kinds; DOWNLOAD selects the HTTP sender's download endpoint.
 */
package com.cyvotia.app654206.session;

public enum SessionType {
	DOWNLOAD, OPEN
}
