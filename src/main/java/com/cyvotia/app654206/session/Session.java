/*
 * Persisted record of one app session, with start and end times, a type and a string attribute
 * map. toMap writes the times and type into the attribute map that gets stored. fromMap loads all
 * entries back and parses the times and type from them. start stamps the start time and clears the
 * end time.
 */
package com.cyvotia.app654206.session;

import com.cyvotia.app654206.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {
	/**
	 * -1 means unset; fromMap also restores -1 when a timestamp entry is absent.
	 */
	private long startTime = -1;
	private long endTime = -1;
	
	private boolean started = false;
	private SessionType type = SessionType.OPEN;
	protected final Map<String,String> attributes = new HashMap<String,String>();

	protected Session(String id) {
		super(id);
	}
	
	public Session(String id, SessionType type) {
		super(id,"session_");
		this.type = type;
	}
	
	public Session(SessionType type) {
		// The id is the lowercased type name plus the current milliseconds; for example, OPEN at
		// 12345 ms gives "open12345".
		this(type.name().toLowerCase()+System.currentTimeMillis(),type);
	}
	
	/**
	 * Returns the attribute map itself rather than a copy, so later changes to the attributes show
	 * through.
	 */
	@Override
	public final Map<String,String> toMap() {
		attributes.put("startTimeMS",String.valueOf(startTime));
		attributes.put("endTimeMS",String.valueOf(endTime));
		attributes.put("sessionType",type.name());
		
		return attributes;
	}
	
	@Override
	public final void fromMap(Map map) {
		Map<String,String> m = map;
		// Subclass attributes, such as a download's sent marker, come back with the rest.
		attributes.putAll(m);
		// A malformed number throws NumberFormatException, which is not caught here.
		startTime = m.get("startTimeMS") == null ? -1 : Long.parseLong(m.get("startTimeMS"));
		endTime = m.get("endTimeMS") == null ? -1 : Long.parseLong(m.get("endTimeMS"));
		
		String type = m.get("sessionType");
		if (type != null) {
			// An unknown type name falls back to OPEN.
			try { this.type = SessionType.valueOf(type); } catch (Exception e) { e.printStackTrace(); this.type = SessionType.OPEN; }
		}
	}
	
	public final long getStartTime() {
		return startTime;
	}
	
	public final void start() {
		startTime = System.currentTimeMillis();
		endTime = -1;
		started = true;
	}
	
	public boolean shouldSend() {
		return true;
	}
	
	public final SessionType getType() { return type; }
}
