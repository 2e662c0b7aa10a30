/*
 * Static helpers used across the app's screens. They cover dp conversion, input checks, resource
 * and label lookup by id, installed-package checks, permission and error dialogs, and sharing
 * images or text to social apps. They also include cached share-image export, a background
 * activity-log request, once-per-day event tracking, and status-bar styling. The share methods
 * build an intent or dialog for a fixed target package and, on any failure, fall back to
 * showAppUpdateRequired. The successful Facebook and LINE paths then call sendActivityLog. Most
 * methods take the Activity or Context they need, while several read shared state from
 * AppContainer, App.getContext() or preferences.
 */
package app.teltaria.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.auth.LoginType;
import app.auth.LoginTypeResolver;
import app.data.SessionTokenStore;
import app.di.AppContainer;
import app.file.ImageCacheFile;
import app.bitmap.BitmapUtils;
import app.meal2.MealTime;
import app.preferences.Prefs;
import app.dailyrecord2.WebUrls;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import http.HttpClient;

import io.Logger;
import io.repro.android.Repro;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.co.symetec.teltaria.App;
import jp.co.symetec.teltaria.TeltariaFileProvider;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.auth.SplashActivity;

import org.json.JSONObject;

@SuppressWarnings({"ConstantConditions"})
public class ShareUtil {

