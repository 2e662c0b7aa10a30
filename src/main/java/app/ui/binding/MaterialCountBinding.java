/*
 * Binds a `FrameLayout` that holds a count text and a footer text. `bind` returns a holder whose
 * private `rootView` and public `container` are the same root object, and throws when either text
 * view is absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MaterialCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as `rootView`, exposed publicly.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView tvMaterialCount;

  @NonNull
  public final TextView tvMaterialCountFooter;

  private MaterialCountBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView tvMaterialCount, @NonNull TextView tvMaterialCountFooter) {
    this.rootView = rootView;
    this.container = container;
    this.tvMaterialCount = tvMaterialCount;
    this.tvMaterialCountFooter = tvMaterialCountFooter;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaterialCountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a `FrameLayout` fails with
      // `ClassCastException` before any child id is checked.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.tvMaterialCount;
      TextView tvMaterialCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialCount == null) {
        break missingId;
      }

      id = R.id.tvMaterialCountFooter;
      TextView tvMaterialCountFooter = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialCountFooter == null) {
        break missingId;
      }

      return new MaterialCountBinding(container, container, tvMaterialCount,
          tvMaterialCountFooter);
    }
    // `id` holds whichever lookup failed. For example, it is `R.id.tvMaterialCountFooter` when
    // only the footer is absent, since the count view was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
