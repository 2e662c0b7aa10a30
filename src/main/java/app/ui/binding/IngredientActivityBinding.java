/*
 * Binds the ingredient screen layout to typed fields: a toolbar, an edit button, several text
 * views and two containers. The one-argument inflate suits a whole screen's content, with no
 * parent and no attaching; the three-argument form lets a caller pick the parent. Both pass the
 * inflated root to bind, which checks all eight child ids in turn and throws a
 * NullPointerException naming the first one absent from the layout. getRoot then supplies the view
 * a caller sets as content.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

public final class IngredientActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView calories;

  @NonNull
  public final TextView desc;

  @NonNull
  public final MaterialButton edit;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final TextView name;

  @NonNull
  public final ConstraintLayout parent;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView unit;

  private IngredientActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView calories, @NonNull TextView desc, @NonNull MaterialButton edit,
      @NonNull LinearLayout ll, @NonNull TextView name, @NonNull ConstraintLayout parent,
      @NonNull Toolbar toolbar, @NonNull TextView unit) {
    this.rootView = rootView;
    this.calories = calories;
    this.desc = desc;
    this.edit = edit;
    this.ll = ll;
    this.name = name;
    this.parent = parent;
    this.toolbar = toolbar;
    this.unit = unit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IngredientActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container, and false keeps the
    // addView branch from running on that null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IngredientActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ingredient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IngredientActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    missingId: {
      // Field names do not always match ids: calories is found under id cal, and toolbar further
      // down under id tb.
      id = R.id.cal;
      TextView calories = ViewBindings.findChildViewById(rootView, id);
      if (calories == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.edit;
      MaterialButton edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parent;
      // This local named parent is a child ConstraintLayout found by id, distinct from the
      // ViewGroup parameter of inflate.
      ConstraintLayout parent = ViewBindings.findChildViewById(rootView, id);
      if (parent == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = ViewBindings.findChildViewById(rootView, id);
      if (unit == null) {
        break missingId;
      }

      // The root view is cast to ConstraintLayout, so a layout whose top element is another type
      // fails here with ClassCastException after all lookups succeed.
      return new IngredientActivityBinding((ConstraintLayout) rootView, calories, desc, edit, ll,
          name, parent, toolbar, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
