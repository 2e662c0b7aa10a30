/*
 * Resolves seventeen child views of an already-inflated screen with a ConstraintLayout root:
 * buttons, images, a progress bar, a scroll view, a toolbar and several text views. bind is the
 * only way to get an instance. It looks up each view in a fixed order and either returns a binding
 * with every field set or throws naming the first missing id.
 */
package app.ui.binding;

import android.view.View;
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
import jp.co.symetec.teltaria.auth.AuthButton2;

public final class ProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  /**
   * AuthButton2 is a view class from the app's auth package; this binding only stores the
   * reference.
   */
  @NonNull
  public final AuthButton2 btnPace1;

  @NonNull
  public final AuthButton2 btnPace2;

  @NonNull
  public final AppCompatButton btnRight;

  /**
   * A ConstraintLayout found below the root, separate from rootView, which is what getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView iv2;

  /**
   * ContentLoadingProgressBar is the androidx progress bar that delays showing and hiding so that
   * very short loads do not flash it.
   */
  @NonNull
  public final ContentLoadingProgressBar pb;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final Toolbar tb;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDayUnit;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMonthUnit;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final TextView tvYearUnit;

  /**
   * Private, so only bind can create an instance, and only after every lookup has succeeded.
   */
  private ProfileBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnNext,
      @NonNull AuthButton2 btnPace1, @NonNull AuthButton2 btnPace2,
      @NonNull AppCompatButton btnRight, @NonNull ConstraintLayout cl, @NonNull ImageView iv,
      @NonNull ImageView iv2, @NonNull ContentLoadingProgressBar pb, @NonNull ScrollView sv,
      @NonNull Toolbar tb, @NonNull TextView tvDay, @NonNull TextView tvDayUnit,
      @NonNull TextView tvMonth, @NonNull TextView tvMonthUnit, @NonNull TextView tvTop,
      @NonNull TextView tvYear, @NonNull TextView tvYearUnit) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPace1 = btnPace1;
    this.btnPace2 = btnPace2;
    this.btnRight = btnRight;
    this.cl = cl;
    this.iv = iv;
    this.iv2 = iv2;
    this.pb = pb;
    this.sv = sv;
    this.tb = tb;
    this.tvDay = tvDay;
    this.tvDayUnit = tvDayUnit;
    this.tvMonth = tvMonth;
    this.tvMonthUnit = tvMonthUnit;
    this.tvTop = tvTop;
    this.tvYear = tvYear;
    this.tvYearUnit = tvYearUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    // Example: if btnNext through iv are found but iv2 is absent, the block breaks with id equal
    // to R.id.iv2 and the remaining ten lookups are skipped.
    int id;
    missingId: {
      id = R.id.btnNext;
      // findChildViewById searches the root's children rather than the root itself, so the root's
      // own id never satisfies a lookup.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnPace1;
      AuthButton2 btnPace1 = ViewBindings.findChildViewById(rootView, id);
      if (btnPace1 == null) {
        break missingId;
      }

      id = R.id.btnPace2;
      AuthButton2 btnPace2 = ViewBindings.findChildViewById(rootView, id);
      if (btnPace2 == null) {
        break missingId;
      }

      id = R.id.btnRight;
      AppCompatButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = ViewBindings.findChildViewById(rootView, id);
      if (cl == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.pb;
      ContentLoadingProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = ViewBindings.findChildViewById(rootView, id);
      if (tb == null) {
        break missingId;
      }

      id = R.id.tvDay;
      TextView tvDay = ViewBindings.findChildViewById(rootView, id);
      if (tvDay == null) {
        break missingId;
      }

      id = R.id.tvDayUnit;
      TextView tvDayUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDayUnit == null) {
        break missingId;
      }

      id = R.id.tvMonth;
      TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMonth == null) {
        break missingId;
      }

      id = R.id.tvMonthUnit;
      TextView tvMonthUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthUnit == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tvYear;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      id = R.id.tvYearUnit;
      TextView tvYearUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvYearUnit == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast even after all seventeen lookups
      // have succeeded.
      return new ProfileBinding((ConstraintLayout) rootView, btnNext, btnPace1, btnPace2, btnRight,
          cl, iv, iv2, pb, sv, tb, tvDay, tvDayUnit, tvMonth, tvMonthUnit, tvTop, tvYear,
          tvYearUnit);
    }
    // getResourceName gives the id in package:type/entry form, so the message shows which layout
    // entry was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
