/*
 * Binds one list row on a constraint-layout root: three text views (calText, janCodeText,
 * nameText), an image view and a wrongFoodButton text view. inflate creates the row detached, adds
 * it to the parent only when asked, and passes it to bind. bind resolves the five children in
 * order and throws a NullPointerException naming the first missing id.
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

public final class JancodeMenuListChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calText;

  @NonNull
  public final ImageView imgButton;

  /**
   * Declared as a TextView although its id ends in Btn, so only TextView methods are available
   * without a cast.
   */
  @NonNull
  public final TextView wrongFoodButton;

  @NonNull
  public final TextView janCodeText;

  @NonNull
  public final TextView nameText;

  private JancodeMenuListChildBinding(@NonNull ConstraintLayout rootView, @NonNull TextView calText,
      @NonNull ImageView imgButton, @NonNull TextView wrongFoodButton,
      @NonNull TextView janCodeText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.calText = calText;
    this.imgButton = imgButton;
    this.wrongFoodButton = wrongFoodButton;
    this.janCodeText = janCodeText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JancodeMenuListChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated detached and added by hand. When attachToParent is true, parent must be
    // non-null because addView is called on it; passing false leaves attachment to the caller.
    View root = inflater.inflate(R.layout.item_view_jancode_menu_list_child_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JancodeMenuListChildBinding bind(@NonNull View rootView) {
    int id;
    // Left with the id of the first view that is missing.
    missingId: {
      // The lookups run in the order cal, imgBtn, isWrongFoodBtn, janCode, name, so with several
      // views absent the earliest of these is reported.
      id = R.id.cal;
      TextView calText = ViewBindings.findChildViewById(rootView, id);
      if (calText == null) {
        break missingId;
      }

      id = R.id.imgBtn;
      ImageView imgButton = ViewBindings.findChildViewById(rootView, id);
      if (imgButton == null) {
        break missingId;
      }

      id = R.id.isWrongFoodBtn;
      TextView wrongFoodButton = ViewBindings.findChildViewById(rootView, id);
      if (wrongFoodButton == null) {
        break missingId;
      }

      id = R.id.janCode;
      TextView janCodeText = ViewBindings.findChildViewById(rootView, id);
      if (janCodeText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new JancodeMenuListChildBinding((ConstraintLayout) rootView, calText, imgButton,
          wrongFoodButton, janCodeText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
