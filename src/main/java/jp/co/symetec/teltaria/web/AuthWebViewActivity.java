/*
 * Hosts a WebViewFragment for web sign-in and turns its results into an app login. The static
 * factories put the start URL and the auth and social types into extras, and onCreate hands these
 * to the fragment while registering this activity as its AuthCodeListener. When the fragment
 * reports an authorization code, the code is sent together with the session id through
 * requestSocialSignup. API results then arrive in onSuccess, where stored data is cleared, the
 * returned JSON credentials are saved in the shared session token, and a login request is posted
 * whose success finishes the activity with RESULT_OK.
 */
package jp.co.symetec.teltaria.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.evrerix.teltaria.domain.models.api.entity.AuthLoginEntity;

import analytics.AnalyticsEvent;

import app.config.AppConfig;
import app.teltaria.util.AuthUtil;
import app.di.AppContainer;
import app.login.AuthLoginFactory;
import app.network4.NetworkComponent;
import app.login.AuthLoginBase;

import java.util.UUID;

import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthWebViewActivity extends BaseDrawerActivity implements WebViewFragment.AuthCodeListener {

    /**
     * Builds an authorize request to the Apple sign-in endpoint with a fresh random UUID as state.
     * WebViewFragment later accepts a redirect only if its state equals the one in this URL, so
     * the state is kept only inside ARG_URL. The session id goes into a separate extra and is
     * later prefixed to the returned code.
     */
    public static Intent createAppleAuthIntent(Context context, String sessionId, String nonce) {
        Intent activityIntent = new Intent(context, AuthWebViewActivity.class);
        String oauthId = UUID.randomUUID().toString();
        Uri.Builder loginUri = Uri.parse("https://appleid.apple.com/auth/authorize").buildUpon();
        loginUri.appendQueryParameter("response_type", "code");
        loginUri.appendQueryParameter("client_id", AppConfig.getAppleBundleId());
        loginUri.appendQueryParameter("redirect_uri", AppConfig.getAppleCallbackUrl());
        loginUri.appendQueryParameter("state", oauthId);
        loginUri.appendQueryParameter("nonce", nonce);
        activityIntent.putExtra("ARG_URL", loginUri.build().toString());
        activityIntent.putExtra("ARG_AUTH_TYPE", 1);
        activityIntent.putExtra("ARG_SOCIAL_TYPE", 3);
        activityIntent.putExtra("ARG_APPLE_SESSION_ID", sessionId);
        return activityIntent;
    }

    /**
     * Opens the server login page for the given token. ARG_SOCIAL_TYPE is not set here, so readers
     * of that extra fall back to -1.
     */
    public static Intent createWebLoginIntent(Context context, String token) {
        Intent intent = new Intent(context, AuthWebViewActivity.class);
        intent.putExtra("ARG_URL", new StringBuilder()
                .append(AppConfig.getBaseUrl())
                .append("/s/datav1/login/")
                .append(token)
                .append("?from-app=")
                .append(AppConfig.getApiVersion())
                .toString());
        intent.putExtra("ARG_AUTH_TYPE", 1);
        return intent;
    }

    private Unit finishAppleLogin(AuthLoginEntity loginResult) {
        setResult(RESULT_OK, new Intent());
        finish();
        return null;
    }

    /**
     * Runs after handleAppleAuthJson has stored the partner credentials in the session token, and
     * its success callback closes this screen with RESULT_OK.
     */
    private void loginWithAppleSession() {
        AuthLoginBase apiCall = new AuthLoginFactory().createLoginVariant(new AppContainer(), new NetworkComponent());
        apiCall.setOnSuccess(this::finishAppleLogin);
        apiCall.startRequest();
    }

    /**
     * Expects a JSON object with pauth_user, pauth_pass and partner_code. Invalid JSON or a
     * missing key throws, is caught and logged, and then no login is started. The login is posted
     * to a Handler, so it runs on a later turn of the message loop rather than inside this
     * callback.
     */
    private Unit handleAppleAuthJson(String authData) {
        try {
            JSONObject jsonObject = new JSONObject(authData);
            AppContainer.getInstance().sessionToken.get()
                    .setPartnerSso(
                            jsonObject.getString("pauth_user"),
                            jsonObject.getString("pauth_pass"),
                            jsonObject.getString("partner_code")
                    );
            new Handler().post(this::loginWithAppleSession);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    private Unit finishSocialLogin(AuthLoginEntity loginResult) {
        setResult(RESULT_OK, new Intent());
        finish();
        return null;
    }

    private void loginWithSocialSession() {
        AuthLoginBase apiCall = new AuthLoginFactory().createLoginVariant(new AppContainer(), new NetworkComponent());
        apiCall.setOnSuccess(this::finishSocialLogin);
        apiCall.startRequest();
    }

    /**
     * Follows the partner path but stores social credentials tagged with the social type from the
     * intent, which becomes "-1" when that extra is absent. Only JSONException is caught here.
     */
    private Unit handleSocialAuthJson(String authData) {
        try {
            JSONObject jsonObject = new JSONObject(authData);
            AppContainer.getInstance().sessionToken.get()
                    .setSocial(
                            jsonObject.getString("sauth_user"),
                            jsonObject.getString("sauth_pass"),
                            String.valueOf(getIntent().getIntExtra("ARG_SOCIAL_TYPE", -1))
                    );
            new Handler().post(this::loginWithSocialSession);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    /**
     * The JSON is handled inside the callback given to clearDataFromJava rather than before that
     * call.
     */
    private void handlePauthResult(String authData) {
        AuthUtil.INSTANCE.clearDataFromJava(this, () -> handleAppleAuthJson(authData));
    }

    private void handleSauthResult(String authData) {
        AuthUtil.INSTANCE.clearDataFromJava(this, () -> handleSocialAuthJson(authData));
    }

    /**
     * API results arrive here keyed by api id; any id other than the two handled below is ignored.
     */
    @Override
    public void onSuccess(int apiId, String response) {
        // 813: partner auth result, 779: social auth result
        switch (apiId) {
            case 813:
                handlePauthResult(response);
                break;
            case 779:
                handleSauthResult(response);
                break;
        }
    }

    /**
     * Called by WebViewFragment after a redirect whose state matched. The code is joined to the
     * stored session id as sessionId + "-" + code; for example, session "s1" and code "abc" give
     * "s1-abc".
     */
    @Override
    public void onAuthCodeReceived(String code) {
        getCallbacks().requestSocialSignup(
                String.valueOf(getIntent().getIntExtra("ARG_SOCIAL_TYPE", -1)),
                getIntent().getStringExtra("ARG_APPLE_SESSION_ID") + "-" + code
        );
    }

    /**
     * Every failure shows the response text as an error message; only failures for api id 779 are
     * also tracked as a social-auth error event.
     */
    @Override
    public void onFailure(int apiId, String response) {
        showErrorMessage(response);
        if (apiId == 779) {
            AppContainer.getInstance().analyticsTracker().get().track(new AnalyticsEvent.ErrorSocialAuthEvent());
        }
    }

    /**
     * Back first steps through the fragment's web history and leaves the activity only when there
     * is no history left.
     */
    @Override public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentByTag("AuthWebViewFragment");
        if (f instanceof WebViewFragment) {
            if (((WebViewFragment) f).goBackIfPossible()) return;
        }
        super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_container);

        WebViewFragment fragment = WebViewFragment.newInstance(
                getIntent().getStringExtra("ARG_URL"),
                getIntent().getIntExtra("ARG_AUTH_TYPE", 1),
                getIntent().getIntExtra("ARG_SOCIAL_TYPE", -1)
        );
        fragment.setListener(this);
        // onBackPressed finds the fragment again by the tag "AuthWebViewFragment", so the two tags
        // must match. Using replace rather than add keeps a single fragment in R.id.cl.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.cl, fragment, "AuthWebViewFragment")
                .commitAllowingStateLoss();
    }
}
