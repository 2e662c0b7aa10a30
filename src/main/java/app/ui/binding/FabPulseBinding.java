/*
 * Binds a layout holding two floating action buttons, three Space views, two plain views and an
 * image to typed fields under a ConstraintLayout root. bind fetches the eight children in a fixed
 * order and aborts with a NullPointerException naming the first absent id. Otherwise it builds the
 * binding through the private constructor, and getRoot returns the root passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import jp.co.symetec.teltaria.R;

public final class FabPulseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FloatingActionButton fabLookUp;

  @NonNull
  public final Space fabMarginBottom;

  @NonNull
  public final Space fabMarginTop;

  @NonNull
  public final FloatingActionButton fabWriter;

  /**
   * Declared as plain View, so the lookup of R.id.pulse_view accepts any view class; shadowMask
   * below works the same way.
   */
  @NonNull
  public final View pulseView;

  @NonNull
  public final View shadowMask;

  @NonNull
  public final Space space;

  @NonNull
  public final ImageView tutorialMiki;

  private FabPulseBinding(@NonNull ConstraintLayout root,
      @NonNull FloatingActionButton fabLookUp, @NonNull Space fabMarginBottom,
      @NonNull Space fabMarginTop, @NonNull FloatingActionButton fabWriter,
      @NonNull View pulseView, @NonNull View shadowMask, @NonNull Space space,
      @NonNull ImageView tutorialMiki) {
    this.root = root;
    this.fabLookUp = fabLookUp;
    this.fabMarginBottom = fabMarginBottom;
    this.fabMarginTop = fabMarginTop;
    this.fabWriter = fabWriter;
    this.pulseView = pulseView;
    this.shadowMask = shadowMask;
    this.space = space;
    this.tutorialMiki = tutorialMiki;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FabPulseBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the code after the labeled block can report which
    // view was missing.
    int id;
    // Lookups run in field order, so if several views are absent only the first one is reported.
    missingId: {
      id = R.id.fab_look_up;
      FloatingActionButton fabLookUp = ViewBindings.findChildViewById(rootView, id);
      if (fabLookUp == null) {
        break missingId;
      }

      id = R.id.fab_marginBottom;
      Space fabMarginBottom = ViewBindings.findChildViewById(rootView, id);
      if (fabMarginBottom == null) {
        break missingId;
      }

      id = R.id.fab_marginTop;
      Space fabMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (fabMarginTop == null) {
        break missingId;
      }

      id = R.id.fab_writer;
      FloatingActionButton fabWriter = ViewBindings.findChildViewById(rootView, id);
      if (fabWriter == null) {
        break missingId;
      }

      id = R.id.pulse_view;
      View pulseView = ViewBindings.findChildViewById(rootView, id);
      if (pulseView == null) {
        break missingId;
      }

      id = R.id.shadow_mask;
      View shadowMask = ViewBindings.findChildViewById(rootView, id);
      if (shadowMask == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tutorial_miki;
      ImageView tutorialMiki = ViewBindings.findChildViewById(rootView, id);
      if (tutorialMiki == null) {
        break missingId;
      }

      // Casting rootView requires a ConstraintLayout root; any other type throws
      // ClassCastException here.
      return new FabPulseBinding((ConstraintLayout) rootView, fabLookUp, fabMarginBottom,
          fabMarginTop, fabWriter, pulseView, shadowMask, space, tutorialMiki);
    }
    // For example, with fab_writer absent, the three earlier lookups succeed, id is left as
    // R.id.fab_writer, and its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
