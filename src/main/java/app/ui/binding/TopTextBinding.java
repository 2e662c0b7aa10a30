/*
 * Binds a layout with a ConstraintLayout root to a typed holder of nine required children: two
 * buttons, a nested ConstraintLayout, a grid, an image, a progress bar, a scroll view, a toolbar
 * and a text view. bind finds each child by id in order and either builds the holder or throws,
 * naming the first missing id. Field names differ from their ids, so the mapping inside bind is
 * the place to check when renaming either one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class TopTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnRight;

  /**
   * Nested layout found under id cl; it is separate from rootView, which is the outer
   * ConstraintLayout returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final GridLayout gridLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ContentLoadingProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView topTextView;

  /**
   * Private, so every instance comes from bind with all nine views already found.
   */
  private TopTextBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatButton btnRight, @NonNull ConstraintLayout constraintLayout,
      @NonNull GridLayout gridLayout, @NonNull ImageView imageView,
      @NonNull ContentLoadingProgressBar progressBar, @NonNull ScrollView scrollView,
      @NonNull Toolbar toolbar, @NonNull TextView topTextView) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnRight = btnRight;
    this.constraintLayout = constraintLayout;
    this.gridLayout = gridLayout;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.topTextView = topTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each call does fresh lookups; failures surface as NullPointerException for an absent id or
   * ClassCastException for a view of the wrong class.
   */
  @NonNull
  public static TopTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnNext;
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnRight;
      AppCompatButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      // Field names are not derived from ids here: cl fills constraintLayout, gl fills gridLayout,
      // iv fills imageView, pb fills progressBar, sv fills scrollView and tvTop fills topTextView.
      id = R.id.cl;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.gl;
      GridLayout gridLayout = ViewBindings.findChildViewById(rootView, id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.pb;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // MealCheckBinding2 also looks up tb as a Toolbar; each lookup stays beneath its own
      // rootView, so sharing the id between layouts does not mix their views.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all nine children are found, so a wrong
      // root type surfaces as ClassCastException here.
      return new TopTextBinding((ConstraintLayout) rootView, btnNext, btnRight, constraintLayout,
          gridLayout, imageView, progressBar, scrollView, toolbar, topTextView);
    }
    // Reached only through a break, when id still holds the id of the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
