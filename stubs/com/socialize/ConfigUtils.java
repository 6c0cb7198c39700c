// Stand-in for the Socialize social SDK: access to the configuration set before start-up.
package com.socialize;

import com.socialize.config.SocializeConfig;

public class ConfigUtils {

    private static final SocializeConfig preInitConfig = new SocializeConfig();

    public static SocializeConfig getPreInitConfig() {
        return preInitConfig;
    }
}
