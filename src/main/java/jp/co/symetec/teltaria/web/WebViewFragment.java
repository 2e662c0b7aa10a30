/*
 * A WebView fragment for login flows that watches each navigation and turns two kinds of URL into
 * app actions. The page to open and the auth and social types come from the arguments set by
 * newInstance. Cookies are cleared and the app user agent is applied before the first load. A
 * redirect to the sign-in callback URL is accepted only when its state matches the starting URL,
 * and its code then goes to the listener. A pauth_connect link goes to the host activity's
 * callbacks, and any other URL loads in the same view.
 */
package jp.co.symetec.teltaria.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.config.AppConfig;
import app.dailyrecord2.InfoFragment;
import app.ui.ExternalLinkHelper;
import app.ui.WebViewDomainServiceKt;

import io.Logger;

import jp.co.symetec.teltaria.BaseCallbacksActivity;
import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

/**
 * Web
 */

public class WebViewFragment extends InfoFragment {

    static public WebViewFragment newInstance(String url, int authType, int socialType) {
        Bundle args = new Bundle();
        args.putString("ARG_URL", url);
        args.putInt("ARG_AUTH_TYPE", authType);
        args.putInt("ARG_SOCIAL_TYPE", socialType);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Implemented by the host activity to receive the authorization code after the state check;
     * the code is null if the redirect carries none.
     */
    interface AuthCodeListener {
        void onAuthCodeReceived(String code);
    }

    private WebView webView;
    private AuthCodeListener listener;

    /**
     * A redirect with a mismatched state is dropped. With a match, the code is delivered only for
     * auth type 1 and only if a listener was set; otherwise nothing happens.
     */
    private void handleAuthRedirect(String redirectUrl) {
        Uri uri = Uri.parse(redirectUrl);
        if (!isExpectedState(uri.getQueryParameter("state"))) {
            Logger.d("[external action] state mismatch");
            return;
        }
        if (isWebAuthType()) {
            if (listener != null) {
                String code = uri.getQueryParameter("code");
                listener.onAuthCodeReceived(code);
            }
        }
    }

    private boolean isWebAuthType() {
        // A missing ARG_AUTH_TYPE counts as 1.
        int type = getArguments().getInt("ARG_AUTH_TYPE", 1);
        return type == 1;
    }

    /**
     * The expected value is read back from the state parameter of ARG_URL, so the fragment keeps
     * no separate copy. For example, a start URL with state=abc accepts only a redirect with
     * state=abc, and a null on either side rejects the redirect.
     */
    private boolean isExpectedState(String state) {
        String initialUrl = getArguments().getString("ARG_URL");
        if (initialUrl == null || state == null) return false;
        String expected = Uri.parse(initialUrl).getQueryParameter("state");
        return expected != null && expected.equals(state);
    }

    /**
     * Reads pcode and tk from the link's query and hands them to the activity's callbacks. The
     * host activity must be a BaseCallbacksActivity, or the cast fails.
     */
    private void handlePauthConnect(String url) {
        Uri uri = Uri.parse(url);

        ((BaseCallbacksActivity) getActivity()).getCallbacks()
                .requestDatav1Auth(uri.getQueryParameter("pcode"), uri.getQueryParameter("tk"));
    }

    void setListener(AuthCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the id and password typed into the dialog's two fields as the credentials for the
     * pending request.
     */
    private static void proceedBasicAuth(HttpAuthHandler handler, View dialogView, DialogInterface dialogInterface, int which) {
        String id = ((EditText)dialogView.findViewById(R.id.etId)).getText().toString();
        String pw = ((EditText)dialogView.findViewById(R.id.etPw)).getText().toString();
        handler.proceed(id, pw);
    }

    /**
     * Does nothing when no activity is attached. The dialog cannot be cancelled and has only an OK
     * button, so the handler is answered only when the user confirms.
     */
    private void showBasicAuthDialog(HttpAuthHandler handler, String host) {
        if (getActivity() == null) return;

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_basic_auth, null);
        ((TextView)dialogView.findViewById(R.id.tvTitle)).setText(host);
        new AlertDialog.Builder(getActivity())
                .setTitle("Basic認証")
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> proceedBasicAuth(handler, dialogView, dialog, which))
                .show();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_auth_webview, container, false);

        webView = (WebView) ret.findViewById(R.id.webview);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                if ("staging.web.example".equals(host)) {
                    handler.proceed("BASIC_AUTH_USER", "BASIC_AUTH_PASSWORD");
                } else {
                    showBasicAuthDialog(handler, host);
                }
            }

            // Returning true tells the WebView the app has handled the URL. That is why any other
            // URL is loaded explicitly with view.loadUrl in the same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("[external action] " + url);
                if (url.startsWith("dietapp://pauth_connect?")) {
                    handlePauthConnect(url);
                } else if (url.startsWith(AppConfig.getAppleCallbackUrl())) {
                    handleAuthRedirect(url);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        // Cookies are cleared before the first load, so the page starts without cookies left from
        // earlier visits.
        ExternalLinkHelper.clearCookies();
        WebViewDomainServiceKt.applyTeltariaUserAgent(webView);


        webView.loadUrl(getArguments().getString("ARG_URL"));
        ((BaseDrawerActivity)getActivity()).setupToolbar((Toolbar) ret.findViewById(R.id.tb), "");
        return ret;
    }

    /**
     * Requires onCreateView to have run, since webView is set there. It returns true when it
     * stepped back in history, so callers then skip their own back handling.
     */
    public boolean goBackIfPossible() {
        if (webView.canGoBack()) {
            webView.stopLoading();
            webView.goBack();
            return true;
        }
        return false;
    }
}
