/*
 * Base web-page activity. onCreate registers a back callback and then calls the overridable
 * initContent hook. initContent reads the url, title and flags from the intent and loads the page
 * through WebContentLoader into R.id.web_contents. The fragment returned by the loader is kept, so
 * back can step through its web history before the activity finishes with RESULT_OK.
 */
package jp.co.symetec.teltaria.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import teltaria.web.HeaderType;
import webcontent.WebContentLoader;

import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

public class MyWebViewActivity extends BaseDrawerActivity {

	private Fragment contentFragment = null;
	private boolean useAnimation;
	/**
	 * When true, back finishes at once without stepping back through web history.
	 */
	boolean returnAll = false;

	private void handleBackPress() {
		if (returnAll) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		// The stored fragment is cast to WebViewFragment, so WebContentLoader must return that
		// type for back to work.
		if (contentFragment != null && ((WebViewFragment) contentFragment).goBackIfPossible()) return;

		setResult(RESULT_OK);
		finish();
	}

	private void onNavigationClick(View v) {
		onBackPressed();
	}

	private void loadWebContent(String url, int authType, boolean toMain, HeaderType headerType) {
		contentFragment = WebContentLoader.load(
				getSupportFragmentManager(), R.id.web_contents, url, authType, toMain,
				getIntent().getBooleanExtra("removeSessionCookies", false), headerType, null
		);
	}

	/**
	 * The exit animation is requested right after super.finish(), and only when the useAnimation
	 * extra was true.
	 */
	@Override
	public void finish() {
		super.finish();
		if (useAnimation) {
			overridePendingTransition(R.anim.contain, R.anim.slide_out_bottom);
		}
	}

	public void initContent() {

		//--- データ取得
		Intent intent = getIntent();
		useAnimation = intent.getBooleanExtra("useAnimation", false);
		returnAll = intent.getBooleanExtra("returnAll", false);
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");

		// A missing or empty URL finishes the activity before any layout is set, and the return
		// skips the rest of the setup.
		if (url == null || url.equals("")) {
			finish();
			return;
		}

        setContentView(R.layout.activity_mywebview);

		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.app_name);
		}

		Toolbar toolbar = findViewById(R.id.tb);
		setupToolbarWithNavigation(toolbar, title, 1);

		if (toolbar != null) {
			toolbar.setNavigationOnClickListener(this::onNavigationClick);
		}

		//--- コンテンツロード
		loadWebContent(url, -1, false, HeaderType.None);
	}

	public void loadUrl(String url) {
		loadUrlWithOptions(url, -1, false);
	}

	/**
	 * Pages loaded through here use the manually managed web-page header, whereas initContent
	 * loads with no header.
	 */
	public void loadUrlWithOptions(String url, int authType, boolean toMain) {

		loadWebContent(url, authType, toMain, HeaderType.WebPageHeaderManually);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				handleBackPress();
			}
		});

		initContent();
	}
}
