/*
 * Turns a downloaded response stream into a Bitmap for an image cache entry. createStatus supplies
 * the BitmapResult that parse then fills. On success it sets the bitmap and a success code. It
 * sets a not-found code when decoding yields nothing, and an out-of-memory code when decoding runs
 * out of memory.
 */
package com.cyvotia.app654206.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.net2.Downloader;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.image.cache.ImageCacheRef;
import com.cyvotia.app654206.io.SkipFullyInputStream;
import com.cyvotia.app654206.net.ResponseLoader;
import com.cyvotia.app654206.net.Status;
import com.cyvotia.app654206.net.UrlProvider;

import java.io.InputStream;

/**
 *
 * Decodes streams of image data into Bitmap instances.
 *
 */
public final class ImageDecoder extends ResponseLoader {			

	public ImageDecoder(Downloader downloader) {
		super(downloader);
	}
	
	@Override
	public final void parse(Status result, UrlProvider provider, InputStream istr) {
		// The result must come from createStatus and the provider must be an ImageCacheRef, or the
		// casts throw.
		BitmapResult res = (BitmapResult)result;
		ImageCacheRef cacheRef = (ImageCacheRef)provider;
		
		// Lowercasing makes the extension test case-insensitive, so a URL ending in JPG also gets
		// the skip-fully wrapper, while one ending in jpeg does not.
		String url = cacheRef.getUrl().toLowerCase();
        try {
        	Bitmap bitmap;
        	if (url.endsWith("jpg")) 
        		bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(istr));
        	else
        		bitmap = BitmapFactory.decodeStream(istr);
        	
	        if (bitmap != null) {
	        	res.setBitmap(bitmap);
        		res.setStatus(ResultCodes.RESULT_SUCCESS);
	        } else {        		
        		// A null bitmap means the stream could not be decoded; the result's bitmap is left
        		// unset.
        		res.setStatus(ResultCodes.RESULT_FAIL_NOT_FOUND);
        	}
        } catch (OutOfMemoryError oome) {
        	ErrorLogger.logException(oome);
        	res.setStatus(ResultCodes.RESULT_FAIL_OUT_OF_MEMORY);
        }
	}

	@Override
	public final Status createStatus() {
		return new BitmapResult();
	}

}
