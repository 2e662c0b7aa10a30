/*
 * Collects the views of a counter list screen: a check button, a recycler view, a footer layout, a
 * toolbar, four plain views, and a nested MenuCountBinding for an included layout. bind looks up
 * nine children by id in a fixed order. The included layout is first found as a plain view and
 * then bound with MenuCountBinding.bind, before the remaining lookups run. The first absent id
 * aborts with a NullPointerException naming that id, and no binding is built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class CounterListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton checkButton;

  /**
   * This is a nested binding for the included layout, not a view; reach its views through this
   * object.
   */
  @NonNull
  public final MenuCountBinding counterBinding;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final RelativeLayout footerLayout;

  /**
   * Held as a plain View, so callers get only View methods unless they cast.
   */
  @NonNull
  public final View shadowMask;

  @NonNull
  public final View shadowMaskHeader;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View touchMask;

  @NonNull
  public final View viewOverlay;

  private CounterListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton checkButton, @NonNull MenuCountBinding counterBinding,
      @NonNull RecyclerView listView, @NonNull RelativeLayout footerLayout,
      @NonNull View shadowMask, @NonNull View shadowMaskHeader, @NonNull Toolbar toolbar,
      @NonNull View touchMask, @NonNull View viewOverlay) {
    this.rootView = rootView;
    this.checkButton = checkButton;
    this.counterBinding = counterBinding;
    this.listView = listView;
    this.footerLayout = footerLayout;
    this.shadowMask = shadowMask;
    this.shadowMaskHeader = shadowMaskHeader;
    this.toolbar = toolbar;
    this.touchMask = touchMask;
    this.viewOverlay = viewOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CounterListBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      id = R.id.btnCheck;
      AppCompatButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.counterBinding;
      View counterBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterBinding == null) {
        break missingId;
      }
      // Any exception thrown by MenuCountBinding.bind propagates from here, before the list and
      // the later views are looked up.
      MenuCountBinding binding_counterBinding = MenuCountBinding.bind(counterBinding);

      id = R.id.list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rlFooter;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.shadowMask;
      View shadowMask = ViewBindings.findChildViewById(rootView, id);
      if (shadowMask == null) {
        break missingId;
      }

      id = R.id.shadowMaskHeader;
      View shadowMaskHeader = ViewBindings.findChildViewById(rootView, id);
      if (shadowMaskHeader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.touchMask;
      View touchMask = ViewBindings.findChildViewById(rootView, id);
      if (touchMask == null) {
        break missingId;
      }

      // The view with the id view is stored in the viewOverlay field, so code that uses the
      // binding refers to it by the field name.
      id = R.id.view;
      View viewOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewOverlay == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise ClassCastException is thrown after every
      // lookup has succeeded.
      return new CounterListBinding((ConstraintLayout) rootView, checkButton, binding_counterBinding,
          listView, footerLayout, shadowMask, shadowMaskHeader, toolbar, touchMask, viewOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
