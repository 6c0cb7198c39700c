/*
 * Cache entry for one image URL that keeps only a scaled thumbnail in memory and stores both the
 * full image and the thumbnail as files. fetch gets a bitmap from the owning cache's decoder,
 * records its size, writes it to the entry file, scales and writes a thumbnail beside it, then
 * recycles the full bitmap. getCachedStatus rebuilds the thumbnail from disk, preferring the
 * thumbnail file over scaling the full file. release recycles the thumbnail and, only when forced,
 * deletes its file.
 */
package com.cyvotia.app654206.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app654206.ManagerRegistry;
import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.cache.remote.RemoteCachePersistable;
import com.cyvotia.app654206.callback.ResultCallback;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.image.decode.BitmapResult;
import com.cyvotia.app654206.log2.LoggerService;
import com.cyvotia.app654206.ui.SafeBitmapDrawable;
import com.cyvotia.app654206.util.BitmapUtil;
import com.cyvotia.app654206.util.IntRange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
	//note we not only save the final drawable, but the thumbnail drawable to the disk -- we may recycle the
	//original bitmap
	private int thumbWidth = 100;
	private int thumbHeight = 100;

	private Bitmap thumbnail;

	/**
	 * Holds width in start and height in end, taken from the last bitmap read from disk or
	 * fetched.
	 */
	private IntRange dimensions;
	private ImageCache cache;
	private SafeBitmapDrawable drawable;

	/**
	 * Decodes the full-size file anew on each call, apart from the thumbnail; returns null if the
	 * file is missing or decoding fails.
	 */
	public final SafeBitmapDrawable loadDrawable(Context context) {
		SafeBitmapDrawable db = null;

        Bitmap img = loadFromDisk(context);

        if (img != null) {
            db = new SafeBitmapDrawable(ManagerRegistry.getInstance().getResourceService().getResources(), img);
        }
		
		return db;
	}

	/**
	 * Built once from the thumbnail and kept until release clears it; stays null while no
	 * thumbnail is loaded.
	 */
	public final SafeBitmapDrawable getDrawable() {
		if (drawable == null && thumbnail != null)
			drawable = new SafeBitmapDrawable(ManagerRegistry.getInstance().getResourceService().getResources(), thumbnail);
		
		return drawable;
	}

	private final Bitmap loadFromDisk(Context context) {
		Bitmap img = null;
		File file = getFile(context);

		// IO errors and out-of-memory are logged and turn into a null result, so callers only see
		// a missing image.
		if (file.exists()) {
            try {
	            LoggerService.getLogger().info("Loading image from disk");
	            img = BitmapUtil.loadBitmap(file);
		        updateDimensions(img);
            }
            catch (IOException ioe) {
                ErrorLogger.logException(ioe);
            } catch (OutOfMemoryError oome) {
                ErrorLogger.logException(oome);
            }
		}

		return img;
	}
	
	@Override
	public final synchronized boolean writeToFile(Context context) throws IOException {
		// Only the thumbnail is written here; the full image file is written in fetch.
		return writeThumbnail(context);
	}
	
	private File thumbnailFile(Context context) {
		return new File(getFile(context).getAbsolutePath() + "_thumb");
    }
	
	/**
	 * Returns true whenever a thumbnail is held, even if its file already existed and nothing was
	 * written.
	 */
	private boolean writeThumbnail(Context context) throws IOException {
		boolean ret = false;
		
		if (thumbnail != null) {
			ret = true;
			File file = thumbnailFile(context);
	
			// An existing thumbnail file is never overwritten; it stays until a forced release
			// deletes it.
			if (!file.exists()) {
				OutputStream out = null;
				try {
					if (thumbnail == null) {
						LoggerService.getLogger().error("Thumbnail is null, but CANNOT BE!");
						return false;
					}
					
					out = new FileOutputStream(file);
					thumbnail.compress(Bitmap.CompressFormat.PNG, 90, out);
				}
                finally {
					if (out != null)
						out.close();
				}
			}
		}

        return ret;
	}

    /**
     * Writes nothing if the file already exists; returns false only when no file exists and the
     * bitmap is null.
     */
    private boolean writeBitmap(Context context, Bitmap b) throws IOException {
        boolean ret = true;

        File file = getFile(context);

        if (!file.exists()) {
            if (b != null) {
                OutputStream out = null;
			    try {
                    out = new FileOutputStream(file);
                    b.compress(Bitmap.CompressFormat.PNG, 90, out);
                }
                finally {
                    if (out != null)
                        out.close();
                }
            }
            else
                ret = false;

        }

        return ret;
    }

	@Override
	public final boolean isLoaded() {
		// Only an unrecycled thumbnail in memory counts as loaded; the full image does not.
		return thumbnail != null && !thumbnail.isRecycled();
	}
	
	@Override
	public final synchronized boolean release(Context context, boolean force) {
		if (thumbnail != null) {
			thumbnail.recycle();
			thumbnail = null;
		}

		drawable = null;
		
		// Only a forced release removes the thumbnail file; otherwise the next status check
		// reloads it from disk.
		if (force) {
			File file = thumbnailFile(context);
			if (file.exists())
				file.delete();
		}
		
		return super.release(context, force);
	}

	@Override
	protected final int getCachedStatus(Context context) {
		// Stays at file success unless neither file can be read (not found) or reading throws (IO
		// or memory failure code).
		int ret = ResultCodes.RESULT_SUCCESS_FILE;
		
		File thumbFile = thumbnailFile(context);

		try {
	        // The full file is decoded even when a thumbnail file exists, and is recycled in the
	        // finally block either way.
	        Bitmap img = loadFromDisk(context);
			
	        try {
	
				//retrieve the thumbnail, if it exists, otherwise scale from the bitmap
				if (thumbFile.exists())
					thumbnail = BitmapUtil.loadBitmap(thumbFile);
				else if (img != null) {
					thumbnail = BitmapUtil.scaleBitmap(img, thumbWidth, thumbHeight);
					writeThumbnail(context);
				}
                else
                    ret = ResultCodes.RESULT_FAIL_NOT_FOUND;
	        }
			finally {
				if (img != null)
					img.recycle();
	        }
        } catch (IOException ioe) {
            ret = ResultCodes.RESULT_FAIL_IO_ERROR;
            ErrorLogger.logException(ioe);
        } catch (OutOfMemoryError oome) {
            ret = ResultCodes.RESULT_FAIL_OUT_OF_MEMORY;
            ErrorLogger.logException(oome);
        }
        
        return ret;
	}
	
	@Override
	protected final int fetch(Context context, ResultCallback cb) {
		int ret;
		
		if (cache.getDecoder() != null) {
            LoggerService.getLogger().info("Loading image from provider");
            // The decoder gets this entry as its URL provider; the result carries both the status
            // and the bitmap.
            BitmapResult res = (BitmapResult)cache.getDecoder().fetch(this, cb);
			ret = res.getStatus();
			
			if (res.getBitmap() != null) {
                Bitmap img = null;
				try {
                    img = res.getBitmap();
				    if (img != null) {
			            updateDimensions(img);

					    try {
                            writeBitmap(context, img);
				    	    thumbnail = BitmapUtil.scaleBitmap(img, thumbWidth, thumbHeight);
					        writeThumbnail(context);
		        	    }
                    	catch (IOException ioe) {
                        	// A write failure overrides the decoder's status; if only the
                        	// thumbnail write failed, the thumbnail is still held in memory.
                        	ret = ResultCodes.RESULT_FAIL_IO_ERROR;
		          	 	    ErrorLogger.logException(ioe);
		         	    }
		            }
                }
	            finally {
		        	// Recycling the full bitmap after writing and scaling leaves only the
		        	// thumbnail in memory.
		        	if (img != null)
			        	img.recycle();
        	    }
			}
		}
		else
			ret = ResultCodes.RESULT_FAIL_NO_PROVIDER;
		
		return ret;

	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}
	
	public final void setThumbWidth(int thumbW) {
		thumbWidth = thumbW;
	}

	public final void setThumbHeight(int thumbH) {
		thumbHeight = thumbH;
	}
	
	/**
	 * Never returns null: an empty range is created if no image has been measured yet.
	 */
	public final IntRange getDimensions() {
		if (dimensions == null)
			dimensions = new IntRange();
		
		return dimensions;
	}

	private final void updateDimensions(Bitmap img) {
		if (img != null) {
			if (dimensions == null)
				dimensions = new IntRange();
				
			dimensions.start = img.getWidth();
			dimensions.end = img.getHeight();
		}
	}
	
}
