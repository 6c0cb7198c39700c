/*
 * Contract for picking the directory that holds cached files for a given Context.
 */
package com.cyvotia.app654206.cachedir;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider
{

	public File getCacheDir(Context context);
}
