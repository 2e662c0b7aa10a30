/*
 * Builds API requests as Bundles holding an HTTP method, an action path and form fields, turns
 * each into an HttpLoader, runs it on an IO coroutine in the activity's scope, and posts the
 * result back to the main thread for onLoadFinished. lastApiId and pendingBundle describe the one
 * outstanding request, and sendRequest ignores a repeat of that id until resetPendingState clears
 * it. A 400/401/403 carrying a token-error message starts a login under id 0, and that login's 200
 * resends the saved request instead of reporting success. The registered ApiCallback gets
 * onSuccess or onFailure, so setListener should run before any request. When needsProgress is set,
 * createLoader shows progress and each result hides it.
 */
package jp.co.symetec.teltaria;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.Loader;

import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.ref.WeakReference;

import jp.co.symetec.teltaria.auth.LoginActivity;
import jp.co.symetec.teltaria.auth.SplashActivity;
import jp.co.symetec.teltaria.search.UsersData;
import jp.co.symetec.teltaria.web.HelpWebViewActivity;

import advice.CourseAdvice;

import app.activity2.ActivityTracker;
import app.config.AppConfig;
import app.api2.TransientErrorMatcher;
import app.apicache.ApiCache;
import app.teltaria.util.AuthUtil;
import app.teltaria.util.ShareUtil;
import app.auth.LoginType;
import app.auth.LoginTypeResolver;
import app.coroutine.CoroutineLauncher;
import app.data.SessionTokenStore;
import app.di.AppContainer;
import app.preferences.Prefs;
import app.dailyrecord2.ActivityScopeKt;
import app.dailyrecord2.WebUrls;

import http.HttpLoader;
import http.LoadResult;

import io.Logger;

import kotlin.Unit;

import org.json.JSONObject;

@Instrumented
public class TeltariaApi {
    private Context context;
    /**
     * Id of the outstanding request, or -1 when none; sendRequest drops a call with this same id,
     * and executeRequest refuses -1 outright.
     */
    private int lastApiId = -1;
    /**
     * A weak reference, so this object does not keep the activity alive; get() can return null
     * once the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private ApiCallback callback;
    /**
     * Scope of the most recent background load, kept so the token-error path can cancel it before
     * logging in again.
     */
    private @Nullable CoroutineScope pendingResult;
    /**
     * Parameters of the outstanding request, kept so the re-login path and the retry dialog can
     * send it again.
     */
    private Bundle pendingBundle;
    /**
     * Set when a token-error response starts a re-login; the next 200 then resends lastApiId with
     * pendingBundle instead of calling onSuccess.
     */
    private boolean reauthPending = false;
    /**
     * Boxed flag that createLoader and onLoadFinished unbox, so it must not be set to null; both
     * reads use the current value, so it should not change between sending and receiving for show
     * and hide to pair up.
     */
    private Boolean needsProgress = false;

    @Deprecated
    public TeltariaApi(Context context) {
        setContext(context);
    }

    public TeltariaApi(Activity activity) {
        setContext(activity);
    }

    private static AppContainer getAppContainer() {
        return AppContainer.getInstance();
    }

    /**
     * A non-Activity context gets whatever activity ActivityTracker finds, which may be null;
     * executeRequest later passes activityRef.get() to getActivityScope as is.
     */
    private void setContext(Context context) {
        this.context = context;
        if (context instanceof Activity) {
            this.activityRef = new WeakReference((Activity)context);
        } else {
            // Use ActivityTracker as fallback
            this.activityRef = new WeakReference(new ActivityTracker().findActivity());
        }
    }

    /**
     * id is the request id the load ran under; onFailure gets the literal "error" when the load
     * threw, otherwise the raw response body.
     */
    public interface ApiCallback {
        void onSuccess(int id, String response);
        void onFailure(int id, String response);
    }

    /**
     * Clearing lastApiId lets sendRequest accept the same id again; dropping pendingBundle means a
     * later 200 cannot trigger a resend.
     */
    private void resetPendingState(int id) {
        lastApiId = -1;
        pendingBundle = null;
    }

