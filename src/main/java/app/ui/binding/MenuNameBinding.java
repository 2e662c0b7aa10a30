/*
 * Holds typed references to ten views of a layout with a ConstraintLayout root, among them a
 * toolbar, an EditText, labels, dividers, a Space and a next button. bind looks up every required
 * child by resource ID and builds the holder only when all are present. The first absent child
 * stops it with a NullPointerException naming that ID's resource. Instances are immutable, and
 * getRoot returns the root that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class MenuNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final View brandNameDivider;

  @NonNull
  public final TextView brandNameLabel;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final Space contentBottomSpace;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText etMenuName;

  @NonNull
  public final View menuNameDivider;

  @NonNull
  public final TextView menuNameLabel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private MenuNameBinding(@NonNull ConstraintLayout rootView, @NonNull TextView brandName,
      @NonNull View brandNameDivider, @NonNull TextView brandNameLabel,
      @NonNull AppCompatButton btnNext, @NonNull Space contentBottomSpace,
      @NonNull ConstraintLayout contentLayout, @NonNull EditText etMenuName,
      @NonNull View menuNameDivider, @NonNull TextView menuNameLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.brandNameDivider = brandNameDivider;
    this.brandNameLabel = brandNameLabel;
    this.btnNext = btnNext;
    this.contentBottomSpace = contentBottomSpace;
    this.contentLayout = contentLayout;
    this.etMenuName = etMenuName;
    this.menuNameDivider = menuNameDivider;
    this.menuNameLabel = menuNameLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuNameBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one breaks out with its ID.
    int id;
    // Only a run where every lookup succeeds reaches the return inside this block; the code after
    // the block runs only after a failed lookup.
    missingId: {
      id = R.id.brandName;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.brandNameDivider;
      View brandNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (brandNameDivider == null) {
        break missingId;
      }

      id = R.id.brandNameLabel;
      TextView brandNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (brandNameLabel == null) {
        break missingId;
      }

      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.contentBottomSpace;
      Space contentBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (contentBottomSpace == null) {
        break missingId;
      }

      // The root itself serves as contentLayout, so it needs no lookup; a root that is not a
      // ConstraintLayout fails here with ClassCastException once the first five children have been
      // found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // findChildViewById is generic, so the cast to EditText happens at this assignment; a
      // different widget class under this ID throws ClassCastException, not the missing-view
      // error.
      id = R.id.etMenuName;
      EditText etMenuName = ViewBindings.findChildViewById(rootView, id);
      if (etMenuName == null) {
        break missingId;
      }

      id = R.id.menuNameDivider;
      View menuNameDivider = ViewBindings.findChildViewById(rootView, id);
      if (menuNameDivider == null) {
        break missingId;
      }

      id = R.id.menuNameLabel;
      TextView menuNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuNameLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MenuNameBinding((ConstraintLayout) rootView, brandName, brandNameDivider,
          brandNameLabel, btnNext, contentBottomSpace, contentLayout, etMenuName, menuNameDivider,
          menuNameLabel, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and itself
    // throws if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
