/*
 * Holds one ad network's settings as AdConfigFactory reads them: the adapter class name, its
 * priority and load order, the impression URL, the three pkv values, the parameter map and the ad
 * type. All fields are public and final, and each getter returns its field unchanged.
 */
package jp.lorlevik.fluctsdk.internal.config;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class AdNetworkConfig {
    /**
     * ADNW entries carry an impression URL, while AdConfigFactory gives VAST entries a null
     * impUrl.
     */
    public enum AdType {
        ADNW, VAST
    }

    @NonNull
    public final String className;
    public final int priority;
    public final int loadOrder;
    @Nullable
    public final String impUrl;
    @NonNull
    public final String pkvP;
    @NonNull
    public final String pkvK;
    @NonNull
    public final String pkvV;
    @NonNull
    public final Map<String, String> data;
    @NonNull
    public final AdType type;

    public AdNetworkConfig(@NonNull String className, int priority, int loadOrder,
                           @Nullable String impUrl, @NonNull String pkvP, @NonNull String pkvK, @NonNull String pkvV,
                           @NonNull Map<String, String> data, @NonNull AdType type) {
        this.className = className;
        this.priority = priority;
        this.loadOrder = loadOrder;
        this.impUrl = impUrl;
        this.pkvP = pkvP;
        this.pkvK = pkvK;
        this.pkvV = pkvV;
        // The map is kept by reference, so later changes the caller makes to it show through
        // getData.
        this.data = data;
        this.type = type;
    }

    @NonNull
    public String getClassName() {
        return className;
    }

    public int getPriority() {
        return priority;
    }

    public int getLoadOrder() {
        return loadOrder;
    }

    @Nullable
    public String getImpUrl() {
        return impUrl;
    }

    @NonNull
    public String getPkvP() {
        return pkvP;
    }

    @NonNull
    public String getPkvK() {
        return pkvK;
    }

    @NonNull
    public String getPkvV() {
        return pkvV;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    @NonNull
    public AdType getType() {
        return type;
    }
}
