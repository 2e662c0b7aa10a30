/*
 * Binds the views of a form layout with a ConstraintLayout root to typed fields, so callers reach
 * each child through one object instead of repeated lookups. bind checks the required IDs in a
 * fixed order under the given root, and the included counter layout is wrapped in its own
 * WorkCountBinding. The first ID with no view stops the checks, and its resource name goes into a
 * NullPointerException. Otherwise every found view is passed to the private constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import jp.co.symetec.teltaria.R;

/**
 * Every field is final and is set once by the constructor. Only bind calls the constructor, and
 * only after all lookups succeed, so no field is null on a returned instance.
 */
public final class FoodEditFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton checkButton;

  @NonNull
  public final Button completeButton;

  /**
   * Holds the child binding of the included counter layout rather than a View, and its TextViews
   * are reached through it.
   */
  @NonNull
  public final WorkCountBinding counterBinding;

  @NonNull
  public final Button editButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ScrollView guide;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView message;

  /**
   * Filled from the view with ID registration, so the field name does not match the layout ID.
   */
  @NonNull
  public final MaterialButton registerButton;

  /**
   * Filled from the view with ID tb.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView top;

  private FoodEditFormBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton checkButton,
      @NonNull Button completeButton, @NonNull WorkCountBinding counterBinding,
      @NonNull Button editButton, @NonNull LinearLayout footer, @NonNull ScrollView guide,
      @NonNull ImageView image, @NonNull RecyclerView list, @NonNull TextView message,
      @NonNull MaterialButton registerButton, @NonNull Toolbar toolbar, @NonNull TextView top) {
    this.root = root;
    this.checkButton = checkButton;
    this.completeButton = completeButton;
    this.counterBinding = counterBinding;
    this.editButton = editButton;
    this.footer = footer;
    this.guide = guide;
    this.image = image;
    this.list = list;
    this.message = message;
    this.registerButton = registerButton;
    this.toolbar = toolbar;
    this.top = top;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FoodEditFormBinding bind(@NonNull View rootView) {
    // id always holds the ID just tried, so when a break leaves the labeled block, the code after
    // it names exactly the view that was missing.
    int id;
    missingId: {
      id = R.id.check;
      AppCompatButton check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.complete;
      Button complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.counterBinding;
      View counterBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterBinding == null) {
        break missingId;
      }
      // The included layout is bound as its own binding. WorkCountBinding.bind throws by itself
      // if count or menu is absent, before the remaining views here are checked.
      WorkCountBinding binding_counterBinding = WorkCountBinding.bind(counterBinding);

      id = R.id.edit;
      Button edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.guide;
      ScrollView guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.registration;
      MaterialButton registration = ViewBindings.findChildViewById(rootView, id);
      if (registration == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      id = R.id.top;
      TextView top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Argument order follows the constructor: check becomes checkButton, registration becomes
      // registerButton and tb becomes toolbar. rootView must be a ConstraintLayout or the cast
      // throws, and that happens only after all lookups have passed.
      return new FoodEditFormBinding((ConstraintLayout) rootView, check, complete,
          binding_counterBinding, edit, footer, guide, image, list, message, registration, tb, top);
    }
    // Reached only through a break. getResourceName turns the int ID into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
