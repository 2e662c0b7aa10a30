/*
 * Tracking endpoint whose getUrl always returns the fixed review path below.
 */
package jp.lorlevik.fluctsdk.internal.network;

import androidx.annotation.NonNull;

public class ReviewEndpoint extends TrackingEndpoint {
    @NonNull
    @Override
    public String getUrl() {
        return "https://sh.adserver.example/sdk/a/rv/";
    }
}
