/*
 * Binds a ConstraintLayout layout to typed fields: a footer background, a menu icon, an expandable
 * list, a button, a toolbar and two count text views. bind looks up the seven child views by ID in
 * a fixed order inside a labelled block. The first lookup that returns null breaks out, and the
 * method throws NullPointerException naming that ID. The root itself also fills the container
 * field, so container and getRoot return the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class RegisteredFoodsMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so a view of any class with ID bgFooter is accepted here.
   */
  @NonNull
  public final View bgFooterView;

  @NonNull
  public final ImageView menuIconView;

  @NonNull
  public final ExpandableListView listView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton seeRegisteredFoodsButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView menuCountView;

  @NonNull
  public final TextView menuCountFooterView;

  private RegisteredFoodsMenuBinding(@NonNull ConstraintLayout rootView, @NonNull View bgFooterView,
      @NonNull ImageView menuIconView, @NonNull ExpandableListView listView,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton seeRegisteredFoodsButton,
      @NonNull Toolbar toolbar, @NonNull TextView menuCountView,
      @NonNull TextView menuCountFooterView) {
    this.rootView = rootView;
    this.bgFooterView = bgFooterView;
    this.menuIconView = menuIconView;
    this.listView = listView;
    this.container = container;
    this.seeRegisteredFoodsButton = seeRegisteredFoodsButton;
    this.toolbar = toolbar;
    this.menuCountView = menuCountView;
    this.menuCountFooterView = menuCountFooterView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisteredFoodsMenuBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.bgFooter;
      View bgFooterView = ViewBindings.findChildViewById(rootView, id);
      if (bgFooterView == null) {
        break missingId;
      }

      id = R.id.ivMenu;
      ImageView menuIconView = ViewBindings.findChildViewById(rootView, id);
      if (menuIconView == null) {
        break missingId;
      }

      // The view must be an ExpandableListView, or the assignment throws ClassCastException.
      id = R.id.listView;
      ExpandableListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Cast after the first three lookups, so a missing bgFooter, ivMenu or listView is reported
      // before a root of the wrong type throws ClassCastException. This cast and the one at
      // construction act on the same object.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.seeRegisteredFoodsButton;
      AppCompatButton seeRegisteredFoodsButton = ViewBindings.findChildViewById(rootView, id);
      if (seeRegisteredFoodsButton == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The two count views, tvMenuCount and tvMenuCountFooter, are separate TextViews, and both
      // are required.
      id = R.id.tvMenuCount;
      TextView menuCountView = ViewBindings.findChildViewById(rootView, id);
      if (menuCountView == null) {
        break missingId;
      }

      id = R.id.tvMenuCountFooter;
      TextView menuCountFooterView = ViewBindings.findChildViewById(rootView, id);
      if (menuCountFooterView == null) {
        break missingId;
      }

      return new RegisteredFoodsMenuBinding((ConstraintLayout) rootView, bgFooterView, menuIconView,
          listView, container, seeRegisteredFoodsButton, toolbar, menuCountView, menuCountFooterView
          );
    }
    // For example, a layout with every view except tb fails here with id still equal to R.id.tb,
    // and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
