/*
 * Binds a ConstraintLayout-rooted item view to two image views, a text label and a linear rating
 * area. bind finds the four children by id in order and throws with the resource name of the first
 * one absent. Otherwise it builds the binding with the root cast to ConstraintLayout. The class
 * offers only bind, so callers must supply an already inflated tree.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class InadequateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView inadequateImage;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout ratingArea;

  private InadequateItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView inadequateImage,
      @NonNull ImageView itemImage, @NonNull TextView label, @NonNull LinearLayout ratingArea) {
    this.root = root;
    this.inadequateImage = inadequateImage;
    this.itemImage = itemImage;
    this.label = label;
    this.ratingArea = ratingArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static InadequateItemBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the error.
    int id;
    // id is reassigned before each lookup, so after a break it names exactly the view that was not
    // found. For example, if itemImage is missing, the message names that id and ratingArea is
    // never looked up.
    missingId: {
      id = R.id.inadequateImage;
      ImageView inadequateImage = ViewBindings.findChildViewById(rootView, id);
      if (inadequateImage == null) {
        break missingId;
      }

      id = R.id.itemImage;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.ratingArea;
      LinearLayout ratingArea = ViewBindings.findChildViewById(rootView, id);
      if (ratingArea == null) {
        break missingId;
      }

      return new InadequateItemBinding((ConstraintLayout) rootView, inadequateImage, itemImage,
          label, ratingArea);
    }
    // getResourceName gives the full package:type/entry form of the id, which lets the thrown
    // message identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
