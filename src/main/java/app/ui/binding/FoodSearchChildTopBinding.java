/*
 * Gives typed access to one list child layout. It holds two nested bindings for included
 * sub-layouts, three radio buttons, a radio group and a ConstraintLayout container. inflate
 * creates the layout unattached, adds it to the parent if asked, and then calls bind. bind finds
 * every child by id in a fixed order, builds each nested binding as soon as its view is found, and
 * throws with the name of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodSearchChildTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final FoodSearchChildBinding childBinding;

  @NonNull
  public final RequestNotFoundFooterBinding menuReqBinding;

  @NonNull
  public final RadioButton ippanRadio;

  @NonNull
  public final RadioButton ninkiRadio;

  /**
   * parentLayout is looked up under rb_parent and typed as ConstraintLayout, so the view with that
   * id must be a ConstraintLayout or bind fails with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final RadioButton shihanRadio;

  @NonNull
  public final RadioGroup searchFoodTypeRadio;

  private FoodSearchChildTopBinding(@NonNull LinearLayout root,
      @NonNull FoodSearchChildBinding childBinding,
      @NonNull RequestNotFoundFooterBinding menuReqBinding, @NonNull RadioButton ippanRadio,
      @NonNull RadioButton ninkiRadio, @NonNull ConstraintLayout parentLayout,
      @NonNull RadioButton shihanRadio, @NonNull RadioGroup searchFoodTypeRadio) {
    this.root = root;
    this.childBinding = childBinding;
    this.menuReqBinding = menuReqBinding;
    this.ippanRadio = ippanRadio;
    this.ninkiRadio = ninkiRadio;
    this.parentLayout = parentLayout;
    this.shihanRadio = shihanRadio;
    this.searchFoodTypeRadio = searchFoodTypeRadio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FoodSearchChildTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that its own root is returned and passed to bind;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.food_search_expandablelist_child_top, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FoodSearchChildTopBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in this order: childBinding, menuReqBinding, rb_ippan, rb_ninki, rb_parent,
    // rb_shihan, search_food_type_radio. If both rb_ninki and rb_shihan are absent, the message
    // names rb_ninki, because the first failure ends the block.
    missingId: {
      id = R.id.childBinding;
      View childBinding = ViewBindings.findChildViewById(rootView, id);
      if (childBinding == null) {
        break missingId;
      }
      // The found container is wrapped in its own binding right away, so a nested binding exists
      // only once its container has been found.
      FoodSearchChildBinding binding_childBinding = FoodSearchChildBinding.bind(childBinding);

      id = R.id.menuReqBinding;
      View menuReqBinding = ViewBindings.findChildViewById(rootView, id);
      if (menuReqBinding == null) {
        break missingId;
      }
      // The footer sub-layout is bound the same way as childBinding, from the view found under
      // menuReqBinding.
      RequestNotFoundFooterBinding binding_menuReqBinding = RequestNotFoundFooterBinding.bind(menuReqBinding);

      id = R.id.rb_ippan;
      RadioButton ippanRadio = ViewBindings.findChildViewById(rootView, id);
      if (ippanRadio == null) {
        break missingId;
      }

      id = R.id.rb_ninki;
      RadioButton ninkiRadio = ViewBindings.findChildViewById(rootView, id);
      if (ninkiRadio == null) {
        break missingId;
      }

      id = R.id.rb_parent;
      ConstraintLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.rb_shihan;
      RadioButton shihanRadio = ViewBindings.findChildViewById(rootView, id);
      if (shihanRadio == null) {
        break missingId;
      }

      id = R.id.search_food_type_radio;
      RadioGroup searchFoodTypeRadio = ViewBindings.findChildViewById(rootView, id);
      if (searchFoodTypeRadio == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the order of the arguments here must match the
      // constructor's parameter order.
      return new FoodSearchChildTopBinding((LinearLayout) rootView, binding_childBinding,
          binding_menuReqBinding, ippanRadio, ninkiRadio, parentLayout, shihanRadio,
          searchFoodTypeRadio);
    }
    // id still holds the last id that was tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
