/*
 * Gives a cache entry a file in the cache directory supplied through the registry's transport,
 * named by getFileName. FilePersistable's read and write go through the streams opened here. save
 * and restore wrap them so that any exception is logged and reported as false.
 */
package com.cyvotia.app654206.cache.store;

import android.content.Context;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.cache.CacheItem;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheItem  {

	private File file;

	/**
	 * Resolved once and then kept; later calls ignore the context and any change in the name or
	 * the directory.
	 */
	public final File getFile(Context context) {
		if (file == null) {
			File dir = new File(ManagerRegistry.getInstance().getTransport().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
			file = new File(dir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}

		return file;
	}

	public abstract String getFileName();

	@Override
	public final long getFileSize(Context context) {
		// Reports 0 when the file does not exist.
		File theFile = getFile(context);
		return theFile != null && theFile.exists() ? theFile.length() : 0;
	}

	@Override
	public boolean release(Context context, boolean shouldRemoveFromDisk) {
		if (shouldRemoveFromDisk) {
			File theFile = getFile(context);

			if (theFile != null && theFile.exists()) {

				LoggerService.getLogger().debug("Deleting file " + theFile.getAbsolutePath() + " in onRemove()");
				return theFile.delete();
			}
		}

		return true;
	}

	@Override
	public final boolean save(Context context) {
		boolean result = false;

		try {
			result = writeToFile(context);
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}

		return result;
	}

	@Override
	public final boolean restore(Context context) {
		boolean result = false;

		try {
			result = readFromFile(context);
		} catch (Exception ex) {
			ErrorLogger.logException(ex);
		}

		return result;
	}

	@Override
	protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
		// FileOutputStream replaces any earlier content of the file.
		return new FileOutputStream(getFile(context));
	}

	@Override
	protected final InputStream openInputStream(Context context) throws FileNotFoundException {
		return new FileInputStream(getFile(context));
	}
}
