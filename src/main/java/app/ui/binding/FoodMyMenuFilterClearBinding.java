/*
 * Inflates or binds a small ConstraintLayout whose only required child is a clear button, exposed
 * as a typed field. inflate builds the view from its layout resource, optionally attaches it to a
 * parent, and hands the root to bind. bind checks for the button and throws naming its ID when it
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodMyMenuFilterClearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * 条件クリアボタン
   */
  @NonNull
  public final AppCompatButton clearButton;

  private FoodMyMenuFilterClearBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton clearButton) {
    this.rootView = rootView;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodMyMenuFilterClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater derive layout parameters from it
    // without adding the view. The addView call below attaches the view only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.view_food_my_menu_filter_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodMyMenuFilterClearBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clear;
      AppCompatButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, or bind fails with
      // ClassCastException.
      return new FoodMyMenuFilterClearBinding((ConstraintLayout) rootView, clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