    private void notifyListenerFailure(int id, @Nullable String response) {
        if (callback != null) {
            callback.onFailure(id, response);
        }
    }

    private void logError(int id, Exception ex) {
        // Wraps the cause so the logged message carries the api id.
        Exception e = new Exception("[TeltariaCallbacks] apiId = " + id, ex);
        Logger.logError(e, e.getMessage());
    }

    /**
     * Tries to re-serialize the body through JSONObject; if it is null or not JSON, the exception
     * is printed and the raw text is logged unchanged.
     */
    private void reportErrorResponse(int id, @Nullable String response) {
        try {
            response = JSONObjectInstrumentation.toString(new JSONObject(response));
        } catch (Exception e) {
            e.printStackTrace();
        }
        logError(id, new Exception(response));
    }

    /**
     * Example: calling requestDiaryThemes twice before the first answer leaves lastApiId at 702,
     * so the second call returns here without sending.
     */
    public void sendRequest(int apiId, Bundle bundle) {
        if (apiId == lastApiId) {
            return;
        }

        pendingBundle = bundle;
        lastApiId = apiId;
        // A new request never inherits a re-login started for an earlier one.
        reauthPending = false;

        executeRequest(apiId, bundle);
    }

    private void deliverLoaderResult(int id, HttpLoader loader, LoadResult<String> result)
    {
        onLoadFinished(id, loader, result);
    }

    // Runs the request in the background and hands the result back on the main thread.
    private Unit loadInBackgroundAndDeliver(HttpLoader loader, int id, CoroutineScope scope)
    {
        // Stored before the blocking load so a token error in a later response can cancel this
        // scope.
        pendingResult = scope;
        LoadResult<String> result = loader.loadInBackground();
        // Posting to the main looper means onLoadFinished, the listener and any dialogs all run on
        // the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> deliverLoaderResult(id, loader, result));
        return Unit.INSTANCE;
    }

    /**
     * Does not touch lastApiId or pendingBundle, so the re-login call under id 0 keeps the
     * original request's id and bundle for the resend.
     */
    private void executeRequest(int apiId, Bundle bundle) {
        if(context == null || apiId == -1) {
            resetPendingState(apiId);
            return;
        }
        // createLoader also shows progress, so that happens on the calling thread before the
        // coroutine starts.
        HttpLoader loader = (HttpLoader) createLoader(apiId, bundle);
        CoroutineLauncher.launch(
                ActivityScopeKt.getActivityScope(activityRef.get()),
                Dispatchers.getIO(),
                (scope) -> loadInBackgroundAndDeliver(loader, apiId, scope)
        );
    }

    @Deprecated
    public static Bundle buildLoginBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("appuuid", Prefs.getAppUuid());

        SessionTokenStore userData = getAppContainer().sessionToken.get();

        LoginTypeResolver resolver = new LoginTypeResolver(userData);
        LoginType loginType = resolver.resolve();

        // Falls through to the partner check when the resolver picks dauth but the user id or
        // token is empty.
        if (loginType == LoginType.DocomoAuth) {
            String dauthUser = userData.getDocomoUserId();
            String dauthPass = userData.getDocomoToken();
            if (!TextUtils.isEmpty(dauthUser) && !TextUtils.isEmpty(dauthPass)) {
                bundle.putString("action", "/auth/dauth_login/2?" + CourseAdvice.getVersionTag());
                bundle.putString("dauth_user", dauthUser);
                bundle.putString("dauth_pass", dauthPass);
                return bundle;
            }
        }

        String pauthType = userData.getPartnerSsoSecret();
        String pauthUser = userData.getPartnerSsoId();
        String pauthPass = userData.getPartnerSsoToken();
        if (!TextUtils.isEmpty(pauthType) && !TextUtils.isEmpty(pauthUser) && !TextUtils.isEmpty(pauthPass)) {
            // The partner type becomes a path segment, e.g. type "x" gives
            // "/auth/pauth_login/x/2?" followed by the version tag.
            bundle.putString("action", "/auth/pauth_login/" + pauthType + "/2?" + CourseAdvice.getVersionTag());
            bundle.putString("pauth_user", pauthUser);
            bundle.putString("pauth_pass", pauthPass);
            return bundle;
        }

