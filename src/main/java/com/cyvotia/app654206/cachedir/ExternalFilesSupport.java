/*
 * Records once, when the class loads, whether Context declares getExternalFilesDir(String), and
 * exposes that flag to callers.
 */
package com.cyvotia.app654206.cachedir;

public final class ExternalFilesSupport
{

    private static boolean hasExternalFilesDir;

    // Detects whether Context.getExternalFilesDir exists on this platform
    static 
    {
        // A missing method leaves the flag false, while a missing Context class is rethrown
        // unchecked and fails class initialization.
        try
        {
            Class contextClass = Class.forName("android.content.Context");
            contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
            hasExternalFilesDir = true;
        }
        catch(ClassNotFoundException e)
        {
            throw new RuntimeException(e);
        }
        catch(NoSuchMethodException e) { }
    }

    public ExternalFilesSupport()
    {
    }

    /**
     * Has no body, but calling it still triggers class initialization, so the check runs at that
     * point if it has not run already.
     */
    public static void init()
    {
    }

    public static boolean isExternalFilesDirAvailable()
    {
        return hasExternalFilesDir;
    }

}
