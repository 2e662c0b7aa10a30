/*
 * Binds the root and five children of a titled-button layout from a view that is already inflated.
 * bind looks the children up in order and throws on the first ID it cannot find, so every public
 * field of a returned binding is non-null. The class keeps only the view references taken at
 * construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class TitledButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final ImageView image;

  /**
   * A child ConstraintLayout looked up by ID, separate from rootView, which is the layout's own
   * root.
   */
  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private TitledButtonBinding(@NonNull ConstraintLayout rootView, @NonNull TextView button,
      @NonNull ImageView image, @NonNull ConstraintLayout parent, @NonNull TextView text,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.parent = parent;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitledButtonBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    // A failed lookup exits the block with id still set and reaches the throw below.
    missingId: {
      id = R.id.button;
      TextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The fully qualified R here is the same class as the imported R, so this is the same ID as
      // R.id.parent.
      id = jp.co.symetec.teltaria.R.id.parent;
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new TitledButtonBinding((ConstraintLayout) rootView, button, image, parent, text,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
