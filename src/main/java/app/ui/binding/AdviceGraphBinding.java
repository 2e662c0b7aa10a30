/*
 * Holds typed references to the views of the advice_graph layout so callers reach them without
 * repeated lookups. inflate builds the layout without attaching it, optionally adds it to the
 * parent, and then hands the root to bind. bind looks up each required child by ID in a fixed
 * order. It either returns a binding whose every field is non-null or throws on the first ID it
 * cannot find, so removing or renaming one of these IDs in the layout fails at bind time rather
 * than as a later null dereference.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class AdviceGraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barCurrentGraphItemParent;

  @NonNull
  public final LinearLayout barDayGraphItemParent;

  @NonNull
  public final ImageView baseLine;

  @NonNull
  public final ImageView dummyInadequate;

  @NonNull
  public final Space graphAreaSpace;

  @NonNull
  public final FrameLayout graphItemArea;

  @NonNull
  public final LinearLayout numericGraphItemParent;

  @NonNull
  public final Group numericLabelGroup;

  @NonNull
  public final TextView tvGraphAmount;

  @NonNull
  public final TextView tvGraphAmountNumeric;

  @NonNull
  public final TextView tvGraphBase;

  @NonNull
  public final TextView tvGraphBaseNumeric;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked that
   * every argument was found.
   */
  private AdviceGraphBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barCurrentGraphItemParent,
      @NonNull LinearLayout barDayGraphItemParent, @NonNull ImageView baseLine,
      @NonNull ImageView dummyInadequate, @NonNull Space graphAreaSpace,
      @NonNull FrameLayout graphItemArea, @NonNull LinearLayout numericGraphItemParent,
      @NonNull Group numericLabelGroup, @NonNull TextView tvGraphAmount,
      @NonNull TextView tvGraphAmountNumeric, @NonNull TextView tvGraphBase,
      @NonNull TextView tvGraphBaseNumeric) {
    this.rootView = rootView;
    this.barCurrentGraphItemParent = barCurrentGraphItemParent;
    this.barDayGraphItemParent = barDayGraphItemParent;
    this.baseLine = baseLine;
    this.dummyInadequate = dummyInadequate;
    this.graphAreaSpace = graphAreaSpace;
    this.graphItemArea = graphItemArea;
    this.numericGraphItemParent = numericGraphItemParent;
    this.numericLabelGroup = numericLabelGroup;
    this.tvGraphAmount = tvGraphAmount;
    this.tvGraphAmountNumeric = tvGraphAmountNumeric;
    this.tvGraphBase = tvGraphBase;
    this.tvGraphBaseNumeric = tvGraphBaseNumeric;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdviceGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view, so the returned view is always the
    // inflated layout and never the parent; parent is still used so the layout's own layout params
    // apply.
    View root = inflater.inflate(R.layout.advice_graph, parent, false);
    // When attachToParent is true, parent must be non-null despite its Nullable annotation,
    // because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdviceGraphBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    // Labeled block: each failed lookup breaks out past the return and falls through to the throw
    // below, with id still set to the view that was missing.
    missingId: {
      id = R.id.barCurrentGraphItemParent;
      // findChildViewById searches the descendants of rootView; if this view is absent, id stays
      // R.id.barCurrentGraphItemParent and none of the later views are looked up.
      LinearLayout barCurrentGraphItemParent = ViewBindings.findChildViewById(rootView, id);
      if (barCurrentGraphItemParent == null) {
        break missingId;
      }

      id = R.id.barDayGraphItemParent;
      LinearLayout barDayGraphItemParent = ViewBindings.findChildViewById(rootView, id);
      if (barDayGraphItemParent == null) {
        break missingId;
      }

      id = R.id.baseLine;
      ImageView baseLine = ViewBindings.findChildViewById(rootView, id);
      if (baseLine == null) {
        break missingId;
      }

      id = R.id.dummyInadequate;
      ImageView dummyInadequate = ViewBindings.findChildViewById(rootView, id);
      if (dummyInadequate == null) {
        break missingId;
      }

      id = R.id.graphAreaSpace;
      Space graphAreaSpace = ViewBindings.findChildViewById(rootView, id);
      if (graphAreaSpace == null) {
        break missingId;
      }

      id = R.id.graphItemArea;
      FrameLayout graphItemArea = ViewBindings.findChildViewById(rootView, id);
      if (graphItemArea == null) {
        break missingId;
      }

      id = R.id.numericGraphItemParent;
      LinearLayout numericGraphItemParent = ViewBindings.findChildViewById(rootView, id);
      if (numericGraphItemParent == null) {
        break missingId;
      }

      id = R.id.numericLabelGroup;
      // The constraint Group must exist in the hierarchy like any other view, even though it draws
      // nothing itself.
      Group numericLabelGroup = ViewBindings.findChildViewById(rootView, id);
      if (numericLabelGroup == null) {
        break missingId;
      }

      id = R.id.tvGraphAmount;
      TextView tvGraphAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvGraphAmount == null) {
        break missingId;
      }

      id = R.id.tvGraphAmountNumeric;
      TextView tvGraphAmountNumeric = ViewBindings.findChildViewById(rootView, id);
      if (tvGraphAmountNumeric == null) {
        break missingId;
      }

      id = R.id.tvGraphBase;
      TextView tvGraphBase = ViewBindings.findChildViewById(rootView, id);
      if (tvGraphBase == null) {
        break missingId;
      }

      id = R.id.tvGraphBaseNumeric;
      TextView tvGraphBaseNumeric = ViewBindings.findChildViewById(rootView, id);
      if (tvGraphBaseNumeric == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new AdviceGraphBinding((LinearLayout) rootView, barCurrentGraphItemParent,
          barDayGraphItemParent, baseLine, dummyInadequate, graphAreaSpace, graphItemArea,
          numericGraphItemParent, numericLabelGroup, tvGraphAmount, tvGraphAmountNumeric,
          tvGraphBase, tvGraphBaseNumeric);
    }
    // getResourceName turns the numeric ID back into its full resource name, so the message names
    // the missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