        String sauthUser = userData.getSocialId();
        String sauthPass = userData.getSocialToken();
        String socialType = userData.getSocialProvider();
        if (!TextUtils.isEmpty(sauthUser) && !TextUtils.isEmpty(sauthPass) && !TextUtils.isEmpty(socialType)) {
            bundle.putString("action", "/auth/sauth_login/2?" + CourseAdvice.getVersionTag());
            bundle.putString("social_type", socialType);
            bundle.putString("sauth_user", sauthUser);
            bundle.putString("sauth_pass", sauthPass);
            return bundle;
        }

        // Used even when the stored email or password is empty or null; the server decides.
        bundle.putString("action", "/auth/login/2?" + CourseAdvice.getVersionTag());
        bundle.putString("id", userData.getEmail());
        bundle.putString("password", userData.getPassword());
        return bundle;
    }

    /**
     * OK handler of the expired-credential dialog; opens the help screen in a new activity.
     */
    private void openHelpWebView(DialogInterface dialog, int which) {
        context.startActivity(HelpWebViewActivity.createHelpIntentWithOptions(context, 1, false, true));
    }

    private void showAuthExpiredDialog() {
        // Not cancelable, so the dialog can only be left through OK, which opens help.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setMessage("認証データの有効期限が切れました。再度ドコモ認証を行ってください")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, this::openHelpWebView)
                .show();
    }

    @Deprecated
    private void showAuthExpiredDialogDeferred() {
        // The no-argument Handler binds to the calling thread's looper; onLoadFinished runs on the
        // main thread, so the dialog is shown after the current dispatch.
        new Handler().post(this::showAuthExpiredDialog);
    }

    @Deprecated
    private void maybeShowError(int apiId) {
        switch (apiId) {
            case 104:
            case 106:
            case 111:
            case 700:
            case 706:
            case 707:
            case 708:
            case 709:
            case 710:
            case 725:
            case 726:
            case 727:
            case 755:
            case 771:
            case 773:
            case 774:
            case 779:
            case 780:
            case 781:
            case 782:
            case 783:
            case 785:
            case 786:
            case 789:
            case 790:
            case 791:
            case 800:
            case 802:
            case 806:
            case 813:
            case 601:
            case 602:
            case 703:
            case 704: {
                // Clear cached API data
                (new ApiCache()).clearExpired();
                break;
            }
        }
    }

    @Deprecated
    public static void saveLoginEntity(String jsonData) {
        try {
            AuthLoginEntity entity = GsonInstrumentation.fromJson(new Gson(), jsonData, AuthLoginEntity.class);
            getAppContainer().userAccountRepository.get().saveLogin(entity);
        } catch (Exception e) {
            Logger.logError(e, e.getMessage());
        }
    }

    public void setNeedsProgress(Boolean needsProgress) {
        this.needsProgress = needsProgress;
    }

    /**
     * Asks the UI delegate for its loading flow; any exception is printed and ignored.
     */
    public void showProgress() {
        try {
            getAppContainer().uiDelegate.get().getLoadingFlow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any failure closing the progress dialog is printed and ignored.
     */
    public void hideProgress() {
        try {
            getAppContainer().uiDelegate.get().closeProgressDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sent under id 0, so createLoader adds no token header and a 200 saves the login entity.
     */
    public void requestLogin(String id, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/auth/login/2?" + CourseAdvice.getVersionTag());
        bundle.putString("id", id);
        bundle.putString("password", password);
        bundle.putString("appuuid", Prefs.getAppUuid());
        setNeedsProgress(true);
        sendRequest(0, bundle);
    }

    public void requestDatav1Auth(String type, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        // The action already has a query, so createLoader appends its from-app value with "&".
        bundle.putString("action", "/datav1/get_auth/" + type + "?from-app=" + WebUrls.fromApp);
        bundle.putString("token", token);
        setNeedsProgress(true);
        sendRequest(813, bundle);
    }

    public void requestLogout(String appUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("appuuid", appUuid);
        bundle.putString("action", "/auth/logout");
        // Logout runs without progress UI.
        setNeedsProgress(false);
        sendRequest(2, bundle);
    }

    public void requestAuthLoginDefault() {
        requestAuthLogin(true, 0);
    }

    /**
     * relatedApiId becomes the request id, so it decides whether createLoader adds token headers
     * (any non-zero id) and whether a 200 saves the login entity (ids 0, 1, 602, 781, 782).
     */
    public void requestAuthLogin(boolean needsLoading, int relatedApiId) {
        setNeedsProgress(needsLoading);
        sendRequest(relatedApiId, buildLoginBundle());
    }

    public void requestSocialSignup(String socialType, String socialToken) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", WebUrls.socialAuthVerifyPath);
        // from-app is sent as a form field here and is also appended to the URL by createLoader.
        bundle.putString("from-app", AppConfig.getApiVersion());
        bundle.putString("social_type", socialType);
        bundle.putString("social_token", socialToken);
        setNeedsProgress(true);
        sendRequest(779, bundle);
    }

    public void requestSocialPreparation(String socialType) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/social_auth/preparation/" + socialType);
        setNeedsProgress(true);
        sendRequest(815, bundle);
    }

    public void requestSocialProfile(String socialType, String socialToken) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/regist/social_get_profile");
        bundle.putString("social_type", socialType);
        bundle.putString("social_token", socialToken);
        setNeedsProgress(true);
        sendRequest(780, bundle);
    }

    /**
     * Id 782 saves the login entity on 200 and gets the same 401 data-clearing handling as id 0.
     */
    public void requestSauthLogin(String socialUser, String socialPass, String socialType) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/auth/sauth_login/2?" + CourseAdvice.getVersionTag());
        bundle.putString("social_type", socialType);
        bundle.putString("sauth_user", socialUser);
        bundle.putString("sauth_pass", socialPass);
        bundle.putString("appuuid", Prefs.getAppUuid());
        setNeedsProgress(true);
        sendRequest(782, bundle);
    }

    public void requestPauthLogin(String socialType, String user, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        // Tags the path with WebUrls.fromApp rather than the version tag used by the other login
        // paths; sent under id 0.
        bundle.putString("action", "/auth/pauth_login/" + socialType + "/2?from-app=" + WebUrls.fromApp);
        bundle.putString("pauth_user", user);
        bundle.putString("pauth_pass", password);
        bundle.putString("appuuid", Prefs.getAppUuid());
        setNeedsProgress(true);
        sendRequest(0, bundle);
    }

    public void requestDiaryThemes() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/diary/themes");
        setNeedsProgress(true);
        sendRequest(702, bundle);
    }

    public void requestNewDiaries() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/new_diaries");
        setNeedsProgress(true);
        sendRequest(713, bundle);
    }

    public void requestRecommendDiaries() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/recommend_diaries");
        setNeedsProgress(true);
        sendRequest(712, bundle);
    }

    public void requestFavoriteDiaries() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/favorite_diaries");
        setNeedsProgress(true);
        sendRequest(714, bundle);
    }

    public void requestEventDiaries(String eventId) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/event_diaries/" + eventId);
        setNeedsProgress(true);
        sendRequest(728, bundle);
    }

    public void requestThemeDiaries(String themes) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/search/theme_diaries");
        bundle.putString("themes", themes);
        setNeedsProgress(true);
        sendRequest(715, bundle);
    }

    public void requestRecommendUsers() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/recommend_users");
        setNeedsProgress(true);
        sendRequest(716, bundle);
    }

    /**
     * Each UsersData field becomes one parameter; a null field is stored as null and passed to
     * addParam as is.
     */
    public void requestSearchUsers(UsersData usersData) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/search_users");
        bundle.putString("nickname", usersData.nickname);
        bundle.putString("age_min", usersData.ageMin);
        bundle.putString("age_max", usersData.ageMax);
        bundle.putString("height_min", usersData.heightMin);
        bundle.putString("height_max", usersData.heightMax);
        bundle.putString("init_weight_min", usersData.initWeightMin);
        bundle.putString("init_weight_max", usersData.initWeightMax);
        bundle.putString("weight_min", usersData.weightMin);
        bundle.putString("weight_max", usersData.weightMax);
        bundle.putString("minus_weight", usersData.minusWeight);
        bundle.putString("point", usersData.point);
        setNeedsProgress(true);
        sendRequest(723, bundle);
    }

    public void requestMyFavoriteUsers() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/my_favorite_users");
        setNeedsProgress(true);
        sendRequest(721, bundle);
    }

    public void requestMyFavoritedUsers() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/my_favorited_users");
        setNeedsProgress(true);
        sendRequest(722, bundle);
    }

    public void requestMyFightClickedUsers(String cursor) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        // A null cursor leaves the path ending in a slash, e.g. "/search/my_fight_clicked_users/".
        bundle.putString("action", "/search/my_fight_clicked_users/" + (cursor != null ? cursor : ""));
        setNeedsProgress(true);
        sendRequest(719, bundle);
    }

    public void requestMyUsefulClickedUsers(String cursor) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/my_useful_clicked_users/" + (cursor != null ? cursor : ""));
        setNeedsProgress(true);
        sendRequest(720, bundle);
    }

    public void requestUserDetailById(int userId) {
        requestUserDetail(String.valueOf(userId));
    }

    void requestUserDetail(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/user_detail/" + userId);
        setNeedsProgress(true);
        sendRequest(701, bundle);
    }

    /**
     * User id 0 in the path, sent under the same api id 701 as requestUserDetail.
     */
    public void requestSelfUserDetail() {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/search/user_detail/0");
        setNeedsProgress(true);
        sendRequest(701, bundle);
    }

    /**
     * path must end in a slash, e.g. "/diary/set_fight/" with owner A and date D gives
     * "/diary/set_fight/A/D".
     */
    private void requestDiaryGet(String path, int apiId, String ownerId, String date) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", path + ownerId + "/" + date);
        setNeedsProgress(true);
        sendRequest(apiId, bundle);
    }

    public void requestDiaryDetail(String ownerId, String date) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", WebUrls.searchDiaryDetailPath + ownerId + "/" + date);
        setNeedsProgress(true);
        sendRequest(711, bundle);
    }

    public void requestAddFavorite(String userId) {
        setFavoritesInternal(userId, null);
    }

    public void requestRemoveFavorite(String userId) {
        setFavoritesInternal(null, userId);
    }

    /**
     * Public callers pass exactly one id; the other side is sent as an empty string rather than
     * left out.
     */
    private void setFavoritesInternal(String addId, String removeId) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/diary/set_favorites");
        bundle.putString("add_members", addId != null ? addId : "");
        bundle.putString("delete_members", removeId != null ? removeId : "");

        setNeedsProgress(true);
        sendRequest(709, bundle);
    }

    /**
     * block 1 blocks and 0 unblocks; both go in the GET path.
     */
    private void requestSetBlock(String id, int block) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/diary/set_block/" + id + "/" + block);
        setNeedsProgress(true);
        sendRequest(710, bundle);
    }

    public void requestBlock(String id) {
        requestSetBlock(id, 1);
    }

    public void requestUnblock(String id) {
        requestSetBlock(id, 0);
    }

    public void requestSetFight(String ownerId, String date) {
        requestDiaryGet("/diary/set_fight/", 706, ownerId, date);
    }

    public void requestSetUseful(String ownerId, String date) {
        requestDiaryGet("/diary/set_useful/", 707, ownerId, date);
    }

    public void requestSetCommentUseful(String ownerId, String date, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/diary/set_comment_useful/" + ownerId + "/" + date + "/" + commentId);
        setNeedsProgress(true);
        sendRequest(708, bundle);
    }

    public void requestAddComment(String ownerId, String date, String body) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/diary/add_comment/" + ownerId + "/" + date);
        bundle.putString("body", body);
        setNeedsProgress(true);
        sendRequest(726, bundle);
    }

    public void requestDeleteComment(String ownerId, String date, String commentId) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "get");
        bundle.putString("action", "/diary/delete_comment/" + ownerId + "/" + date + "/" + commentId);
        setNeedsProgress(true);
        sendRequest(727, bundle);
    }

    /**
     * The amountType argument only goes into the path; the amount_type field is always "0". Empty
     * extra or soup values are left out.
     */
    private void postFoodDetail(int apiId, int id, String amountType, String amount, String extra, String soup) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/menu/food_detail_v2/" + id + "/" + amountType);
        bundle.putString("amount_type", "0");
        bundle.putString("amount", amount);
        if (!TextUtils.isEmpty(extra)) {
            bundle.putString("extra", extra);
        }
        if (!TextUtils.isEmpty(soup)) {
            bundle.putString("soup", soup);
        }
        setNeedsProgress(true);
        sendRequest(apiId, bundle);
    }

    /**
     * Same path and body as requestFoodDetailPut; only the api id (810 versus 811) differs.
     */
    public void requestFoodDetailPost(int id, String amountType, String amount, String extra, String soup) {
        postFoodDetail(810, id, amountType, amount, extra, soup);
    }

    public void requestFoodDetailPut(int id, String amountType, String amount, String extra, String soup) {
        postFoodDetail(811, id, amountType, amount, extra, soup);
    }

    public void requestAddFoods(String date, String mealTime, String menus) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "post");
        bundle.putString("action", "/record/add_foods/" + date + "/" + mealTime);
        bundle.putString("menus", menus);
        setNeedsProgress(true);
        sendRequest(774, bundle);
    }

    public void setListener(ApiCallback listener) {
        callback = listener;
    }

    /**
     * The "method" key sets the HTTP method, "action" builds the URL and every other key becomes a
     * form field; a bundle without "method" leaves the loader's default.
     */
    public Loader<LoadResult<String>> createLoader(int id, Bundle bundle) {
        HttpLoader loader = new HttpLoader(context);
        // Id 0 marks a login request and is sent without X-TELTARIA-TOKEN or the user token. Every
        // other id carries both, taken from the session store.
        if (id != 0) {
            SessionTokenStore userToken = getAppContainer().sessionToken.get();
            loader.addHeader("X-TELTARIA-TOKEN", userToken.getAuthToken());
            loader.setUserToken(userToken.getUserToken());
        }
        for (String key : bundle.keySet()) {
            if (key.equals("method")) {
                loader.setMethod(bundle.getString(key));
            } else if (key.equals("action")) {
                String url = WebUrls.webUrlScheme + bundle.getString(key);
                // Example: "/diary/themes" becomes scheme + "/diary/themes?from-app=…", while
                // "/auth/login/2?" + tag gets "&from-app=…" appended.
                if (url.contains("?")) {
                    url += "&from-app=" + WebUrls.fromApp;
                } else {
                    url += "?from-app=" + WebUrls.fromApp;
                }
                loader.setUrl(url);
            } else {
                loader.addParam(key, bundle.getString(key));
            }
        }
        if (needsProgress) {
            showProgress();
        }
        return loader;
    }

    /**
     * Dispatches on failure or HTTP status; every branch either reports to the listener, resends,
     * or leaves the pending state for a dialog.
     */
    public void onLoadFinished(int id, Loader<LoadResult<String>> loader, LoadResult<String> result) {
        String data = result.getData();
        Activity activity = getActivity();

        if (result.getException() != null) {
            resetPendingState(id);
            // Transient errors still reach the listener but are not logged.
            notifyListenerFailure(id, "error");
            Exception ex = result.getException();
            if(!TransientErrorMatcher.INSTANCE.isTransient(ex))
                logError(id, ex);
        } else {
            HttpLoader httpLoader = (HttpLoader) loader;
            switch (httpLoader.getStatusCode()) {
                case 200: {
                    // Login-type ids refresh the remote cache and store the returned login entity
                    // before anything else, so a resend after re-login already uses the new
                    // session.
                    if (id == 0 || id == 1 || id == 782 || id == 602 || id == 781) {
                        getAppContainer().remoteCacheManager.get().execute();
                        saveLoginEntity(data);
                    }
                    // This 200 is the re-login's response; the original request is sent again and
                    // the listener hears nothing about the login itself.
                    if (reauthPending && pendingBundle != null) {
                        reauthPending = false;
                        executeRequest(lastApiId, pendingBundle);
                    } else {
                        maybeShowError(lastApiId);
                        resetPendingState(id);
                        if (callback != null) {
                            callback.onSuccess(id, data);
                        }
                    }
                    break;
                }
                case 503: {
                    try {
                        // Show the server's message with a retry option
                        String message = new JSONObject(data).getString("message");
                        if (!TextUtils.isEmpty(message)) {
                            // With a non-empty message and a live activity the retry dialog is
                            // posted and the break skips the reset, keeping lastApiId and
                            // pendingBundle for retryLastRequest.
                            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                                new Handler().post(() -> showRetryDialog(message));
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when the body has no message, is not JSON, or no usable activity
                    // exists.
                    resetPendingState(id);
                    notifyListenerFailure(id, data);
                    reportErrorResponse(id, data);
                    break;
                }
                case 401: {
                    // Only login ids outside LoginActivity clear stored data first;
                    // handleAuthRetry then reports the failure once clearing completes.
                    if ((id == 0 || id == 782) && !(activity instanceof LoginActivity)) {
                        // Clear stored data, then report the failure
                        AuthUtil.INSTANCE.clearDataFromJava(activity, () -> handleAuthRetry(id, data, activity));
                        break;
                    }
                    // Fall through to the 400/403 handling
                }
                case 400:
                case 403: {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String errorMessage = jsonObject.getString("message");
                        AppConfig config = AppConfig.INSTANCE;
                        // The pending state is not reset, so sendRequest still drops the same id
                        // while the login and resend run.
                        if (config.isTokenErrorMessage(errorMessage)) {
                            reauthPending = true;
                            if (pendingResult != null) {
                                CoroutineLauncher.cancel(pendingResult);
                            }
                            executeRequest(0, buildLoginBundle());
                            break;
                        } else if (config.isCredentialExpiredMessage(errorMessage)) {
                            resetPendingState(id);
                            if (activity instanceof SplashActivity) {
                                AuthUtil.INSTANCE.clearDataFromJava(activity, () -> handleSplashAuthFailure(id, data));
                            } else {
                                showAuthExpiredDialogDeferred();
                            }
                            break;
                        }
                    } catch (Exception e) {
                    }
                    // Fall through to default
                }
                default: {
                    // Any status not handled above, plus the fall-throughs, ends here as a
                    // reported failure.
                    resetPendingState(id);
                    notifyListenerFailure(id, data);
                    reportErrorResponse(id, data);
                }
            }
        }
        // Hides progress on every path, including those that posted a dialog or started a resend.
        if (needsProgress) {
            hideProgress();
        }
    }

    /**
     * The tracked activity must be a FragmentActivity or null, since any other Activity makes this
     * cast throw.
     */
    private FragmentActivity getActivity() {
        return (FragmentActivity) activityRef.get();
    }

    private void showRetryDialog(String message) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialogInfoTitle)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialogRetry2, this::retryLastRequest)
                .show();
    }

    private void retryLastRequest(DialogInterface dialog, int which) {
        // Values are copied first because resetPendingState nulls pendingBundle, and without the
        // reset sendRequest would drop the same id.
        int retryId = lastApiId;
        Bundle retryBundle = pendingBundle;
        resetPendingState(retryId);
        sendRequest(retryId, retryBundle);
    }

    /**
     * Runs after stored data is cleared for a failed login: reports the failure and moves the user
     * to the splash screen unless already there.
     */
    private Unit handleAuthRetry(int id, String data, Activity activity) {
        resetPendingState(id);
        notifyListenerFailure(id, data);
        reportErrorResponse(id, data);
        if (!(activity instanceof SplashActivity)) {
            ShareUtil.goToSplash(activity);
        }
        return Unit.INSTANCE;
    }

    /**
     * Splash variant: the pending state was already reset before clearing, and no navigation is
     * needed.
     */
    private Unit handleSplashAuthFailure(int id, String data) {
        notifyListenerFailure(id, data);
        reportErrorResponse(id, data);
        return Unit.INSTANCE;
    }
}
