/*
 * Delivers one session and returns true when delivery counts as done.
 */
package com.cyvotia.app654206.session;

public interface SessionSender {
	boolean send(Session session);
}
