/*
 * Builds an AdNetworkConfig from one ad entry in JSON. The common fields are read first. Then the
 * first ParamsParser whose class name equals "class_name" produces the data map, and if none
 * matches, every entry of "data" is copied as a string. create is the single construction point
 * that both paths use.
 */
package jp.lorlevik.fluctsdk.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigFactory {
    @NonNull
    public AdNetworkConfig parse(JSONObject jsonObject, @NonNull List<ParamsParser> paramsParsers) throws JSONException {
        String className = jsonObject.getString("class_name");
        int priority = jsonObject.getInt("priority");
        int loadOrder = jsonObject.getInt("load_order");
        String typeStr = jsonObject.getString("type");
        // Enum valueOf is case-sensitive, so any type other than exactly ADNW or VAST throws
        // IllegalArgumentException.
        AdNetworkConfig.AdType type = AdNetworkConfig.AdType.valueOf(typeStr);
        // imp_url is required only for ADNW entries; for VAST it is never read and impUrl stays
        // null.
        String impUrl = type == AdNetworkConfig.AdType.ADNW ? jsonObject.getString("imp_url") : null;

        String pkvP = jsonObject.getJSONObject("pkv").getString("p");
        String pkvK = jsonObject.getJSONObject("pkv").getString("k");
        String pkvV = jsonObject.getJSONObject("pkv").getString("v");
        Map<String, String> data = new HashMap<>();

        // List order decides ties: only the first matching parser is used, and its map replaces
        // the generic copy of data.
        for (ParamsParser paramsParser : paramsParsers) {
            if (className.equals(paramsParser.getClassName())) {
                return create(className, priority, loadOrder, impUrl, pkvP, pkvK, pkvV,
                        paramsParser.parse(jsonObject), type);
            }
        }
        // Reached only when no parser matched; a missing "data" object throws JSONException here.
        Iterator<String> it = jsonObject.getJSONObject("data").keys();
        while (it.hasNext()) {
            String key = it.next();
            data.put(key, jsonObject.getJSONObject("data").getString(key));
        }
        return create(className, priority, loadOrder, impUrl, pkvP, pkvK, pkvV, data, type);
    }

    @NonNull
    public AdNetworkConfig create(@NonNull String className, int priority, int loadOrder,
                                  @Nullable String impUrl, @NonNull String pkvP, @NonNull String pkvK, @NonNull String pkvV,
                                  @NonNull Map<String, String> data, @NonNull AdNetworkConfig.AdType type) {
        return new AdNetworkConfig(className, priority, loadOrder, impUrl, pkvP, pkvK, pkvV, data, type);
    }
}
