/*
 * Writes an object's toMap pairs, one line per pair, to a stream the subclass opens. Key and value
 * are each passed through Hashing and joined by a colon. It reads such lines back into fromMap.
 */
package com.cyvotia.app654206.cache.store;

import android.content.Context;

import com.cyvotia.app654206.util.Hashing;
import com.cyvotia.app654206.util.StreamUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

	public boolean readFromFile(Context context) throws IOException {
		boolean result = true;
		InputStream is = null;

		try {
			is = openInputStream(context);

			// A subclass that can give no stream makes the read report false.
			if (is == null) {
				return false;
			}

			Map map = new HashMap();
			String[] lines = StreamUtil.readLines(is, "UTF-8");


			for (String line : lines) {
				// Expects each line to be an encoded key, one colon and an encoded value, as
				// writeToFile writes them.
				String[] nv = line.split(":");
				
				map.put(Hashing.decodeToString(nv[0]), Hashing.decodeToString(nv[1]));
			}

			fromMap(map);
		} finally {

			if (is != null) {
				is.close();
			}
		}

		return result;
	}

	protected abstract OutputStream openOutputStream(Context context)
			throws FileNotFoundException;

	protected abstract InputStream openInputStream(Context context)
			throws FileNotFoundException;

	public boolean writeToFile(Context context) throws IOException {
		OutputStream os = null;

		try {
			os = openOutputStream(context);
			Map map = toMap();
			Set<String> keyset = map.keySet();

			for (String key : keyset) {
				String value = (String) map.get(key);

				// Pairs with a null value are left out, so they are missing from the map when read
				// back.
				if (value != null) { 
					os.write(Hashing.encodeToBytes(key.getBytes()));
					os.write(":".getBytes());
					os.write(Hashing.encodeToBytes(value.getBytes()));
					os.write("\n".getBytes()); 
				}
			}

			os.flush();
		} finally {
			if (os != null) {
				os.close();
			}
		}

		return true;
	}
}
