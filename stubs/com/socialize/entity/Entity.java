// Stand-in for the Socialize social SDK: the thing being shared (a key, a display name and free
// metadata).
package com.socialize.entity;

public class Entity {

    private final String key;
    private final String displayName;
    private String metaData;

    private Entity(String key, String displayName) {
        this.key = key;
        this.displayName = displayName;
    }

    public static Entity newInstance(String key, String displayName) {
        return new Entity(key, displayName);
    }

    public String getKey() {
        return key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }
}
