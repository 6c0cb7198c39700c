/*
 * Stores a FilePersistable in the app's private files directory under prefix plus file name,
 * through Context.openFileOutput and openFileInput. getFile builds the same path from getFilesDir,
 * so deleteFile and exists work on that file.
 */
package com.cyvotia.app654206.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

	private String fileName;
	private File file;
	private String prefix;

	public InternalStoragePersistable(String aFileName) {
		this.prefix = "";
		this.fileName = aFileName;
	}

	public InternalStoragePersistable(String aFileName, String aPrefix) {
		this.prefix = aPrefix;
		this.fileName = aFileName;
	}

	@Override
	protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
		// MODE_PRIVATE replaces any earlier content rather than appending.
		return context.openFileOutput(prefix + fileName, Context.MODE_PRIVATE);
	}

	@Override
	protected final InputStream openInputStream(Context context) throws FileNotFoundException {
		return context.openFileInput(prefix + fileName);
	}

	public boolean deleteFile(Context context)  throws IOException {
		File fileToDelete = getFile(context);
		boolean result = false;

		// Returns false when no file exists or when delete fails.
		if (fileToDelete.exists()) {
			result = fileToDelete.delete();
		}

		return result;
	}

	private File getFile(Context context) {
		// Built once and then kept; later contexts are not consulted.
		if (file == null) {
			file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + prefix +
				fileName);
		}

		return file;
	}

	public final boolean exists(Context context) {
		File file = getFile(context);		
		
		return file.exists();
	}
}
