/*
 * A login screen offering mail and password, Google sign-in, web-view sign-ins and several help
 * links. Requests go out through getCallbacks, and the replies handled in onSuccess and onFailure
 * are dispatched by response code. A mail login success saves the entered pair to the Play
 * services Credentials API before goToMain, while other codes chain further requests or open
 * AuthWebViewActivity. On first start the activity asks the Credentials API for a stored password
 * or Google account to prefill. Resolutions, Google sign-in and the web views all return through
 * onActivityResult under request codes 1 to 4, and isResolving, kept across recreation, lets only
 * one resolution start at a time.
 */
package jp.co.symetec.teltaria.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequest;
import com.google.android.gms.auth.api.credentials.CredentialRequestResponse;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.CredentialsClient;
import com.google.android.gms.auth.api.credentials.CredentialsOptions;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;

import analytics.AnalyticsEvent;
import app.config.AppConfig;
import app.preferences.Prefs;
import app.dailyrecord2.WebUrls;
import app.di.AppContainer;
import dialog2.FragmentVisibility;
import navigation.ActivityNavigator;
import app.network.NetworkErrorClassifier;
import app.teltaria.util.ShareUtil;

import jp.co.symetec.teltaria.TeltariaMainActivity;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.web.AuthWebViewActivity;
import jp.co.symetec.teltaria.web.HelpWebViewActivity;
import jp.co.symetec.teltaria.web.MyWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseDrawerActivity implements View.OnClickListener, TextWatcher, CompoundButton.OnCheckedChangeListener {
    /**
     * Set from the form when the login button is tapped and again on success;
     * saveEnteredCredentials stores this pair.
     */
    private String email;
    private String password;

    /**
     * True while a credential resolution is in progress; cleared when request code 1 or 2 returns,
     * and kept in onSaveInstanceState.
     */
    private boolean isResolving = false;
    /**
     * Makes onStart ask for stored credentials once per activity instance; it is not saved, so a
     * recreated activity asks again unless a resolution is pending.
     */
    private boolean credentialRequested = false;

    private GoogleSignInHelper socialAuthHelper;
    private CredentialsClient credentialsClient;

    /**
     * Filled from a code-779 reply, sent back by loginWithSauth, and stored as the social session
     * on code 782.
     */
    private String sauthUser;
    private String sauthPass;

    private void saveEnteredCredentials() {
        saveCredential(email, password);
    }

    /**
     * The string "1" sent here is the same value passed to requestSocialSignup and setSocial.
     */
    private void loginWithSauth() {
        getCallbacks().requestSauthLogin(sauthUser, sauthPass, String.valueOf(1));
    }

    @Override
    public void onSuccess(int responseCode, String responseData) {
        // Each handled code leads to one next step; any other code is ignored.
        switch (responseCode) {
            case 0:
                AppContainer.getInstance().sessionToken.get().setEmailLogin(email, password);

                // The fields are read again so that the pair saved to the credential store is what
                // the form holds now.
                email = ((EditText) findViewById(R.id.etMail)).getText().toString();
                password = ((EditText) findViewById(R.id.etPass)).getText().toString();
                // Posting defers the save until this callback has returned; the save's result then
                // leads to goToMain.
                new Handler().post(this::saveEnteredCredentials);
                break;
            case 779:
                try {
                    // A malformed body is only printed, which leaves the user on this screen.
                    JSONObject object = new JSONObject(responseData);
                    sauthUser = object.getString("sauth_user");
                    sauthPass = object.getString("sauth_pass");
                    new Handler().post(this::loginWithSauth);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 782:
                // Uses the pair kept from an earlier 779 reply.
                AppContainer.getInstance().sessionToken.get().setSocial(sauthUser, sauthPass, String.valueOf(1));
                goToMain();
                break;
            case 815: {
                try {
                    JSONObject object = new JSONObject(responseData);

                    String sessionId = object.getString("session_id");
                    String nonce = object.getString("nonce");

                    new Handler().post(() -> openAuthWebView(sessionId, nonce));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    private void openAuthWebView(String sessionId, String nonce) {
        Intent intent = AuthWebViewActivity.createAppleAuthIntent(this, sessionId, nonce);
        // Request code 4 is shared with the web login buttons, and onActivityResult treats
        // RESULT_OK from any of them as a finished login.
        startActivityForResult(intent, 4);
    }

    private void onCredentialRequestResult(Task<CredentialRequestResponse> task) {
        // Hides the progress that requestCredentials showed, whatever the outcome.
        FragmentVisibility.Companion.hide(getSupportFragmentManager());

        if (task.isSuccessful()) {
            fillCredential(task.getResult().getCredential());
            return;
        }

        Exception exception = task.getException();
        // A resolvable failure starts the resolution UI, whose result returns as request code 2;
        // any other failure is dropped and the form stays as it was.
        if (exception instanceof ResolvableApiException) {
            startResolution((ResolvableApiException) exception, 2);
        }
    }

    private void onCredentialSaveResult(Task<Void> task) {
        FragmentVisibility.Companion.hide(getSupportFragmentManager());

        if (task.isSuccessful()) {
            goToMain();
            return;
        }

        // A failed save never blocks login: a resolvable failure asks the user first and reaches
        // goToMain through request code 1, and every other failure goes to main directly.
        Exception exception = task.getException();
        if (exception instanceof ResolvableApiException) {
            startResolution((ResolvableApiException) exception, 1);
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        // Clearing the task removes this screen from the back stack.
        // A password the server issued on the reset page (init_password "1") is changed first.
        Class<?> next = "1".equals(Prefs.getString("init_password")) ? PasswordResetActivity.class : TeltariaMainActivity.class;
        startActivity(new Intent(this, next).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // Both events are tracked on every path into goToMain, the social and web-view logins
        // included.
        AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.LoginCompletionEvent());
        AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.LoginMailEvent());
    }

    @Override
    public void onFailure(int responseCode, String responseData) {
        // Only a reply classified as LoginIdPw shows the inline alert, preferring the server's
        // message over the default text; other JSON errors and bodies that are not JSON go to
        // showApiError.
        try {
            NetworkErrorClassifier classifier = new NetworkErrorClassifier();
            JSONObject object = new JSONObject(responseData);
            NetworkErrorClassifier.ErrorType errorType = classifier.classifyJson(object);

            if (errorType == NetworkErrorClassifier.ErrorType.LoginIdPw) {
                String message = object.optString("message");
                TextView id_notice = findViewById(R.id.tvLoginIdPwAlert);
                id_notice.setText(TextUtils.isEmpty(message) ? getString(R.string.txtLoginIdPwAlert) : message);
                id_notice.setVisibility(View.VISIBLE);
            } else {
                showApiError(responseData);
            }
        } catch (JSONException e) {
            showApiError(responseData);
        }

        // Signs out of Google on every failure, mail logins included; the empty listener ignores
        // the outcome.
        socialAuthHelper.signOut(task -> { });
        // Only codes 0 and 779 are tracked here, as a mail error and a social-auth error.
        if (responseCode == 0) {
            AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.ErrorMailAddressAuthEvent());
        }
        if (responseCode == 779) {
            AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.ErrorSocialAuthEvent());
        }
    }

    private void startResolution(ResolvableApiException exception, int requestCode) {
        // Blocks a second resolution while one is open; isResolving is set only after the start
        // succeeds, so a failed start leaves it false.
        if (isResolving) {
            return;
        }
        try {
            exception.startResolutionForResult(this, requestCode);
            isResolving = true;
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void requestCredentials() {
        // The progress shown here is hidden again in onCredentialRequestResult.
        FragmentVisibility.Companion.show(getSupportFragmentManager());
        // Asks for either a saved password or a Google account credential.
        CredentialRequest request = new CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .setAccountTypes(IdentityProviders.GOOGLE)
                .build();

        credentialsClient.request(request).addOnCompleteListener(this::onCredentialRequestResult);
    }

    private void fillCredential(Credential credential) {
        // A null account type marks a password credential; account types other than Google are
        // ignored.
        String identity = credential.getAccountType();
        if (identity == null) {
            // Password credential
            ((EditText) findViewById(R.id.etMail)).setText(credential.getId());
            ((EditText) findViewById(R.id.etPass)).setText(credential.getPassword());
        } else if (identity.equals(IdentityProviders.GOOGLE)) {
            // Google account credential
            GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // The silent sign-in's outcome is not checked: once it completes, the interactive
            // Google sign-in starts, returning as request code 3.
            GoogleSignIn.getClient(this, options).silentSignIn()
                    .addOnCompleteListener(this, signInTask -> socialAuthHelper.startSignIn(this, 3));
        }
    }

    private void saveCredential(String id, String pass) {
        FragmentVisibility.Companion.show(getSupportFragmentManager());
        // The mail address is the credential id; completion goes to onCredentialSaveResult.
        Credential credential = new Credential.Builder(id).setPassword(pass).build();

        credentialsClient.save(credential).addOnCompleteListener(this::onCredentialSaveResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is the credential-save resolution, 2 the credential-read resolution, 3
        // Google sign-in and 4 web-view sign-in.
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // data is read only on RESULT_OK, where the chosen credential comes under
                    // Credential.EXTRA_KEY.
                    Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
                    fillCredential(credential);
                } else {
                    Log.d("LoginActivity", "onActivityResult:Credential Read: NOT OK");
                }
                isResolving = false;
                break;

            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    Log.d("LoginActivity", "onActivityResult:Credential Save: OK");
                } else {
                    Log.d("LoginActivity", "onActivityResult:Credential Save: NOT OK");
                }
                // Login has already succeeded before a save, so main opens whether or not the user
                // saved.
                goToMain();
                isResolving = false;
                break;

            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    goToMain();
                }
                break;

            case 3:
                // A null token signs out, logs a Google-auth error and stops here; otherwise the
                // token is sent with "1" to requestSocialSignup.
                String accessToken = socialAuthHelper.getIdToken(data);
                if (accessToken == null) {
                    socialAuthHelper.signOut(task -> { });
                                        AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.ErrorGoogleAuthEvent());
                    return;
                }

                getCallbacks().requestSocialSignup(String.valueOf(1), accessToken);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin: {
                AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.TapLoginEvent());
                // The alert from a previous failure is hidden before each attempt.
                findViewById(R.id.tvLoginIdPwAlert).setVisibility(View.GONE);
                email = ((EditText) findViewById(R.id.etMail)).getText().toString();
                password = ((EditText) findViewById(R.id.etPass)).getText().toString();

                // updateLoginButton already disables the button when a field is empty, so this
                // alert is a second check.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                    showAlert(getString(R.string.dialogInfoTitle), getString(R.string.dialogIdPwdNull));
                    break;
                }
                getCallbacks().requestLogin(email, password);
                break;
            }
            case R.id.btnForget:
                AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.TapLoginForgotPasswordEvent());
                // The password page opens without the session cookies, while the contact page
                // keeps them.
                openWebView(WebUrls.passwordPath, true, getString(R.string.txtPasswdReset));
                break;

            case R.id.btnContact:
                AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.TapLoginContactUsEvent());
                openWebView(WebUrls.info3664Path, false, getString(R.string.txtContact));
                break;

            case R.id.brnOtherLogin: {
                // Hides the other-login row and its arrow and reveals btnApple; nothing on this
                // screen shows the row again.
                showAppleLoginOnly();
                break;
            }
            case R.id.btnDAccount:
                AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.TapLoginDocomoEvent());
                AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.LoginDocomoEvent());
                startActivity(HelpWebViewActivity.createHelpIntent(this, 1));
                break;

            case R.id.btnLine: {
                AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.TapLoginLineEvent());
                // Opens the connect URL in whichever app handles it, with the API version as
                // from-app; no result returns to this activity.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getBaseUrl() + "/s/social_auth/connect/2/1?from-app=" + AppConfig.getApiVersion()));
                startActivity(intent);
                break;
            }
            case R.id.btnApple: {
                AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.TapLoginAppleEvent());
                getCallbacks().requestSocialPreparation(String.valueOf(3));
                break;
            }
            case R.id.btnGoogle:
                AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.TapLoginGoogleEvent());
                socialAuthHelper.startSignIn(this, 3);
                break;

            case R.id.btnFancl: {
                Intent intent = AuthWebViewActivity.createWebLoginIntent(this, "fancl");
                startActivityForResult(intent, 4);
                break;
            }

            case R.id.btnKenpos: {
                Intent intent = AuthWebViewActivity.createWebLoginIntent(this, "kenpos");
                startActivityForResult(intent, 4);
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        socialAuthHelper = new GoogleSignInHelper(this);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnForget).setOnClickListener(this);
        findViewById(R.id.btnContact).setOnClickListener(this);

        findViewById(R.id.brnOtherLogin).setOnClickListener(this);
        findViewById(R.id.btnGoogle).setOnClickListener(this);
        findViewById(R.id.btnDAccount).setOnClickListener(this);
        findViewById(R.id.btnLine).setOnClickListener(this);
        findViewById(R.id.btnApple).setOnClickListener(this);
        findViewById(R.id.btnFancl).setOnClickListener(this);
        findViewById(R.id.btnKenpos).setOnClickListener(this);

        ((TextView) findViewById(R.id.etMail)).addTextChangedListener(this);
        ((TextView) findViewById(R.id.etPass)).addTextChangedListener(this);
        ((ToggleButton) findViewById(R.id.tbVisible)).setOnCheckedChangeListener(this);

        AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.LoginEvent());

        Toolbar toolbar = findViewById(R.id.tb);
        setupToolbarWithNavigation(toolbar, getString(R.string.txtlogin), 1);
        toolbar.setNavigationOnClickListener(this::openGuide);

        // Restoring isResolving stops a recreated activity from starting another resolution while
        // one is pending.
        if (savedInstanceState != null) {
            isResolving = savedInstanceState.getBoolean("KEY_IS_RESOLVING");
        }

        // Built once here and used by both requestCredentials and saveCredential.
        credentialsClient = Credentials.getClient(this,
                new CredentialsOptions.Builder()
                        .forceEnableSaveDialog()
                        .build());

        ShareUtil.setLightStatusBar(this);
        AppContainer.getInstance().getUserEventLog().get().track(new AnalyticsEvent.PvLoginEvent());
    }

    /**
     * Opens url in the in-app web view under title; removeSessionCookies starts it without the
     * web session's cookies.
     */
    private void openWebView(String url, boolean removeSessionCookies, String title) {
        Intent intent = new Intent(this, MyWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("removeSessionCookies", removeSessionCookies);
        startActivity(intent);
    }

    private void openGuide(View view) {
        ActivityNavigator.open(this, GuideActivity.class);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_IS_RESOLVING", isResolving);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back opens GuideActivity, as the toolbar navigation does,
        // instead of closing this screen by default.
        ActivityNavigator.open(this, GuideActivity.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start so the button matches the fields' current text.
        updateLoginButton();
        // Asks once per instance, and not while a resolution restored from saved state is pending.
        if (!isResolving && !credentialRequested) {
            credentialRequested = true;
            requestCredentials();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateLoginButton();
    }

    private void updateLoginButton() {
        // Enabled only when both fields hold at least one character; whitespace counts.
        if (((TextView) findViewById(R.id.etMail)).getText().length() > 0 && ((TextView) findViewById(R.id.etPass)).getText().length() > 0) {
            findViewById(R.id.btnLogin).setEnabled(true);
        } else {
            findViewById(R.id.btnLogin).setEnabled(false);
        }
    }

    private void showAppleLoginOnly() {
        findViewById(R.id.ivArrow).setVisibility(View.GONE);
        findViewById(R.id.brnOtherLogin).setVisibility(View.GONE);
        findViewById(R.id.btnApple).setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text, and unchecked masks it again.
        if (isChecked == true) {
            ((EditText) findViewById(R.id.etPass)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            ((EditText) findViewById(R.id.etPass)).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
}
