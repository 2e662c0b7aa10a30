/*
 * Provides typed views for a list child row built from the
 * item_view_jancode_menu_list_child_unregistered layout. inflate creates the row without attaching
 * it, optionally adds it to parent, and then delegates to bind. bind finds the six children in
 * order and throws with the resource name of the first missing one. A returned binding therefore
 * has all seven references set and holds nothing else.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class UnregisteredJancodeMenuChildBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brand;

  @NonNull
  public final ImageView ic;

  @NonNull
  public final ImageView imgBtn;

  @NonNull
  public final TextView info;

  @NonNull
  public final TextView janCode;

  @NonNull
  public final ImageView picture;

  /**
   * Private; only bind creates instances, after all six lookups have succeeded.
   */
  private UnregisteredJancodeMenuChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView brand, @NonNull ImageView ic, @NonNull ImageView imgBtn,
      @NonNull TextView info, @NonNull TextView janCode, @NonNull ImageView picture) {
    this.rootView = rootView;
    this.brand = brand;
    this.ic = ic;
    this.imgBtn = imgBtn;
    this.info = info;
    this.janCode = janCode;
    this.picture = picture;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnregisteredJancodeMenuChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row itself rather than the parent; passing
    // parent still lets the row's layout params apply.
    View root = inflater.inflate(R.layout.item_view_jancode_menu_list_child_unregistered, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnregisteredJancodeMenuChildBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    // Lookups stop at the first missing view; for example, a missing info leaves id at R.id.info
    // after brand, ic and imgBtn were found, and janCode and picture are never searched.
    missingId: {
      id = R.id.brand;
      TextView brand = ViewBindings.findChildViewById(rootView, id);
      if (brand == null) {
        break missingId;
      }

      id = R.id.ic;
      ImageView ic = ViewBindings.findChildViewById(rootView, id);
      if (ic == null) {
        break missingId;
      }

      id = R.id.imgBtn;
      ImageView imgBtn = ViewBindings.findChildViewById(rootView, id);
      if (imgBtn == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.janCode;
      TextView janCode = ViewBindings.findChildViewById(rootView, id);
      if (janCode == null) {
        break missingId;
      }

      id = R.id.picture;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new UnregisteredJancodeMenuChildBinding((ConstraintLayout) rootView, brand, ic, imgBtn,
          info, janCode, picture);
    }
    // Resolves id to its resource name so the exception message identifies the missing view rather
    // than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
