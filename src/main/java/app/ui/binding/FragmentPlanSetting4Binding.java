/*
 * Gives typed access to eight required children of a ConstraintLayout root: two buttons, two radio
 * buttons, three texts and a progress bar. bind looks each id up below the root in a fixed order
 * and constructs the binding only when all eight are found. The first missing one stops the
 * search, and its resource name goes into a NullPointerException. Fields carry the same names as
 * their ids, so after bind a caller needs only getRoot and the public fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

/**
 * View binding for the plan wizard's pace step: two paces and the date the goal is reached.
 */
public final class FragmentPlanSetting4Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnRight;

  @NonNull
  public final RadioButton paceNormal;

  @NonNull
  public final RadioButton paceHard;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final TextView monthText;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final ContentLoadingProgressBar pb;

  /**
   * Several arguments share a type, so swapping paceNormal with paceHard, or any two of the three
   * TextViews, compiles and silently mislabels the views.
   */
  private FragmentPlanSetting4Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext, @NonNull AppCompatButton btnRight, @NonNull RadioButton paceNormal, @NonNull RadioButton paceHard, @NonNull TextView yearText, @NonNull TextView monthText, @NonNull TextView dayText, @NonNull ContentLoadingProgressBar pb) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnRight = btnRight;
    this.paceNormal = paceNormal;
    this.paceHard = paceHard;
    this.yearText = yearText;
    this.monthText = monthText;
    this.dayText = dayText;
    this.pb = pb;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanSetting4Binding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so when the labeled block is left by break, id
    // names the view that was not found.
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

      id = R.id.paceNormal;
      RadioButton paceNormal = ViewBindings.findChildViewById(rootView, id);
      if (paceNormal == null) {
        break missingId;
      }

      id = R.id.paceHard;
      RadioButton paceHard = ViewBindings.findChildViewById(rootView, id);
      if (paceHard == null) {
        break missingId;
      }

      id = R.id.yearText;
      TextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.monthText;
      TextView monthText = ViewBindings.findChildViewById(rootView, id);
      if (monthText == null) {
        break missingId;
      }

      id = R.id.dayText;
      TextView dayText = ViewBindings.findChildViewById(rootView, id);
      if (dayText == null) {
        break missingId;
      }

      // pb is checked last, so a layout missing both paceNormal and pb reports only paceNormal,
      // the first miss in this order.
      id = R.id.pb;
      ContentLoadingProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after every lookup succeeds, so a wrong root
      // type throws ClassCastException rather than NullPointerException.
      return new FragmentPlanSetting4Binding((ConstraintLayout) rootView, btnNext, btnRight, paceNormal, paceHard, yearText, monthText, dayText, pb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
