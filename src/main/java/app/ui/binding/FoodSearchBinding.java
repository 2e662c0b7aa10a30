/*
 * Binds an existing view tree whose root is a RelativeLayout and which holds two included layouts
 * with their own binding classes. bind looks up the button, the two include roots, the expandable
 * list, the footer and the toolbar in that order. It wraps each include root with
 * MenuCountBinding.bind or MaterialCountBinding.bind before building the instance. The first id
 * that finds no view is thrown by resource name in a NullPointerException. Work starts only from a
 * tree the caller already has.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton btnCheck;

  /**
   * A nested binding for the include with id counterBinding; its inner views are reached through
   * this object, not as fields here.
   */
  @NonNull
  public final MenuCountBinding counterBinding;

  /**
   * A nested binding for the include with id counterMaterialBinding.
   */
  @NonNull
  public final MaterialCountBinding counterMaterialBinding;

  @NonNull
  public final ExpandableListView foodSearchResultList;

  @NonNull
  public final RelativeLayout rlFooter;

  @NonNull
  public final Toolbar toolbar;

  private FoodSearchBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnCheck,
      @NonNull MenuCountBinding counterBinding,
      @NonNull MaterialCountBinding counterMaterialBinding,
      @NonNull ExpandableListView foodSearchResultList, @NonNull RelativeLayout rlFooter,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.counterBinding = counterBinding;
    this.counterMaterialBinding = counterMaterialBinding;
    this.foodSearchResultList = foodSearchResultList;
    this.rlFooter = rlFooter;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodSearchBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.btnCheck;
      AppCompatButton btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.counterBinding;
      View counterBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterBinding == null) {
        break missingId;
      }
      // The include root is handed to MenuCountBinding.bind, so lookups inside the include run
      // there, before the remaining lookups here.
      MenuCountBinding binding_counterBinding = MenuCountBinding.bind(counterBinding);

      id = R.id.counterMaterialBinding;
      View counterMaterialBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterMaterialBinding == null) {
        break missingId;
      }
      // Bound the same way as the first include, through its own binding class.
      MaterialCountBinding binding_counterMaterialBinding = MaterialCountBinding.bind(counterMaterialBinding);

      id = R.id.food_search_result_list;
      ExpandableListView foodSearchResultList = ViewBindings.findChildViewById(rootView, id);
      if (foodSearchResultList == null) {
        break missingId;
      }

      id = R.id.rlFooter;
      RelativeLayout rlFooter = ViewBindings.findChildViewById(rootView, id);
      if (rlFooter == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout fixes the type of getRoot; a root of another type
      // throws ClassCastException here, after all lookups have passed.
      return new FoodSearchBinding((RelativeLayout) rootView, btnCheck, binding_counterBinding,
          binding_counterMaterialBinding, foodSearchResultList, rlFooter, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
