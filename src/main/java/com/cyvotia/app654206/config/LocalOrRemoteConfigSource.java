package com.cyvotia.app654206.config;

import android.content.Context;

import com.cyvotia.app654206.cache.ResultCodes;
import com.cyvotia.app654206.net2.DownloadResult;
import com.cyvotia.app654206.net2.Downloader;
import com.cyvotia.app654206.errors.ErrorLogger;
import com.cyvotia.app654206.log2.LoggerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

// Uses a fresh local copy of the config if there is one, else downloads it, else falls back to the bundled asset
public final class LocalOrRemoteConfigSource extends AssetConfigSource {
	/**
	 * Config is cached in app storage, used while fresh, otherwise fetched, otherwise taken from
	 * the asset.
	 */
	private String rootUrl = null;
	
	private String remoteUrl = null;
	
	private String cachePath = null;
	
	/**
	 * Stays -1 unless set; any value of 0 or less disables the local cache.
	 */
	private long maxAgeMinutes = -1;
	
	private Downloader remoteLoader = null;
	
	private String buildId = null;
	
	/**
	 * The stream of the local copy, which close leaves as it is so that its age still counts.
	 */
	private InputStream localStream = null;
	
	public LocalOrRemoteConfigSource(String assetName, String rootUrl, String buildId) { 
		super(assetName);
		this.rootUrl = rootUrl;
		this.buildId = buildId;
	}
	
	@Override
	public void init(Context context) {
		super.init(context);
		
		String separator = System.getProperty("file.separator");
		// The cache file shares its name with the asset, inside the app files directory.
		cachePath = context.getFilesDir() + separator + getAssetName();
		
		remoteUrl = rootUrl + AppProperties.getInstance().getProperty("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
	}
	
	@Override
	public InputStream open(Context context) throws IOException {
		try {
			InputStream stream = null;

			LoggerService.getLogger().debug("Checking local file path for config: "+cachePath);
			File cacheFile = new File(cachePath);
			// Fresh means modified less than maxAgeMinutes ago; for example 30 minutes means under
			// 1,800,000 ms.
			if (cacheFile.exists() && maxAgeMinutes > 0 && System.currentTimeMillis() - cacheFile.lastModified() < 1000*60*maxAgeMinutes) {
				LoggerService.getLogger().debug("Using local file path for config: "+cachePath);
				stream = localStream = new FileInputStream(cacheFile);
			}
			else {
				LoggerService.getLogger().debug("Checking remote file path for config: "+remoteUrl);
				// remoteLoader must be set before this, or the NPE falls back to the asset.
				DownloadResult result = remoteLoader.open(remoteUrl, null);
				// Success needs bit 0x01000000 set and bit 0x10000000 clear.
				if ((result.status & 0x11000000) == ResultCodes.SUCCESS) {
					LoggerService.getLogger().debug("Using remote file path for config: "+remoteUrl);
					stream = result.stream;
				}
				else {
					LoggerService.getLogger().warn("Live config download failed with result ["+ResultCodes.getResultName(result.status)+"], reverting to default");
					stream = super.open(context);
				}
			}

			return stream;
		}
		catch (Exception e) {
			ErrorLogger.logException(e);
			// Any failure, including in the local read, falls back to the bundled asset.
			return super.open(context);
		}
	}
	
	@Override
	public void close(Context context, InputStream stream, JSONObject json) throws IOException {
		super.close(context, stream, json);
		
		// Rewrites the cache after every successful parse of a download or the asset, which also
		// refreshes its modification time; the local copy itself is not written again.
		if (json != null && stream != localStream) {
			FileOutputStream fout = null;
			
			try {
				fout = new FileOutputStream(cachePath);
				fout.write(json.toString().getBytes());
				fout.flush();
			}
			finally {
				if (fout != null) fout.close();
			}
		}
	}
	
	public void setRemoteLoader(Downloader remoteLoader) {
		this.remoteLoader = remoteLoader;
	}
	
	public void setMaxAgeMinutes(long maxAgeMinutes) {
		this.maxAgeMinutes = maxAgeMinutes;
	}
}
