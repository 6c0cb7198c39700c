package com.cyvotia.app654206.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ORM row for one feed; the parsed entries and the base URL travel with it but are not stored here.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

	/**
	 * The database assigns the id on insert; until then it is 0.
	 */
	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private String url;

	@DatabaseField
	private String title;

	@DatabaseField
	private Date lastUpdated;

	/**
	 * These fields are not database fields, so a feed read from the table has no base URL, no feed
	 * id and an empty entry list.
	 */
	private String baseUrl;
	private String feedId;
	/**
	 * This is a raw list of Entity; findByUrl casts each element, so anything else added fails
	 * there.
	 */
	private List entries = new ArrayList();

	public Feed() {
	}

	public final Entity findByUrl(String url) {
		for (Object entry : entries) {
			// A null url throws here, while entries with a null URL simply never match.
			if (url.equals(((Entity) entry).getUrl())) {
				return (Entity) entry;
			}
		}
		return null;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final Date getLastUpdated() {
		return lastUpdated;
	}

	public final void setLastUpdated(Date lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public final String getBaseUrl() {
		return baseUrl;
	}

	public final void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public final String getFeedId() {
		return feedId;
	}

	public final void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public final List getEntries() {
		return entries;
	}

	/**
	 * The given list itself is kept, so later changes to it show here.
	 */
	public final void setEntries(List entries) {
		this.entries = entries;
	}

	public final void addItem(Entity entity) {
		entries.add(entity);
	}
}
