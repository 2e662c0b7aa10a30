/*
 * Binds a group row made of an icon and two text views. `inflate` creates the row from its layout,
 * optionally adds it to a parent, and hands the root to `bind`. `bind` looks up the three views
 * and throws a `NullPointerException` naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodSearchGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView sum;

  private FoodSearchGroupBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView name, @NonNull TextView sum) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.sum = sum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FoodSearchGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a non-null parent supply layout parameters for
    // the root. The returned view is then the row itself rather than the parent.
    View root = inflater.inflate(jp.co.symetec.teltaria.R.layout.food_search_expandablelist_group,
        parent, false);
    // When `attachToParent` is true the parent must be non-null, because `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodSearchGroupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is `icon`, `name`, `sum`. If several are missing, the message names the
      // earliest of these.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = jp.co.symetec.teltaria.R.id.sum;
      TextView sum = ViewBindings.findChildViewById(rootView, id);
      if (sum == null) {
        break missingId;
      }

      // The root is cast to `LinearLayout` only after all three lookups succeed, so a missing
      // child is reported before a wrong root class.
      return new FoodSearchGroupBinding((LinearLayout) rootView, icon, name, sum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
