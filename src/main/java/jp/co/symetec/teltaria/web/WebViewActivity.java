/*
 * Shows the URL from the "url" extra in a plain WebView with a toolbar and an optional footer ad.
 * The page client copies each finished page's title into the toolbar. Toolbar navigation closes
 * the screen, and back walks the WebView history before leaving.
 */
package jp.co.symetec.teltaria.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import app.ads.AdViewFactory;
import app.ads.AdVisibilityHelper;
import app.ads.config.AdFooterType;
import app.ui.WebViewDomainServiceKt;

import jp.co.symetec.teltaria.BaseDrawerActivity;
import jp.co.symetec.teltaria.R;

import kotlin.Unit;

public class WebViewActivity extends BaseDrawerActivity {
    public static Intent createIntent(Context context, String url) {
        Intent projectPoseIntent = new Intent(context, WebViewActivity.class);
        projectPoseIntent.putExtra("url", url);
        return projectPoseIntent;
    }

    private Toolbar toolbar = null;
    private WebView webView = null;

    /**
     * Callback for AdVisibilityHelper that builds a footer ad view for this activity and attaches
     * it to the given container.
     */
    private Unit onAdViewClick(View adContainer) {
        AdViewFactory.INSTANCE.createAdViewForActivity(this, new AdFooterType()).attachToView(adContainer);
        return Unit.INSTANCE;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        toolbar = (Toolbar) findViewById(R.id.tb);
        setupToolbarWithNavigation(toolbar, null, 1);

        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) { finish(); }
            });
        }

        webView = (WebView) findViewById(R.id.wv);
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                // Runs after every page load, so the toolbar title follows navigation; a null
                // title leaves the previous title in place.
                @Override
                public void onPageFinished(WebView view, String url) {
                    String title = view.getTitle();
                    if (title != null && toolbar != null) {
                        toolbar.setTitle(title);
                    }
                    super.onPageFinished(view, url);
                }
            });
            // JavaScript is enabled for loaded pages, while pages opened from file URLs may not
            // read other files or reach other origins.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

            WebViewDomainServiceKt.loadExternalUrl(webView, getIntent().getStringExtra("url"));
        }

        AdVisibilityHelper.showAdIfEnabled(findViewById(R.id.layoutAd), this::onAdViewClick);
    }

    @Override
    public void onBackPressed() {
        // A page still loading is stopped before going back one history entry. With no history,
        // the default back behaviour applies.
        if (webView != null && webView.canGoBack()) {
            webView.stopLoading();
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
