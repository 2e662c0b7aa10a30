/*
 * Binds a ConstraintLayout-rooted recommendation layout to an HTML text view, an image, a no-image
 * text, a WebView, a sponsor text and a container reference. bind looks up five children by
 * recommend-prefixed ids and stops with a NullPointerException naming the first one absent.
 * Otherwise it returns the binding.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class RecommendAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView detailHtml;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView noImage;

  @NonNull
  public final WebView webView;

  /**
   * container is the root view itself, not a child, so it and getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView sponsor;

  private RecommendAdBinding(@NonNull ConstraintLayout rootView, @NonNull TextView detailHtml,
      @NonNull ImageView image, @NonNull TextView noImage, @NonNull WebView webView,
      @NonNull ConstraintLayout container, @NonNull TextView sponsor) {
    this.rootView = rootView;
    this.detailHtml = detailHtml;
    this.image = image;
    this.noImage = noImage;
    this.webView = webView;
    this.container = container;
    this.sponsor = sponsor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run recommend_ad_detail_html, recommend_ad_image, recommend_ad_no_image,
   * recommend_ad_webview, then recommend_sponsor, and the first absent one is the id reported.
   */
  @NonNull
  public static RecommendAdBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.recommend_ad_detail_html;
      TextView detailHtml = ViewBindings.findChildViewById(rootView, id);
      if (detailHtml == null) {
        break missingId;
      }

      id = R.id.recommend_ad_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recommend_ad_no_image;
      TextView noImage = ViewBindings.findChildViewById(rootView, id);
      if (noImage == null) {
        break missingId;
      }

      id = R.id.recommend_ad_webview;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // No lookup is made for container, so it can never be the id named in the error. This cast
      // also runs before the sponsor lookup, so a root of the wrong type fails here with a
      // ClassCastException even when recommend_sponsor is missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.recommend_sponsor;
      TextView sponsor = ViewBindings.findChildViewById(rootView, id);
      if (sponsor == null) {
        break missingId;
      }

      return new RecommendAdBinding((ConstraintLayout) rootView, detailHtml, image, noImage,
          webView, container, sponsor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
