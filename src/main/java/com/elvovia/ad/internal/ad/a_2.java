/*
 * Represents one ad as a set of public final fields filled once by the constructor, plus a few
 * lookups over them. The static b resolves a format name to a format config in two steps. First it
 * scans the name-to-id pairs in A for the id, then it scans B for the config carrying that id. a
 * reads the beacon list G, c reads G and the beacon settings C, and both treat a null list as
 * empty. d combines the creative type, the player type and the presence of k into one check.
 */
package com.elvovia.ad.internal.ad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.CreativeType;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class a_2 {
    @NonNull
    public final String a;
    @NonNull
    public final CreativeType b;
    @NonNull
    public final String c;
    @NonNull
    public final Long d;
    @NonNull
    public final f_2 e;
    @NonNull
    public final Long f;
    @Nullable
    public final List<e_2> g;
    @NonNull
    public final j_2 h;
    @NonNull
    public final Integer i;
    @NonNull
    public final i_2 j;
    @Nullable
    public final l_2 k;
    @NonNull
    public final n_2 l;
    @Nullable
    public final String m;
    @Nullable
    public final String n;
    @Nullable
    public final List<String> o;
    @Nullable
    public final List<String> p;
    public final int q;
    @NonNull
    public final m_2 r;
    @Nullable
    public final m_2 s;
    @Nullable
    public final m_2 t;
    @Nullable
    public final m_2 u;
    @Nullable
    public final Object v;
    @Nullable
    public final String w;
    @Nullable
    public final String x;
    @Nullable
    public final String y;
    @Nullable
    public final String z;
    /**
     * Name-to-id pairs read only by b; each entry's a is compared with the requested format name,
     * and its b is the id then looked up in B.
     */
    @NonNull
    public final List<o_2> A;
    @NonNull
    public final List<com.elvovia.ad.internal.ad.format_config.a_2> B;
    /**
     * May be null, in which case c skips it; only the c field of each entry is read here.
     */
    @Nullable
    public final List<com.elvovia.ad.internal.ad.beacon.d_2> C;
    public final double D;
    @NonNull
    public final com.elvovia.ad.internal.ad.beacon.f_2 E;
    @NonNull
    public final com.elvovia.ad.internal.ad.beacon.f_2 F;
    /**
     * May be null, in which case a returns null and c adds nothing from it. The start and end
     * beacons E and F are held apart and are searched by neither a nor c.
     */
    @Nullable
    public final List<com.elvovia.ad.internal.ad.beacon.f_2> G;
    @Nullable
    public final com.elvovia.ad.internal.ad.third_party.i_2 H;
    @Nullable
    public final String I;
    @NonNull
    public final List<m_2> J;

    /**
     * Returns null when ad or formatName is null, when no pair in A has that name, or when no
     * entry of B carries the found id. Example: if A holds (banner, 3) and (banner, 5) and B holds
     * configs with ids 3 and 5, a call for banner yields the config with id 5.
     */
    @Nullable
    public static com.elvovia.ad.internal.ad.format_config.a_2 b(@Nullable a_2 ad, @Nullable String formatName) {
        if (ad == null || formatName == null) {
            return null;
        }
        Integer id = null;
        // No break here, so when several pairs share the name, the last one's id wins.
        for (o_2 mapping : ad.A) {
            if (formatName.equals(mapping.a)) {
                id = mapping.b;
            }
        }
        if (id == null) {
            return null;
        }
        // Unlike the loop above, this returns the first config whose id matches.
        for (com.elvovia.ad.internal.ad.format_config.a_2 config : ad.B) {
            if (id.equals(config.a)) {
                return config;
            }
        }
        return null;
    }

    /**
     * Returns the first beacon in G whose b equals type, or null if G is null or none match.
     */
    @Nullable
    public com.elvovia.ad.internal.ad.beacon.f_2 a(@NonNull com.elvovia.ad.internal.ad.beacon.a_2 type) {
        if (G == null) {
            return null;
        }
        for (com.elvovia.ad.internal.ad.beacon.f_2 beacon : G) {
            // equals is called on type, which is non-null, so a beacon with a null b simply fails
            // to match.
            if (type.equals(beacon.b)) {
                return beacon;
            }
        }
        return null;
    }

    /**
     * Builds a fresh set on each call, so callers may change it without touching this ad. Types
     * come from G and then C, null types are skipped, and a type that appears in both is kept
     * once.
     */
    @NonNull
    public Set<com.elvovia.ad.internal.ad.beacon.a_2> c() {
        Set<com.elvovia.ad.internal.ad.beacon.a_2> result = new HashSet<>();
        if (G != null) {
            for (com.elvovia.ad.internal.ad.beacon.f_2 beacon : G) {
                if (beacon.b != null) {
                    result.add(beacon.b);
                }
            }
        }
        if (C != null) {
            for (com.elvovia.ad.internal.ad.beacon.d_2 beaconSetting : C) {
                if (beaconSetting.c != null) {
                    result.add(beaconSetting.c);
                }
            }
        }
        return result;
    }

    /**
     * True only when all three hold; a movie with a different player type, or with k null, gives
     * false.
     */
    public boolean d() {
        return b == CreativeType.MOVIE && j == i_2.PARTIAL_CACHE_PLAYER && k != null;
    }

    // mediaCategories, mediaScripts, aspectRatio, playerConfig and tertiaryMedia are accepted but not stored
    public a_2(@NonNull String adId, @NonNull CreativeType creativeType, @NonNull String contentKey,
              @NonNull Long serverTime, @NonNull f_2 mediaSource, @Nullable g_2 mediaCategories,
              @NonNull h_2 mediaScripts, @NonNull Long expireTime, @Nullable List<e_2> extras,
              double aspectRatio, @NonNull j_2 layout, @NonNull Integer version,
              @NonNull i_2 playerType, @Nullable l_2 skipConfig, @NonNull n_2 displayConfig,
              @NonNull k_2 playerConfig, @Nullable String title, @Nullable String description,
              @Nullable List<String> imageUrls, @Nullable List<String> videoUrls, int priority,
              @NonNull m_2 primaryMedia, @Nullable m_2 secondaryMedia,
              @Nullable m_2 tertiaryMedia, @Nullable m_2 primaryEndMedia,
              @Nullable m_2 expandedMedia, @Nullable Object extraData, @Nullable String landingUrl,
              @Nullable String clickUrl, @Nullable String trackingUrl,
              @Nullable String impressionUrl, @NonNull List<o_2> formatMappings,
              @NonNull List<com.elvovia.ad.internal.ad.format_config.a_2> formatConfigList,
              @Nullable List<com.elvovia.ad.internal.ad.beacon.d_2> beaconSettingList, double imageAdAspectRatio,
              @NonNull com.elvovia.ad.internal.ad.beacon.f_2 startBeacon,
              @NonNull com.elvovia.ad.internal.ad.beacon.f_2 endBeacon,
              @Nullable List<com.elvovia.ad.internal.ad.beacon.f_2> beaconList,
              @Nullable com.elvovia.ad.internal.ad.third_party.i_2 thirdPartyConfig, @Nullable String campaignId,
              @NonNull List<m_2> mediaList) {
        // Each argument is stored as given, so list arguments are shared with the caller rather
        // than copied.
        this.a = adId;
        this.b = creativeType;
        this.c = contentKey;
        this.d = serverTime;
        this.e = mediaSource;
        this.f = expireTime;
        this.g = extras;
        this.h = layout;
        this.i = version;
        this.j = playerType;
        this.k = skipConfig;
        this.l = displayConfig;
        this.m = title;
        this.n = description;
        this.o = imageUrls;
        this.p = videoUrls;
        this.q = priority;
        this.r = primaryMedia;
        this.s = secondaryMedia;
        this.t = primaryEndMedia;
        this.u = expandedMedia;
        this.v = extraData;
        this.w = landingUrl;
        this.x = clickUrl;
        this.y = trackingUrl;
        this.z = impressionUrl;
        this.A = formatMappings;
        this.B = formatConfigList;
        this.C = beaconSettingList;
        this.D = imageAdAspectRatio;
        this.E = startBeacon;
        this.F = endBeacon;
        this.G = beaconList;
        this.H = thirdPartyConfig;
        this.I = campaignId;
        this.J = mediaList;
    }
}
