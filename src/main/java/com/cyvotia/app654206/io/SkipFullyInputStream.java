package com.cyvotia.app654206.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps skipping on the wrapped stream until the requested number of bytes
 * has been skipped or the stream skips nothing. Used when decoding JPEG
 * streams with BitmapFactory.decodeStream.
 */
public final class SkipFullyInputStream extends FilterInputStream {

	public SkipFullyInputStream(InputStream in) {
		super(in);
	}

	@Override
	public final long skip(long n) throws IOException {
		long total = 0;
		long cur = 0;

		// Loops because a single skip may move fewer bytes than asked; stops at n or when a skip
		// returns 0, so the total can fall short at end of stream.
		while ((total < n) && ((cur = in.skip(n - total)) != 0L)) {
			total += cur;
		}

		return total;
	}

}
