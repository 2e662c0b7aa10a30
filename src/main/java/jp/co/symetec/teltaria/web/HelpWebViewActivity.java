/*
 * Shows account-connection web pages on top of MyWebViewActivity, replacing its initContent with a
 * layout that adds a premium button and a footer. createHelpIntentWithOptions builds the connect
 * URL and the extras. initContent reads them and loads the page with the auth type and the toMain
 * flag. Both toolbar navigation and back go through handleBackNavigation, which picks the exit
 * from returnTop and auth_type.
 */
package jp.co.symetec.teltaria.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import app.teltaria.util.AuthUtil;
import app.teltaria.util.ShareUtil;
import app.dailyrecord2.WebUrls;
import app.data.SessionTokenStore;
import app.di.AppContainer;
import navigation.ActivityNavigator;

import jp.co.symetec.teltaria.R;
import jp.co.symetec.teltaria.auth.GuideActivity;

import kotlin.Unit;

public class HelpWebViewActivity extends MyWebViewActivity {

	static public Intent createHelpIntent(Context ctx, int type) {
		return createHelpIntentWithOptions(ctx, type, false, false);
	}

	/**
	 * The URL is the connect base, then the type, then from-app. For types 2 and 3, the user token
	 * and API token from the shared session token are appended; for example, type 2 gives
	 * ...2?from-app=X&user_token=U&api02_token=A. Removal of session cookies is always requested
	 * from the loader.
	 */
	static public Intent createHelpIntentWithOptions(
			Context ctx, int type,
			boolean toMain, boolean returnTop
	) {
		Intent ret = new Intent(ctx, HelpWebViewActivity.class);

		//--- URL
		String url = WebUrls.DAUTH_CONNECT + type + "?from-app=" +  WebUrls.from_app;
		if (type == 2 || type == 3) {
			SessionTokenStore sessionToken = AppContainer.getInstance().getSessionToken().get();
			url = url + "&user_token=" + sessionToken.getUserToken();
			url = url + "&api02_token=" + sessionToken.getAuthToken();
		}

		ret.putExtra("url", url);

		ret.putExtra("title", ctx.getString(R.string.titleDAccount));
		ret.putExtra("auth_type", type);
		ret.putExtra("toMain", toMain);
		ret.putExtra("returnTop", returnTop);
		ret.putExtra("removeSessionCookies", true);

		return ret;
	}

	private void onNavigationClick(View v) {
		handleBackNavigation();
	}

	/**
	 * With returnTop, stored data is cleared and returnToMain then opens the splash screen.
	 * Otherwise auth type 0 opens the guide without finishing this activity, 1 finishes with
	 * RESULT_CANCELED, and any other value, including the -1 default, just finishes.
	 */
	private void handleBackNavigation() {
		if (getIntent().getBooleanExtra("returnTop", false)) {
			AuthUtil.INSTANCE.clearDataFromJava(this, this::returnToMain);
		} else {
			int mAuthType = getIntent().getIntExtra("auth_type", -1);
			switch (mAuthType) {
				case 0:
					ActivityNavigator.open(this, GuideActivity.class);
					break;
				case 1:
					setResult(RESULT_CANCELED);
					finish();
					break;
				default:
					finish();
					break;
			}
		}
	}

	private Unit returnToMain() {
		ShareUtil.goToSplash(this);
		return Unit.INSTANCE;
	}

	/**
	 * Hides the footer when the layout has one, then loads the card-registration URL with the
	 * param extra appended, replacing the current page.
	 */
	private void onPremiumButtonClick(String param, View v) {

		LinearLayout footerLayout = (LinearLayout) findViewById(R.id.footer_layout);

		boolean footerLayoutExists = footerLayout != null;

		if (footerLayoutExists) {
			footerLayout.setVisibility(View.GONE);
		}

		loadUrl(WebUrls.USER_REGIST_CARD + param);
	}

	@Override
	public void initContent() {

		//--- データ取得
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String param = intent.getStringExtra("param");
		String title = intent.getStringExtra("title");

		if (url == null || url.equals("")) finish();

        setContentView(R.layout.activity_premium_lp_web);

		if (title == null) {
			title = getString(R.string.app_name);
		}

		Toolbar toolbar = findViewById(R.id.tb);
		setupToolbarWithNavigation(toolbar, title, 1);

		if (toolbar != null) {
			toolbar.setNavigationOnClickListener(this::onNavigationClick);
		}

		ImageButton btnPremium = (ImageButton) findViewById(R.id.btn_premium);
		if (btnPremium != null) {
			btnPremium.setOnClickListener(v -> onPremiumButtonClick(param, v));
		}

		//--- コンテンツロード
		loadUrlWithOptions(url, intent.getIntExtra("auth_type", -1), intent.getBooleanExtra("toMain", false));
	}

	@Override
	public void onBackPressed() {
		handleBackNavigation();
	}
}
