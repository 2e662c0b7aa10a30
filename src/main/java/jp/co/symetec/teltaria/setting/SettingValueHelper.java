/*
 * Reads and writes the auth token of the app container's session token; isSettingSet is true only
 * when that token is non-empty.
 */
package jp.co.symetec.teltaria.setting;

import android.text.TextUtils;

import app.di.AppContainer;

public class SettingValueHelper {

    public static boolean isSettingSet() {
        return !TextUtils.isEmpty(getSettingValue());
    }

    static String getSettingValue() {
        return AppContainer.getInstance().getSessionToken().get().getAuthToken();

    }

    static void setSettingValue(String value) {
        AppContainer.getInstance().getSessionToken().get().setAuthToken(value);
    }
}
