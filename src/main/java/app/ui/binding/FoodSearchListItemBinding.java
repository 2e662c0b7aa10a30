/*
 * Binds one list row layout. bind searches the row's root for two buttons, a FrameLayout, two
 * images, a divider and two text views by id, and wraps them with the root in an immutable holder.
 * Lookups run in a fixed order and stop at the first absent id, which is reported by name in a
 * NullPointerException, so no instance is ever partly bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodSearchListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final FrameLayout buttonArea;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView foodSearchListAddCal;

  @NonNull
  public final TextView foodSearchListAddName;

  @NonNull
  public final ImageView iv;

  /**
   * Private, so bind is the only way to build an instance. Each field is assigned once here and
   * stays fixed as final.
   */
  private FoodSearchListItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull Button btnDelete,
      @NonNull Button btnEdit, @NonNull FrameLayout buttonArea, @NonNull ImageView delete,
      @NonNull View divider, @NonNull TextView foodSearchListAddCal,
      @NonNull TextView foodSearchListAddName, @NonNull ImageView iv) {
    this.rootLayout = rootLayout;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.buttonArea = buttonArea;
    this.delete = delete;
    this.divider = divider;
    this.foodSearchListAddCal = foodSearchListAddCal;
    this.foodSearchListAddName = foodSearchListAddName;
    this.iv = iv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FoodSearchListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.btnDelete;
      // findChildViewById is generic, so this assignment casts the result to Button. A view with
      // this id but another type throws ClassCastException instead of taking the missing-id path.
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      Button btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.buttonArea;
      FrameLayout buttonArea = ViewBindings.findChildViewById(rootView, id);
      if (buttonArea == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider;
      // Typed as a plain View, so any view class under R.id.divider is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // These ids are snake_case while the fields are camelCase. The lookup and the error message
      // both use the id constant, not the field name.
      id = R.id.food_search_list_add_cal;
      TextView foodSearchListAddCal = ViewBindings.findChildViewById(rootView, id);
      if (foodSearchListAddCal == null) {
        break missingId;
      }

      id = R.id.food_search_list_add_name;
      TextView foodSearchListAddName = ViewBindings.findChildViewById(rootView, id);
      if (foodSearchListAddName == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. That cast is checked only after all eight lookups
      // have succeeded.
      return new FoodSearchListItemBinding((ConstraintLayout) rootView, btnDelete, btnEdit,
          buttonArea, delete, divider, foodSearchListAddCal, foodSearchListAddName, iv);
    }
    // id holds the last id assigned before the break. For example, it is R.id.delete when
    // btnDelete, btnEdit and buttonArea were found but delete was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
