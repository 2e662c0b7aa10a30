/*
 * Gives typed access to the views of one body-shape transition row, either by inflating that row's
 * layout or by wrapping a view that is already inflated. inflate always inflates the layout
 * unattached, adds it to the parent itself if asked, and then hands the root to bind. bind looks
 * up each required child by id in a fixed order. It wraps the five body-part children (bust, calf,
 * hips, upper arm, waist) in nested NutrientSummaryItemBinding objects and keeps the two text
 * views as they are. If any child is missing, bind throws instead of returning a partial binding.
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

public final class BodyShapeTransitionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final NutrientSummaryItemBinding bust;

  @NonNull
  public final NutrientSummaryItemBinding calf;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView diff;

  @NonNull
  public final NutrientSummaryItemBinding hips;

  @NonNull
  public final NutrientSummaryItemBinding upperArm;

  @NonNull
  public final NutrientSummaryItemBinding waist;

  private BodyShapeTransitionItemBinding(@NonNull ConstraintLayout root,
      @NonNull NutrientSummaryItemBinding bust, @NonNull NutrientSummaryItemBinding calf,
      @NonNull TextView date, @NonNull TextView diff, @NonNull NutrientSummaryItemBinding hips,
      @NonNull NutrientSummaryItemBinding upperArm, @NonNull NutrientSummaryItemBinding waist) {
    this.root = root;
    this.bust = bust;
    this.calf = calf;
    this.date = date;
    this.diff = diff;
    this.hips = hips;
    this.upperArm = upperArm;
    this.waist = waist;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BodyShapeTransitionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the row root itself rather than the parent, so
    // bind gets the layout root; any attaching happens afterwards through addView.
    View root = inflater.inflate(R.layout.view_body_shape_transition_item, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BodyShapeTransitionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a break id still names the view that was not
    // found; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.bustBinding;
      View bust = ViewBindings.findChildViewById(rootView, id);
      if (bust == null) {
        break missingId;
      }
      // The nested binding is built as soon as its container view is found, before any later id is
      // looked up.
      NutrientSummaryItemBinding bustBinding = NutrientSummaryItemBinding.bind(bust);

      id = R.id.calfBinding;
      View calf = ViewBindings.findChildViewById(rootView, id);
      if (calf == null) {
        break missingId;
      }
      NutrientSummaryItemBinding calfBinding = NutrientSummaryItemBinding.bind(calf);

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.diff;
      TextView diff = ViewBindings.findChildViewById(rootView, id);
      if (diff == null) {
        break missingId;
      }

      id = R.id.hipsBinding;
      View hips = ViewBindings.findChildViewById(rootView, id);
      if (hips == null) {
        break missingId;
      }
      NutrientSummaryItemBinding hipsBinding = NutrientSummaryItemBinding.bind(hips);

      id = R.id.upperArmBinding;
      View upperArm = ViewBindings.findChildViewById(rootView, id);
      if (upperArm == null) {
        break missingId;
      }
      NutrientSummaryItemBinding upperArmBinding = NutrientSummaryItemBinding.bind(upperArm);

      id = R.id.waistBinding;
      View waist = ViewBindings.findChildViewById(rootView, id);
      if (waist == null) {
        break missingId;
      }
      NutrientSummaryItemBinding waistBinding = NutrientSummaryItemBinding.bind(waist);

      // The cast requires the inflated layout's root to be a ConstraintLayout; any other root type
      // fails here with ClassCastException.
      return new BodyShapeTransitionItemBinding((ConstraintLayout) rootView, bustBinding,
          calfBinding, date, diff, hipsBinding, upperArmBinding, waistBinding);
    }
    // getResourceName turns the numeric id into its resource name for the message; for example, if
    // the date view is absent, id still holds R.id.date and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
