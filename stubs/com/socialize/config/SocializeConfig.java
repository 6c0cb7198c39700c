// Stand-in for the Socialize social SDK: its settings. The stand-in keeps none, as nothing in it
// reads them.
package com.socialize.config;

public class SocializeConfig {

    public void setProperty(String key, String value) {
    }

    public void setSocializeCredentials(String consumerKey, String consumerSecret) {
    }

    public void setFacebookAppId(String appId) {
    }
}
