/*
 * Builds the parameter map for the AppLovin rewarded adapter by copying every "data" entry as a
 * string and then setting sdk_key.
 */
package jp.lorlevik.fluctsdk.internal.config;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.lorlevik.fluctsdk.shared.AdNetwork;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppLovinParamsParser implements ParamsParser {
    @NonNull
    @Override
    public Map<String, String> parse(@NonNull JSONObject ad) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> it = ad.getJSONObject("data").keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, ad.getJSONObject("data").getString(key));
        }
        // Written after the copy, so any "sdk_key" entry in data is replaced by this fixed
        // literal.
        map.put("sdk_key", "YOUR_APPLOVIN_SDK_KEY");
        return map;
    }

    public static class AppLovinRewardedParser extends AppLovinParamsParser {
        @NonNull
        @Override
        public String getClassName() {
            return AdNetwork.APP_LOVIN.getRewardedVideoClassName();
        }
    }
}
