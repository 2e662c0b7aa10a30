/*
 * Holds typed references for a menu-name entry screen: brand name text with its label and divider,
 * a menu name EditText with its label and divider, a next button, a bottom space, a toolbar and
 * the root ConstraintLayout. bind resolves the children one by one under the given root. It jumps
 * to the throw on the first id it cannot find, and otherwise builds the instance through the
 * private constructor. The container field is the root itself rather than a looked-up child, so
 * container and getRoot() return the same object.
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

public final class MenuNameBinding2 implements ViewBinding {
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
  public final ConstraintLayout container;

  @NonNull
  public final EditText menuNameInput;

  @NonNull
  public final View menuNameDivider;

  @NonNull
  public final TextView menuNameLabel;

  @NonNull
  public final Toolbar toolbar;

  private MenuNameBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView brandName,
      @NonNull View brandNameDivider, @NonNull TextView brandNameLabel,
      @NonNull AppCompatButton btnNext, @NonNull Space contentBottomSpace,
      @NonNull ConstraintLayout container, @NonNull EditText menuNameInput,
      @NonNull View menuNameDivider, @NonNull TextView menuNameLabel, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.brandName = brandName;
    this.brandNameDivider = brandNameDivider;
    this.brandNameLabel = brandNameLabel;
    this.btnNext = btnNext;
    this.contentBottomSpace = contentBottomSpace;
    this.container = container;
    this.menuNameInput = menuNameInput;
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
  public static MenuNameBinding2 bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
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

      // The cast happens here rather than at the end, so a root that is not a ConstraintLayout
      // throws ClassCastException before etMenuName, menuNameDivider, menuNameLabel and toolbar
      // are checked, and a missing one of those is then never reported.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The field menuNameInput is looked up under the id etMenuName, so a search of the layout
      // for the field name will not find this view.
      id = R.id.etMenuName;
      EditText menuNameInput = ViewBindings.findChildViewById(rootView, id);
      if (menuNameInput == null) {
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

      // This second cast of the same root object cannot fail once the earlier cast to container
      // has passed.
      return new MenuNameBinding2((ConstraintLayout) rootView, brandName, brandNameDivider,
          brandNameLabel, btnNext, contentBottomSpace, container, menuNameInput, menuNameDivider,
          menuNameLabel, toolbar);
    }
    // For example, with the toolbar absent, the eight earlier lookups succeed and id is left at
    // R.id.toolbar, so the message names the toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
