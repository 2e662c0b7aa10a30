/*
 * Opens an external connect app through a custom-scheme deep link that carries this app's name and
 * a return URL. It also maps error codes from that app to Japanese user messages.
 */
package app.teltaria.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import jp.co.symetec.teltaria.R;

public class IxdadexConnectHelper {

    public static void launchIxdadexConnect(Activity activity) {
        try {

            // If no installed app handles the link, startActivity throws ActivityNotFoundException
            // and a short toast is shown instead.
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("omronconnect://cooperationsetting?appName="
                            + activity.getString(R.string.app_name)
                            + "&returnUrl="
                            +"sampleapp-ixdadex://connect")));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.ixdadex_not_install, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * OMRONからのエラーメッセージを返す
     *
     * @param errCode エラーコード
     * @return エラーメッセージ
     */
    public static String getIxdadexErrorMessage(String errCode) {
        // Codes are compared as strings, so a null errCode reaches the final generic-failure
        // branch. Codes 4, -106 and -303 share the registration message, and -109 and -110 share
        // the timeout message. Only "1" returns null.
        if ("1".equals(errCode)) {
            // とくにメッセージは出力しない
            return null;
        } else if ("4".equals(errCode)) {
            return "IXDADEX connectアプリの利用登録とアプリ連携をしてから、再度お試しください。";
        } else if ("3".equals(errCode)) {
            return "サンプルアプリとのデータ連携に同意されませんでした。";
        } else if ("-106".equals(errCode)) {
            return "IXDADEX connectアプリの利用登録とアプリ連携をしてから、再度お試しください。";
        } else if ("-108".equals(errCode)) {
            return "連携エラーが発生しました。";
        } else if ("-109".equals(errCode)) {
            return "タイムアウトが発生しました。再度お試しください。";
        } else if ("-110".equals(errCode)) {
            return "タイムアウトが発生しました。再度お試しください。";
        } else if ("-303".equals(errCode)) {
            return "IXDADEX connectアプリの利用登録とアプリ連携をしてから、再度お試しください。";
        } else {
            return "連携に失敗しました。";
        }
    }
}
