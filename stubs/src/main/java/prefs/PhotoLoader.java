// Stand-in for the ad SDK's shared-preferences holder (no ad SDK is shipped): one SharedPreferences file for its settings.
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.di.AppContainer;

public final class PhotoLoader {
    private static PhotoLoader instance;

    public final SharedPreferences preferences;

    private PhotoLoader(Context context) {
        preferences = context.getSharedPreferences("ad_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PhotoLoader getInstance() {
        if (instance == null) {
            instance = new PhotoLoader(AppContainer.getInstance().weakContext.get().get());
        }
        return instance;
    }
}
