/*
 * Download session that is reported once: after it is sent, it is marked sent and kept instead of
 * removed.
 */
package com.cyvotia.app654206.session;

import android.content.Context;

import java.io.IOException;

public class NewDownload extends Session {
	public NewDownload() {
		super("download",SessionType.DOWNLOAD);
	}
	
	/**
	 * Stores the sent marker, rewrites the file and returns false, so the stored file stays in
	 * place.
	 */
	@Override
	public final boolean deleteFile(Context context) throws IOException {
		attributes.put("sent","true");
		writeToFile(context);
		return false;
	}
	
	@Override
	public final boolean shouldSend() {
		return !attributes.containsKey("sent");
	}
}
