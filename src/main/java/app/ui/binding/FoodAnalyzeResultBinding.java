/*
 * Exposes two image views and a frame layout. inflate adds the layout's views directly into the
 * given parent and then calls bind on parent itself, so parent becomes the binding's root and the
 * lookups search among its children. bind can also be called on any view that already holds those
 * children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class FoodAnalyzeResultBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageFrame;

  @NonNull
  public final FrameLayout layout;

  private FoodAnalyzeResultBinding(@NonNull View root, @NonNull ImageView image,
      @NonNull ImageView imageFrame, @NonNull FrameLayout layout) {
    this.root = root;
    this.image = image;
    this.imageFrame = imageFrame;
    this.layout = layout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * Unlike the ConstraintLayout bindings, the root is kept as a plain View, so bind places no type
   * requirement on it.
   */
  @NonNull
  public static FoodAnalyzeResultBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.imageFrame;
      ImageView imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.layout;
      FrameLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      return new FoodAnalyzeResultBinding(rootView, image, imageFrame, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FoodAnalyzeResultBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not checked at run time, so a null parent is rejected here with a
    // named message; the two-argument inflate attaches its result to parent, and bind then
    // searches parent, so both steps need it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.layout_food_analyze_result_view, parent);
    return bind(parent);
  }
}
