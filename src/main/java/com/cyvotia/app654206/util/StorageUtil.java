/*
 * Reports whether external storage is mounted read-write; a read-only mount gives false.
 */
package com.cyvotia.app654206.util;

import android.os.Environment;

public final class StorageUtil {

    public static final boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
    
}
