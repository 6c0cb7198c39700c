/*
 * Accepts regular files whose names start with session_, except the one named exactly
 * session_download.
 */
package com.cyvotia.app654206.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
	public final boolean accept(File file) {
		String name = file.getName();
		return file.isFile() && name.startsWith("session_") && !name.equals("session_download");
	}
}
