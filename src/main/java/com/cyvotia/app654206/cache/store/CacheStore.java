/*
 * Saves a whole Cache to one gzip-compressed text file and reads it back. Each line holds one
 * item: its class name, a '|', then key and value pairs joined by ',' with ':' inside each pair,
 * every name and value passed through Hashing.encode. load rebuilds items by class name and
 * fromMap. save writes through a temporary copy of the old file, so a failed write can restore it.
 * Subclasses choose the directory.
 */
package com.cyvotia.app654206.cache.store;

import android.content.Context;

import com.cyvotia.app654206.cache.Cache;
import com.cyvotia.app654206.cache.CacheItem;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.util.Hashing;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheStore  {

	private String fileName;
	private final String recordSeparator;
	private final String keyValueSeparator;
	private final String entrySeparator;
	/**
	 * No setter exists, so files are always read and written as gzip.
	 */
	private boolean compressed = true;

	public CacheStore(String fileName) {
		this.recordSeparator = "|";
		this.keyValueSeparator = ":";
		this.entrySeparator = ",";

		this.fileName = fileName;
	}

	public final void load(Context context, Cache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		InputStreamReader isr = null;
		InputStream is = null;

		// The cache is emptied first, so a missing or empty file leaves it empty.
		cache.clear();

		boolean corruption = false;
		String path = this.getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;		
		File file2load = new File(path);

		if (file2load.exists()) {
			long fileSize = file2load.length();

			if (fileSize > 0) {
				try {
					is = new FileInputStream (file2load);

					if (is != null) {
						if (compressed) {
							is = new GZIPInputStream(is);
						}

						isr = new InputStreamReader(is);

						BufferedReader bufferedReader = new BufferedReader(isr);
						String record = bufferedReader.readLine();
						HashMap map = new HashMap();

						// Reading stops at the end of the file or at the first blank line.
						while (record != null && (record.trim().length() > 0)) {
							map.clear();

							// '|' is a regex metacharacter, hence the backslash; the same prefix
							// is harmless for ',' and ':'.
							String[] individualRecords = record.split("\\" + recordSeparator);
							Class clazz = Class.forName(new String(Hashing.decode(individualRecords[0])));
							// newInstance needs a public no-argument constructor on the stored
							// class.
							MapPersistable persistable = (MapPersistable) clazz.newInstance();
							String[] entries = individualRecords[1].split("\\" + entrySeparator);

							if (entries.length > 0) {
								for (int i = 0; i < entries.length; i++) {
									// A limit of -1 keeps the empty value after the colon, so
									// keyValues[1] exists for pairs saved with a null value.
									String[] keyValues = entries[i].split("\\" + keyValueSeparator, -1);
									map.put(new String(Hashing.decode(keyValues[0])), new String(Hashing.decode(keyValues[1])));
								}

								persistable.fromMap(map);
							}

							// Each item goes into the cache as soon as its line is parsed, so a
							// later failure leaves the earlier items in place.
							cache.put(((CacheItem) persistable).getKey(), (CacheItem) persistable);

							record = bufferedReader.readLine();
						}
					}
				} catch (Exception ex) {
					// Any failure deletes the store file in finally and is rethrown to the caller.
					corruption = true;
					throw ex;
				} finally {
					if (is != null) {
						is.close();
					}

					if (corruption) {
						LoggerService.getLogger().warn("Possible cache file corruption, purging cache");
						file2load.delete();
					}
				}
			}
		}
	}

	/**
	 * synchronized keeps two saves on the same store from sharing the temporary file.
	 */
	public final synchronized void save(Context context, Cache cache) throws IOException {
		OutputStream os = null;
		Set keys = cache.getKeys();

		File f = null;
		File tmp = null;
		String path = this.getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
		String tmpFile = path + "_tmp";

		try {
			f = new File(path);
			// The old store is moved to a temp name, once any stale temp file is deleted.
			if (f.exists()) {
				tmp = new File(tmpFile);

				if (!tmp.exists() || tmp.delete()) {
					if (f.renameTo(tmp)) {

					} else 	{
						throw new IOException("Could not rename store file [" + path + "] to temp file [" + tmpFile + "]");
					}
				} else	{
					throw new IOException("Could not delete temp file [" + tmpFile + "]");
				}
			}

			// The old store is at the temp name by now, so a failed write can put it back.
			os = new FileOutputStream(f);

			if (compressed) {
				os = new GZIPOutputStream(os);
			}

			StringBuilder sb = new StringBuilder();

			for (Object o : keys) {
				MapPersistable item = (MapPersistable) cache.get((Comparable) o);

				if (item != null && item instanceof MapPersistable) {
					Map map = item.toMap();
					Set keySet = map.keySet();

					sb.append(Hashing.encode(item.getClass().getName().getBytes()));
					sb.append(recordSeparator);

					int i = 0;

					for (Object key : keySet) {
						if (i > 0) {
							sb.append(entrySeparator);
						}

						String value = (String) map.get((String) key);
						sb.append(Hashing.encode(((String) key).getBytes()));
						sb.append(keyValueSeparator);

						// A null value is written as the key and a colon with nothing after it.
						if (value != null) {
							sb.append(Hashing.encode(((String) value).getBytes()));
						}

						i++;
					}

					os.write(sb.toString().getBytes());
					os.write(System.getProperty("line.separator").getBytes());
				}

				// The builder is reset for each key, so each line holds only one item.
				sb.delete(0, sb.length());
			}

			os.flush();
		} catch (IOException ex) {
			// put the previous store file back in place of the new one, if it was moved away
			if (tmp != null && f != null) {
				// Only once the old store was moved is a stream opened or the store file missing.
				if (tmp.exists() && (os != null || !f.exists())) {
					f.delete();
					tmp.renameTo(f);
				}
			}

			throw ex;
		} finally {
			if (os != null) {
				// Closing the gzip stream writes its trailer, which flush alone does not.
				os.close();
			}

			if (tmp != null && tmp.exists()) {
				// The old copy is deleted once the new file is written; after a rollback it
				// normally no longer exists under this name.
				tmp.delete();
			}
		}
	}

	public abstract File getDirectory(Context context);
}
