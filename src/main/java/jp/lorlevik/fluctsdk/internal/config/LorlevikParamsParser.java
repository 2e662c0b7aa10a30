/*
 * Builds the parameter map for the Lorlevik interstitial and rewarded adapters: every "data" entry
 * is copied as a string, and the three pkv values are added under p, k and v.
 */
package jp.lorlevik.fluctsdk.internal.config;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LorlevikParamsParser implements ParamsParser {
    @NonNull
    @Override
    public Map<String, String> parse(@NonNull JSONObject ad) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> it = ad.getJSONObject("data").keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, ad.getJSONObject("data").getString(key));
        }
        // Put after the data copy, so data keys named p, k or v are overwritten by the pkv values;
        // a missing pkv field throws JSONException.
        map.put("p", ad.getJSONObject("pkv").getString("p"));
        map.put("k", ad.getJSONObject("pkv").getString("k"));
        map.put("v", ad.getJSONObject("pkv").getString("v"));
        return map;
    }

    public static class LorlevikInterstitialParser extends LorlevikParamsParser {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.LORLEVIK.getVideoInterstitialClassName();
        }
    }

    public static class LorlevikRewardedParser extends LorlevikParamsParser {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.LORLEVIK.getRewardedVideoClassName();
        }
    }
}
