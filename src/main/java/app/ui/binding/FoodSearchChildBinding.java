/*
 * Binds the food_search_expandablelist_child layout: a ConstraintLayout root holding a checkbox, a
 * menu image, name and calorie texts, three value texts with three icon texts, an inner itemLayout
 * and a constraint Group. inflate creates the tree and passes its root to bind. bind looks up all
 * twelve children by id in a fixed order and either throws a NullPointerException naming the first
 * id not found, or casts the root and builds the binding. Several fields carry names that differ
 * from the ids they are found by.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodSearchChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView carbs;

  @NonNull
  public final TextView carbsIcon;

  @NonNull
  public final TextView calorie;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final TextView fat;

  @NonNull
  public final TextView fatIcon;

  @NonNull
  public final ImageView menuImage;

  /**
   * itemLayout is a ConstraintLayout found beneath the root, so it is a distinct object from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final TextView menuName;

  @NonNull
  public final TextView protein;

  @NonNull
  public final TextView proteinIcon;

  /**
   * A Group is a constraint-layout helper that applies visibility to the views it references
   * rather than holding them as children.
   */
  @NonNull
  public final Group pfcGroup;

  private FoodSearchChildBinding(@NonNull ConstraintLayout rootView, @NonNull TextView carbs,
      @NonNull TextView carbsIcon, @NonNull TextView calorie,
      @NonNull AppCompatCheckBox checkbox, @NonNull TextView fat, @NonNull TextView fatIcon,
      @NonNull ImageView menuImage, @NonNull ConstraintLayout itemLayout,
      @NonNull TextView menuName, @NonNull TextView protein, @NonNull TextView proteinIcon,
      @NonNull Group pfcGroup) {
    this.rootView = rootView;
    this.carbs = carbs;
    this.carbsIcon = carbsIcon;
    this.calorie = calorie;
    this.checkbox = checkbox;
    this.fat = fat;
    this.fatIcon = fatIcon;
    this.menuImage = menuImage;
    this.itemLayout = itemLayout;
    this.menuName = menuName;
    this.protein = protein;
    this.proteinIcon = proteinIcon;
    this.pfcGroup = pfcGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * attach stays false in the inflater call so the returned view is the child layout root. When
   * attachToParent is true, parent must be non-null because it is dereferenced for addView.
   */
  @NonNull
  public static FoodSearchChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.food_search_expandablelist_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Field names do not always match ids: carbs comes from R.id.c, carbsIcon from R.id.cIcon, fat
   * from R.id.f, fatIcon from R.id.fIcon, protein from R.id.p, proteinIcon from R.id.pIcon and
   * menuImage from R.id.imgBtn. A rename on either side must keep this mapping.
   */
  @NonNull
  public static FoodSearchChildBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so the error below can name it.
    int id;
    // The error reports the first missing id in lookup order. For example, a layout lacking both
    // checkbox and pfcGroup reports checkbox, because checkbox is checked fourth and pfcGroup
    // last.
    missingId: {
      id = R.id.c;
      TextView carbs = ViewBindings.findChildViewById(rootView, id);
      if (carbs == null) {
        break missingId;
      }

      id = R.id.cIcon;
      TextView carbsIcon = ViewBindings.findChildViewById(rootView, id);
      if (carbsIcon == null) {
        break missingId;
      }

      id = R.id.calorie;
      TextView calorie = ViewBindings.findChildViewById(rootView, id);
      if (calorie == null) {
        break missingId;
      }

      id = R.id.checkbox;
      AppCompatCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.f;
      TextView fat = ViewBindings.findChildViewById(rootView, id);
      if (fat == null) {
        break missingId;
      }

      id = R.id.fIcon;
      TextView fatIcon = ViewBindings.findChildViewById(rootView, id);
      if (fatIcon == null) {
        break missingId;
      }

      id = R.id.imgBtn;
      // imgBtn is read as an ImageView. ImageButton extends ImageView, so either type in the
      // layout satisfies this assignment.
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      ConstraintLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.menuName;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      id = R.id.p;
      TextView protein = ViewBindings.findChildViewById(rootView, id);
      if (protein == null) {
        break missingId;
      }

      id = R.id.pIcon;
      TextView proteinIcon = ViewBindings.findChildViewById(rootView, id);
      if (proteinIcon == null) {
        break missingId;
      }

      id = R.id.pfcGroup;
      Group pfcGroup = ViewBindings.findChildViewById(rootView, id);
      if (pfcGroup == null) {
        break missingId;
      }

      // The root cast runs only after all twelve lookups pass, so a root of the wrong type
      // surfaces as a ClassCastException rather than the missing-view error.
      return new FoodSearchChildBinding((ConstraintLayout) rootView, carbs, carbsIcon, calorie,
          checkbox, fat, fatIcon, menuImage, itemLayout, menuName, protein, proteinIcon, pfcGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
