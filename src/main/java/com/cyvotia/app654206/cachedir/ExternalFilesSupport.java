package com.cyvotia.app654206.cachedir;

/**
 * Records once, at class load, whether Context has getExternalFilesDir.
 */
public final class ExternalFilesSupport
{

    private static boolean hasExternalFilesDir;

    // Detects whether Context.getExternalFilesDir exists on this platform
    static 
    {
        try
        {
            Class class1 = Class.forName("android.content.Context");
            class1.getDeclaredMethod("getExternalFilesDir", String.class);
            hasExternalFilesDir = true;
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Context must always exist, so a missing class is treated as fatal.
            throw new RuntimeException(classnotfoundexception);
        }
        catch(NoSuchMethodException nosuchmethodexception) { }
    }

    public ExternalFilesSupport()
    {
    }

    /**
     * An empty body; calling it forces the static check to run.
     */
    public static void init()
    {
    }

    public static boolean isExternalFilesDirAvailable()
    {
        return hasExternalFilesDir;
    }

}
