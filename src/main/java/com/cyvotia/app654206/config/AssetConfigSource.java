/*
 * Config source that reads a named file from the app's assets and simply closes the stream
 * afterwards, ignoring the parsed JSON; subclasses get the name through getAssetName.
 */
package com.cyvotia.app654206.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigSource {
	private String assetName = null;
	
	public AssetConfigSource(String assetName) {
		this.assetName = assetName;
	}
	
	@Override
	public InputStream open(Context context) throws IOException {
		return context.getAssets().open(assetName);
	}
	
	@Override
	public void close(Context context, InputStream stream, JSONObject json) throws IOException {
		if (stream != null) stream.close();
	}
	
	protected final String getAssetName() {
		return assetName;
	}
}
