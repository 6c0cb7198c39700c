/*
 * Parses a JSON object from a stream and reads string values that may be absent.
 */
package com.cyvotia.app654206.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    public static final JSONObject parseJson(InputStream stream) 
                throws IOException, JSONException {
        // A null stream reads as an empty string, which JSONObject rejects with a JSONException.
        String text = StreamUtil.readText(stream, "UTF-8");
        return new JSONObject(text);
    }
    
    public static String getStringOrEmpty(JSONObject jsonObject, String key) 
            throws JSONException {
        String retVal = "";
        // Both a missing key and an explicit JSON null give the empty string.
        if (jsonObject.has(key) && !jsonObject.isNull(key)) {
            retVal = jsonObject.getString(key);
        }
        return retVal;
    }
}