    // Rounds to the nearest pixel by adding 0.5 before truncating: 16dp at density 2.625 is 42.0,
    // plus 0.5 is 42.5, which becomes 42.
    public static int dpToPx(final Context context, final float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static boolean isValidHeightWeight(int height, int weight) {
        // Both ranges are inclusive: height 60–220 and weight 35–130, so 220/130 passes and 59/130
        // fails.
        return (220 >= height && height >= 60) && (130 >= weight && weight >= 35);
    }

    // Returns the builder unshown; the caller must call show(). The OK button has no listener and
    // only dismisses.
    public static AlertDialog.Builder createErrorDialog(Context context, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialogCheckTitle)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null);
    }

    // Maps a character id string to its drawable. Null or empty input, unlisted ids such as "40",
    // and any other unknown text all give mirai0. Listed ids are 1–39, 41–45 and 1001–1003.
    public static int getCharacterIconRes(String characterId) {
        int characterIconRes;

        if (TextUtils.isEmpty(characterId)) {
            return R.drawable.mirai0;
        }

        switch (characterId) {
            case "1":
                characterIconRes = R.drawable.mirai1;
                break;
            case "2":
                characterIconRes = R.drawable.mirai2;
                break;
            case "3":
                characterIconRes = R.drawable.mirai3;
                break;
            case "4":
                characterIconRes = R.drawable.mirai4;
                break;
            case "5":
                characterIconRes = R.drawable.mirai5;
                break;
            case "6":
                characterIconRes = R.drawable.mirai6;
                break;
            case "7":
                characterIconRes = R.drawable.mirai7;
                break;
            case "8":
                characterIconRes = R.drawable.mirai8;
                break;
            case "9":
                characterIconRes = R.drawable.mirai9;
                break;
            case "10":
                characterIconRes = R.drawable.mirai10;
                break;
            case "11":
                characterIconRes = R.drawable.mirai11;
                break;
            case "12":
                characterIconRes = R.drawable.mirai12;
                break;
            case "13":
                characterIconRes = R.drawable.mirai13;
                break;
            case "14":
                characterIconRes = R.drawable.mirai14;
                break;
            case "15":
                characterIconRes = R.drawable.mirai15;
                break;
            case "16":
                characterIconRes = R.drawable.mirai16;
                break;
            case "17":
                characterIconRes = R.drawable.mirai17;
                break;
            case "18":
                characterIconRes = R.drawable.mirai18;
                break;
            case "19":
                characterIconRes = R.drawable.mirai19;
                break;
            case "20":
                characterIconRes = R.drawable.mirai20;
                break;
            case "21":
                characterIconRes = R.drawable.mirai21;
                break;
            case "22":
                characterIconRes = R.drawable.mirai22;
                break;
            case "23":
                characterIconRes = R.drawable.mirai23;
                break;
            case "24":
                characterIconRes = R.drawable.mirai24;
                break;
            case "25":
                characterIconRes = R.drawable.mirai25;
                break;
            case "26":
                characterIconRes = R.drawable.mirai26;
                break;
            case "27":
                characterIconRes = R.drawable.mirai27;
                break;
            case "28":
                characterIconRes = R.drawable.mirai28;
                break;
            case "29":
                characterIconRes = R.drawable.mirai29;
                break;
            case "30":
                characterIconRes = R.drawable.mirai30;
                break;
            case "31":
                characterIconRes = R.drawable.mirai31;
                break;
            case "32":
                characterIconRes = R.drawable.mirai32;
                break;
            case "33":
                characterIconRes = R.drawable.mirai33;
                break;
            case "34":
                characterIconRes = R.drawable.mirai34;
                break;
            case "35":
                characterIconRes = R.drawable.mirai35;
                break;
            case "36":
                characterIconRes = R.drawable.mirai36;
                break;
            case "37":
                characterIconRes = R.drawable.mirai37;
                break;
            case "38":
                characterIconRes = R.drawable.mirai38;
                break;
            case "39":
                characterIconRes = R.drawable.mirai39;
                break;
            case "41":
                characterIconRes = R.drawable.miki41;
                break;
            case "42":
                characterIconRes = R.drawable.miki42;
                break;
            case "43":
                characterIconRes = R.drawable.miki43;
                break;
            case "44":
                characterIconRes = R.drawable.miki44;
                break;
            case "45":
                characterIconRes = R.drawable.miki45;
                break;
            case "1001":
                characterIconRes = R.drawable.miki1001;
                break;
            case "1002":
                characterIconRes = R.drawable.miki1002;
                break;
            case "1003":
                characterIconRes = R.drawable.miki1003;
                break;
            default:
                characterIconRes = R.drawable.mirai0;
        }

        return characterIconRes;
    }

    // Meal index 0–3 to a fixed English key; any other index gives an empty string.
    public static String getMealTypeKey(int type) {
        switch (type) {
            case 0:
                return "breakfast";
            case 1:
                return "lunch";
            case 2:
                return "dinner";
            case 3:
                return "sweets";
            default:
                return "";
        }
    }

    /**
     * 食事時間を日本後に変換する<br>
     */
    @Deprecated
    public static String getMealTypeName(int type) {
        // Same 0–3 mapping as getMealTypeKey, but returns the localized string resolved through
        // the application-wide context.
        switch (type) {
            case 0:
                return App.getContext().getString(R.string.strBreakfast);
            case 1:
                return App.getContext().getString(R.string.strLunch);
            case 2:
                return App.getContext().getString(R.string.strDinner);
            case 3:
                return App.getContext().getString(R.string.strSweets);
            default:
                return "";
        }
    }

    /**
     * 食事時間を日本後に変換する<br>
     *
     * @param type 食事時間別
     * @return 日本後の食事時間
     */
    public static String getMealName(Context context, MealTime type) {
        // Switching on a null MealTime throws NullPointerException; constants outside the four
        // listed return an empty string.
        switch (type) {
            case Breakfast:
                return context.getString(R.string.strBreakfast);
            case Lunch:
                return context.getString(R.string.strLunch);
            case Dinner:
                return context.getString(R.string.strDinner);
            case Sweets:
                return context.getString(R.string.strSweets);
            default:
                return "";
        }
    }

    /** @deprecated ShareUtil.getMealName() を Context/Resources の接続と共に使用してください。 */
    @Deprecated
    public static String getMealLabel(MealTime mealTime) {

        // Takes the context through a new AppContainer's weak context holder rather than from a
        // parameter.
        final Context context = new AppContainer().weakContext.get().get();

        switch (mealTime) {
            case Breakfast:
                return context.getString(R.string.strBreakfast);
            case Lunch:
                return context.getString(R.string.strLunch);
            case Dinner:
                return context.getString(R.string.strDinner);
            case Sweets:
                return context.getString(R.string.strSweets);
            default:
                return "";
        }
    }

    public static String charToString(char s) {
        return String.valueOf(s);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any package name the package manager cannot find results in false; other exceptions
            // are not caught here.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPartnerAccount() {
        final SessionTokenStore sessionTokenStore = AppContainer.getInstance().getSessionToken().get();
        // True only when the stored partner SSO secret equals this fixed literal; a null secret
        // gives false.
        return "fancl".equals(sessionTokenStore.getPartnerSsoSecret());
    }

    // Unlike isPackageInstalled, a missing package also shows the update-required dialog, naming
    // the app with name. A null activity returns false with no dialog.
    public static boolean isAppInstalled(@Nullable Activity activity, String packageName, String name) {
        if (activity == null) return false;
        try {
            activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            showAppUpdateRequired(activity, name);
            return false;
        }
    }

    /*
     * アプリがこの機能をサポートされている事
     * */
    public static boolean isSupported() {
        return true;
    }

    public static void showAppUpdateRequired(Activity activity, String name) {
        // Uses the framework AlertDialog and shows it at once. The message tells the user the
        // latest version of the named app is required.
        if (activity == null) return;
        new android.app.AlertDialog
                .Builder(activity)
                .setMessage("この機能をご利用になるには、最新版の" + name + "のアプリが必要です。")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * 広告をサポートされている事
     * @return 広告をサポートされている場合はtrue、ない場合はfalse
     * **/
    public static boolean isAdEnabled() {
        // True only when the stored ad_status preference equals "1".
        return Prefs.getString("ad_status").equals("1");
    }

    private static void openAppSettings(Activity activity, DialogInterface dialog, int which) {
        // Starts the app's own details screen in system settings. The application context is used,
        // so FLAG_ACTIVITY_NEW_TASK is required to launch from outside an Activity.
        Context context = activity.getApplicationContext();

        String packageName = "package:" + context.getPackageName();
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(packageName));

        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static AlertDialog.Builder createPermissionErrorDialog(Activity activity,
                                                                  @StringRes int messageResId,
                                                                  DialogInterface.OnClickListener cancelHandler) {

        // The message fills the base permission-error string with the text of messageResId. The
        // positive button opens app settings and the negative button hands control to
        // cancelHandler.
        return new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.dialogPermissionErrorBase, activity.getString(messageResId)))
                .setPositiveButton(R.string.dialogOpenAndroidSetting, (dialog, which) -> {
                    openAppSettings(activity, dialog, which);
                })
                .setNegativeButton(R.string.dialogCancel, cancelHandler);
    }

    public static void goToSplash(Activity activity) {
        final Intent intent = new Intent(activity, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK discards the existing back stack so the splash screen becomes
        // the only activity; the caller is finished too.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void shareToFacebook(Activity activity, Bitmap bitmap) {
        // Any exception from building or showing the Facebook dialog is treated as the app being
        // unavailable and shows the update dialog. The activity log is sent only if show()
        // returned normally.
        try {
            ShareDialog shareDialog = new ShareDialog(activity);
            SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();

            shareDialog.show(content);
            sendActivityLog("advice_share");

        } catch (Exception e) {
            showAppUpdateRequired(activity, "FaceBook");
        }
    }

    /**
     * Twitter シェア
     **/
    public static void shareToTwitter(Activity activity, String message, ArrayList<Uri> images) {
        // Every later access goes through weakReference.get(), so a collected activity gives null
        // at the use site.
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        try {

            Intent intent = new Intent();

            // Tries to send all images plus text in one ACTION_SEND_MULTIPLE intent restricted to
            // the Twitter package, granting read access to the content URIs.
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setPackage("com.twitter.android");
            intent.putExtra(Intent.EXTRA_TEXT, message);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, images);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                // When nothing resolves the multi-image intent, falls back to a single ACTION_SEND
                // carrying only the first image, or text alone if the list is empty.
                if (intent.resolveActivity(weakReference.get().getPackageManager()) != null) {
                    weakReference.get().startActivity(intent);
                } else {
                    if (images.size() > 0) {
                        shareTextToTwitter(weakReference.get(), message, images.get(0));
                    } else {
                        shareTextToTwitter(weakReference.get(), message, null);
                    }
                }
            } catch (Exception e) {
                // Failures while launching are only logged; the fallback share runs only when
                // building the intent throws.
                Logger.error(e, e.getMessage());

            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
            if (images.size() > 0) {
                shareTextToTwitter(weakReference.get(), message, images.get(0));
            } else {
                shareTextToTwitter(weakReference.get(), message, null);
            }
        }
    }

    // Sends text plus at most one stream URI. Any failure to start the activity is logged and
    // shown as the update-required dialog.
    private static void shareTextToTwitter(Activity activity, String content, Uri images) {
        try {
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setPackage("com.twitter.android");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            if (images != null) {
                intent.putExtra(Intent.EXTRA_STREAM, images);
            }
            activity.startActivity(intent);

        } catch (Exception e) {
            Logger.error(e, e.getMessage());
            showAppUpdateRequired(activity, "Twitter");
        }
    }

    // Always writes to the same SNS share cache file, so each call replaces the image from the
    // previous share.
    public static Uri getShareImageUri(final Context context, final Bitmap bitmap) {
        return saveBitmapToUri(
                context,
                bitmap,
                ImageCacheFile.SnsShareImageFile.INSTANCE
        );
    }

    // Deletes any existing cache file first, recreates it, writes the bitmap as JPEG, and returns
    // the file provider URI. Any exception is logged and gives null, which callers then place into
    // their intents.
    public static Uri saveBitmapToUri(
            final Context context,
            final Bitmap bitmap,
            final ImageCacheFile imageCacheFile
    ) {
        try {

            final TeltariaFileProvider.Companion companion = TeltariaFileProvider.Companion;

            companion.deleteCacheFile(context, imageCacheFile);
            final File file = companion.getOrCreateCacheFile(context, imageCacheFile, true);

            companion.saveBitmapAsJpeg(bitmap, file);
            return companion.getCacheUri(context, imageCacheFile);

        } catch (final Exception e) {
            Logger.error(e, e.getMessage());
            return null;
        }
    }

    @Deprecated
    public static void sendActivityLog(String logType) {

        // Exits unless the session resolves to the one login type this log applies to and both its
        // token and user id are non-empty.
        final SessionTokenStore sessionToSessionTokenStore = AppContainer.getInstance().getSessionToken().get();
        if (new LoginTypeResolver(sessionToSessionTokenStore).resolve() != LoginType.DocomoAuth) {
            return;
        }

        String client = sessionToSessionTokenStore.getDocomoToken();
        String uuid = sessionToSessionTokenStore.getDocomoUserId();
        if (TextUtils.isEmpty(client) || TextUtils.isEmpty(uuid)) {
            return;
        }

        // The request runs on a new background thread, so the caller is not blocked and gets no
        // result. The session store is read again inside the thread for the auth and user tokens.
        new Thread() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void run() {
                try {
                    HttpClient http = new HttpClient();

                    final SessionTokenStore sessionTokenStore = AppContainer.getInstance().getSessionToken().get();
                    http.addHeader("X-TELTARIA-TOKEN", sessionTokenStore.getAuthToken());
                    http.setUserToken(sessionTokenStore.getUserToken());

                    // GET to the set_activity endpoint with logType as the final path segment and
                    // the app marker as a query parameter.
                    String endpoint = WebUrls.webUrl + "/d_healthcare/set_activity/" + logType + "?from-app=" + WebUrls.fromApp;

                    http.setUrl(endpoint);
                    http.setMethod("get");
                    http.execute();

                    Log.d("Util", "sendDAccountActivity:" + logType + ", " + http.getStatusCode());

                    // On a non-200 status the response body is parsed as JSON and its message
                    // field is logged. A body that is not such JSON throws, which the catch below
                    // prints.
                    if (http.getStatusCode() != 200) {
                        JSONObject error = new JSONObject(http.getResult().getData());
                        Log.e("Util", "sendDAccountActivity:" + error.getString("message"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }



    public static void shareToLine(Activity activity, Bitmap bitmap) {
        try {

            final Intent intent = new Intent();

            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setPackage("jp.naver.line.android");
            // The bitmap is exported to the share cache and then recycled, so callers must not use
            // it after this call. A null bitmap sends the intent with no stream.
            if (bitmap != null) {
                intent.putExtra(Intent.EXTRA_STREAM, getShareImageUri(activity, bitmap));
                BitmapUtils.INSTANCE.recycleBitmap(bitmap);
            }

            activity.startActivity(intent);
            sendActivityLog("advice_share");

        } catch (Exception e) {
            // Any failure, including no matching app, shows the update-required dialog for LINE.
            showAppUpdateRequired(activity, "LINE");
        }
    }

    public static void trackDailyOnce(String key) {
        // The check and write run later on the main thread, not inside this call.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            private final String prefKey = key;

            @Override
            public void run() {
                // Compares today's yyyyMMdd string, taken from the default time zone, with the
                // date last stored under the key. So each key is tracked at most once per calendar
                // day, and the stored date is updated before the event is sent.
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                if (today.equals(PreferenceManager.getDefaultSharedPreferences(App.getContext()).getString(prefKey, null))) {
                    return;
                }
                PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString(prefKey, today).apply();
                Repro.track(prefKey);
            }
        });
    }


    // id is a color resource. Translucent status must be cleared for setStatusBarColor to take
    // effect.
    public static void setStatusBarColorById(Activity activity, int id) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // 指定色指定する場合必須
        window.setStatusBarColor(ContextCompat.getColor(activity, id));
    }

    public static void setLightStatusBar(Activity activity) {
        final Window window = activity.getWindow();
        // API R and later set the appearance through the insets controller, passing the same value
        // as both appearance and mask so that bit is set. Older releases use the light-status-bar
        // visibility flag, which replaces the other system UI flags. Both paths end with the same
        // background color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.getInsetsController().setSystemBarsAppearance(8, 8);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(ContextCompat.getColor(activity, R.color.backgroundAuth));
    }
}
