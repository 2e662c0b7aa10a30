/*
 * Turns an AdColony ad entry's "data" object into the parameter map for the network's adapter, and
 * two subclasses tie this parsing to the rewarded and interstitial class names that
 * AdConfigFactory matches against "class_name".
 */
package jp.lorlevik.fluctsdk.internal.config;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.lorlevik.fluctsdk.LorlevikUtils;
import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdColonyParamsParser implements ParamsParser {
    @NonNull
    @Override
    public Map<String, String> parse(JSONObject ad) throws JSONException {
        Map<String, String> map = new HashMap<>();
        // Only app_id, zone_id and all_zone_ids are read; any other keys in data are dropped, and
        // a missing required key throws JSONException.
        JSONObject data = ad.getJSONObject("data");
        map.put("app_id", data.getString("app_id"));
        map.put("zone_id", data.getString("zone_id"));
        List<String> list = new LinkedList<>();
        // The ids are collected in array order and passed with a ',' separator to
        // LorlevikUtils.join, whose single string is stored under all_zone_ids_processed.
        JSONArray jsonArray = data.getJSONArray("all_zone_ids");
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }
        map.put("all_zone_ids_processed", LorlevikUtils.join(",", list));
        return map;
    }

    public static class AdColonyRewardedParser extends AdColonyParamsParser {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.AD_COLONY.getRewardedVideoClassName();
        }
    }

    public static class AdColonyInterstitialParser extends AdColonyParamsParser {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.AD_COLONY.getVideoInterstitialClassName();
        }
    }
}
