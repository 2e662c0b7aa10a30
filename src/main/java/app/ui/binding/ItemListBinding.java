/*
 * Binds a list screen's view tree: a toolbar, a RecyclerView with an empty-state text, a guide
 * panel, a footer of buttons, a sort button, and two included sub-layouts wrapped in their own
 * bindings. bind resolves fifteen ids in a fixed order, and the first missing one aborts it with a
 * NullPointerException naming that id. For each included layout it first finds the included root
 * by id and then delegates to that layout's own bind. A fault inside an included layout therefore
 * surfaces from the nested binding rather than from here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class ItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton checkButton;

  @NonNull
  public final Button completeButton;

  /**
   * Binding for the included layout found under counterBinding; its views are reached through this
   * field rather than directly on ItemListBinding.
   */
  @NonNull
  public final MenuCountBinding counter;

  @NonNull
  public final Button editButton;

  @NonNull
  public final RelativeLayout footer;

  @NonNull
  public final LinearLayout guide;

  @NonNull
  public final TextView guideAlert;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final TextView guideTop;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView noData;

  /**
   * Binding for the included layout found under premium_expired_alert, built by
   * TitledButtonBinding.bind during this class's bind.
   */
  @NonNull
  public final TitledButtonBinding premiumExpiredAlert;

  @NonNull
  public final AppCompatButton registrationButton;

  @NonNull
  public final AppCompatImageButton sortButton;

  @NonNull
  public final Toolbar toolbar;

  private ItemListBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton checkButton,
      @NonNull Button completeButton, @NonNull MenuCountBinding counter,
      @NonNull Button editButton, @NonNull RelativeLayout footer, @NonNull LinearLayout guide,
      @NonNull TextView guideAlert, @NonNull ImageView guideImage, @NonNull TextView guideTop,
      @NonNull RecyclerView list, @NonNull TextView noData,
      @NonNull TitledButtonBinding premiumExpiredAlert,
      @NonNull AppCompatButton registrationButton, @NonNull AppCompatImageButton sortButton,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.checkButton = checkButton;
    this.completeButton = completeButton;
    this.counter = counter;
    this.editButton = editButton;
    this.footer = footer;
    this.guide = guide;
    this.guideAlert = guideAlert;
    this.guideImage = guideImage;
    this.guideTop = guideTop;
    this.list = list;
    this.noData = noData;
    this.premiumExpiredAlert = premiumExpiredAlert;
    this.registrationButton = registrationButton;
    this.sortButton = sortButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemListBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the error.
    int id;
    // Lookups follow the constructor's argument order, and the block exits at the first null. A
    // tree lacking both edit and sort reports only edit, and nothing after edit is searched.
    missingId: {
      id = R.id.check;
      AppCompatButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.complete;
      Button completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      // The include is found as a plain View because only its root id is known here; its children
      // are resolved in the next step by the nested binding.
      id = R.id.counterBinding;
      View counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }
      // Any exception the nested bind throws propagates out of this method unchanged, before any
      // later id is checked.
      MenuCountBinding counterBinding = MenuCountBinding.bind(counter);

      id = R.id.edit;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.footer;
      RelativeLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.guide;
      LinearLayout guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guide_alert;
      TextView guideAlert = ViewBindings.findChildViewById(rootView, id);
      if (guideAlert == null) {
        break missingId;
      }

      id = R.id.guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_top;
      TextView guideTop = ViewBindings.findChildViewById(rootView, id);
      if (guideTop == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.premium_expired_alert;
      View premiumExpiredAlert = ViewBindings.findChildViewById(rootView, id);
      if (premiumExpiredAlert == null) {
        break missingId;
      }
      // Same two-step pattern as the counter: find the include root, then let TitledButtonBinding
      // resolve its own children.
      TitledButtonBinding premiumExpiredAlertBinding = TitledButtonBinding.bind(premiumExpiredAlert);

      id = R.id.registration;
      AppCompatButton registrationButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationButton == null) {
        break missingId;
      }

      id = R.id.sort;
      AppCompatImageButton sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root is cast to ConstraintLayout, so
      // binding a tree with another root type fails here with ClassCastException after every
      // lookup has already run.
      return new ItemListBinding((ConstraintLayout) rootView, checkButton, completeButton,
          counterBinding, editButton, footer, guide, guideAlert, guideImage, guideTop, list, noData,
          premiumExpiredAlertBinding, registrationButton, sortButton, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
