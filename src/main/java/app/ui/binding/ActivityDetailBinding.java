/*
 * Wraps an already-inflated detail layout whose root is a ConstraintLayout. bind looks up twelve
 * views by resource id in a fixed order and wraps the included counter layout in its own
 * WorkCountBinding. It then passes all of them to the private constructor, so the public final
 * fields are filled only through bind. If any lookup returns null, bind stops at that id and
 * throws rather than build a partial binding. getRoot hands back the same root view that was
 * passed to bind.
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

public final class ActivityDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it stays private and is reached only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton checkButton;

  @NonNull
  public final Button completeButton;

  /**
   * Holds the binding object for the included layout, not the included view, so its inner views
   * are reached through this field.
   */
  @NonNull
  public final WorkCountBinding counterBinding;

  @NonNull
  public final Button editButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final ScrollView guide;

  /**
   * Filled from R.id.image. Several fields here are named differently from their ids (list,
   * message, tb and top), so search by id when editing the layout.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final MaterialButton registrationButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityDetailBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton checkButton, @NonNull Button completeButton,
      @NonNull WorkCountBinding counterBinding, @NonNull Button editButton,
      @NonNull LinearLayout footer, @NonNull ScrollView guide, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull TextView messageText,
      @NonNull MaterialButton registrationButton, @NonNull Toolbar toolbar,
      @NonNull TextView topText) {
    this.rootLayout = rootLayout;
    this.checkButton = checkButton;
    this.completeButton = completeButton;
    this.counterBinding = counterBinding;
    this.editButton = editButton;
    this.footer = footer;
    this.guide = guide;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.messageText = messageText;
    this.registrationButton = registrationButton;
    this.toolbar = toolbar;
    this.topText = topText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported below.
    int id;
    // Labeled block: each failed lookup breaks out of it, skipping the return and falling through
    // to the throw with id still set to the view that was not found. Lookups run in the order
    // written, so only the first missing view is reported. For example, if both complete and
    // footer are absent, the message names complete and footer is never looked up.
    missingId: {
      id = R.id.check;
      AppCompatButton checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.complete;
      Button completeButton = ViewBindings.findChildViewById(rootView, id);
      if (completeButton == null) {
        break missingId;
      }

      // The included layout is found as a plain View and then wrapped by WorkCountBinding.bind.
      // Only its presence is checked here, and the wrapped binding is stored rather than the view.
      id = R.id.counterBinding;
      View counterBinding = ViewBindings.findChildViewById(rootView, id);
      if (counterBinding == null) {
        break missingId;
      }
      // The found view is handed to WorkCountBinding.bind before the remaining lookups run, so
      // whatever that call does happens even if a later lookup fails.
      WorkCountBinding bindingCounterBinding = WorkCountBinding.bind(counterBinding);

      id = R.id.edit;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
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
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.registration;
      MaterialButton registrationButton = ViewBindings.findChildViewById(rootView, id);
      if (registrationButton == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top;
      TextView topText = ViewBindings.findChildViewById(rootView, id);
      if (topText == null) {
        break missingId;
      }

      // The cast assumes rootView is the layout's ConstraintLayout root; a root of another type
      // fails here with ClassCastException, not with the missing-view message.
      return new ActivityDetailBinding((ConstraintLayout) rootView, checkButton, completeButton,
          bindingCounterBinding, editButton, footer, guide, imageView, recyclerView, messageText,
          registrationButton, toolbar, topText);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing
    // R.id.complete gives a message ending in id/complete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
