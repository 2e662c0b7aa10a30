/*
 * Stand-in for the scale SDK's config file reader (outside code). The unpacked file is read as a
 * JSON object with appId, packageNames, version and checkMode; anything else gives null.
 */
package util;

import org.json.JSONException;
import org.json.JSONObject;

import data.ConfigFile;

public final class FileParser {
    private FileParser() {
    }

    public static ConfigFile parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            return new ConfigFile(json.getString("appId"), json.optString("packageNames", ""),
                    json.optInt("version", 0), json.optInt("checkMode", 1));
        } catch (JSONException e) {
            return null;
        }
    }
}
