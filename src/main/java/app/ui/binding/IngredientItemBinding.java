/*
 * Binds the view_ingredient_item layout and exposes its three text views through public final
 * fields. Only the three-argument inflate is offered, so callers must state the parent and whether
 * to attach; they can also call bind on a view they already have. bind checks the children in the
 * order cal, gram, name and throws on the first one absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class IngredientItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cal;

  @NonNull
  public final TextView gram;

  @NonNull
  public final TextView name;

  private IngredientItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cal,
      @NonNull TextView gram, @NonNull TextView name) {
    this.rootView = rootView;
    this.cal = cal;
    this.gram = gram;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IngredientItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the layout params come from it. Attaching is done separately, so
    // bind always gets the inflated item root and never the parent.
    View root = inflater.inflate(R.layout.view_ingredient_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IngredientItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cal;
      TextView cal = ViewBindings.findChildViewById(rootView, id);
      if (cal == null) {
        break missingId;
      }

      id = R.id.gram;
      TextView gram = ViewBindings.findChildViewById(rootView, id);
      if (gram == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new IngredientItemBinding((ConstraintLayout) rootView, cal, gram, name);
    }
    // Example: if cal and gram exist but name does not, id still holds R.id.name and the message
    // names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
