/*
 * Reads app_id, zone_id and the all_zone_ids array from an ad's "data" object and passes the ids
 * with a comma separator to LorlevikUtils.join, storing the result under all_zone_ids_processed.
 * The one subclass binds this parsing to the Corsa rewarded class name.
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

public abstract class ZoneParamsParser implements ParamsParser {
    @Override
    @NonNull
    public Map<String, String> parse(@NonNull JSONObject ad) throws JSONException {
        Map<String, String> map = new HashMap<>();
        // Any other keys in data are ignored, and a missing required key or a non-array
        // all_zone_ids throws JSONException.
        JSONObject data = ad.getJSONObject("data");
        map.put("app_id", data.getString("app_id"));
        map.put("zone_id", data.getString("zone_id"));
        List<String> list = new LinkedList<>();
        JSONArray jsonArray = data.getJSONArray("all_zone_ids");
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }
        map.put("all_zone_ids_processed", LorlevikUtils.join(",", list));
        return map;
    }

    public static class CorsaRewardedParser extends ZoneParamsParser {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.AD_CORSA.getRewardedVideoClassName();
        }
    }
}
