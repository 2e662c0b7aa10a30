/*
 * Exposes eight required views below a ConstraintLayout root: two buttons, a toolbar, a progress
 * bar, a ViewPager2, a LinearLayout, a label and a ConstraintLayout Group. bind resolves them by
 * id in declaration order and builds the binding only when none is absent. Otherwise the first
 * absent id is turned into its resource name and thrown in a NullPointerException. Field names
 * match the ids, so tb and pb keep their short forms here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import jp.co.symetec.teltaria.R;

/**
 * View binding for the plan wizard's course step: a pager of courses with indicator dots.
 */
public final class FragmentPlanSetting9Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnRight;

  @NonNull
  public final Toolbar tb;

  @NonNull
  public final ContentLoadingProgressBar pb;

  @NonNull
  public final ViewPager2 vp;

  @NonNull
  public final LinearLayout llIndicator;

  @NonNull
  public final TextView label;

  /**
   * A Group is a ConstraintLayout helper that sets the visibility of the views it references. It
   * is found like any other view, so the layout must carry the trialUiGroup id.
   */
  @NonNull
  public final Group trialUiGroup;

  private FragmentPlanSetting9Binding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext, @NonNull AppCompatButton btnRight, @NonNull Toolbar tb, @NonNull ContentLoadingProgressBar pb, @NonNull ViewPager2 vp, @NonNull LinearLayout llIndicator, @NonNull TextView label, @NonNull Group trialUiGroup) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnRight = btnRight;
    this.tb = tb;
    this.pb = pb;
    this.vp = vp;
    this.llIndicator = llIndicator;
    this.label = label;
    this.trialUiGroup = trialUiGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlanSetting9Binding bind(@NonNull View rootView) {
    // id holds the id being searched, so the message after the block names the exact lookup that
    // failed.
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

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      id = R.id.pb;
      ContentLoadingProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.vp;
      // vp must be a ViewPager2 in the layout. A view of another type under this id makes the
      // assignment throw ClassCastException.
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      id = R.id.llIndicator;
      LinearLayout llIndicator = ViewBindings.findChildViewById(rootView, id);
      if (llIndicator == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.trialUiGroup;
      Group trialUiGroup = ViewBindings.findChildViewById(rootView, id);
      if (trialUiGroup == null) {
        break missingId;
      }

      // The nine arguments are positional, and btnNext and btnRight share a type, so swapping
      // those two would compile.
      return new FragmentPlanSetting9Binding((ConstraintLayout) rootView, btnNext, btnRight, tb, pb, vp, llIndicator, label, trialUiGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
