/*
 * Inflates or binds a small ConstraintLayout item with an icon and three text views for a name,
 * amount and unit. inflate creates the tree from its layout resource, optionally appends it to
 * parent, and passes it to bind. bind resolves the four children by id and throws with the first
 * missing id's resource name.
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

public final class NutrientItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView amount;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView unit;

  private NutrientItemBinding(@NonNull ConstraintLayout root, @NonNull TextView amount,
      @NonNull ImageView icon, @NonNull TextView name, @NonNull TextView unit) {
    this.root = root;
    this.amount = amount;
    this.icon = icon;
    this.name = name;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NutrientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only provides layout parameters. A null parent is allowed
    // only when attachToParent is false, since addView is otherwise called on it.
    View root = inflater.inflate(R.layout.advice_simple_nutrient_item_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws even though the view has
    // already been attached to parent.
    return bind(root);
  }

  @NonNull
  public static NutrientItemBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the error.
    int id;
    // For a tree missing both icon and unit, the break happens at icon, so the message names icon
    // and unit is never searched.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      return new NutrientItemBinding((ConstraintLayout) rootView, amount, icon, name, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
