/*
 * Binds a CoordinatorLayout-rooted bottom-sheet layout to its signifier image and the
 * nutritionItems linear layout. bind looks up both children by id and throws a
 * NullPointerException naming the first one missing. Otherwise it casts the root to
 * CoordinatorLayout and returns the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FragmentNutritionChangeBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView modalSignifier;

  @NonNull
  public final LinearLayout nutritionItems;

  private FragmentNutritionChangeBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView modalSignifier, @NonNull LinearLayout nutritionItems) {
    this.rootView = rootView;
    this.modalSignifier = modalSignifier;
    this.nutritionItems = nutritionItems;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * modalSignifier is found by R.id.modal_slidable_signifier and is checked before nutritionItems,
   * so a root lacking both reports the signifier id.
   */
  @NonNull
  public static FragmentNutritionChangeBottomSheetBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.modal_slidable_signifier;
      ImageView modalSignifier = ViewBindings.findChildViewById(rootView, id);
      if (modalSignifier == null) {
        break missingId;
      }

      id = R.id.nutritionItems;
      LinearLayout nutritionItems = ViewBindings.findChildViewById(rootView, id);
      if (nutritionItems == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout is reached only after both lookups succeed.
      return new FragmentNutritionChangeBottomSheetBinding((CoordinatorLayout) rootView, modalSignifier, nutritionItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
