/*
 * Holds typed references to the nineteen child views of a calorie intro screen and to its
 * ConstraintLayout root, built from a view tree the caller has already inflated. bind is the only
 * way to get an instance. It looks up each child by resource id in a fixed order and stops at the
 * first lookup that returns nothing, throwing an exception that names that id. When every lookup
 * succeeds, it passes all the views to the private constructor, and callers then read the public
 * fields directly.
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

/**
 * Every public field is final, and bind has already checked each one against null. An instance can
 * therefore be read without null checks for as long as the caller keeps it.
 */
public final class CalorieIntroBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout. It is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnRight;

  /**
   * AuthButton2 is cast directly in bind. If the layout puts any other view class under this id,
   * bind throws ClassCastException instead of returning null.
   */
  @NonNull
  public final AuthButton2 btnStyle1;

  @NonNull
  public final AuthButton2 btnStyle2;

  @NonNull
  public final AuthButton2 btnStyle3;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ContentLoadingProgressBar pb;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final Toolbar tb;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tvTakeCal;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvUnitCalorie1;

  @NonNull
  public final TextView tvUnitCalorie2;

  @NonNull
  public final TextView tvUseCal;

  private CalorieIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnNext, @NonNull AppCompatButton btnRight,
      @NonNull AuthButton2 btnStyle1, @NonNull AuthButton2 btnStyle2,
      @NonNull AuthButton2 btnStyle3, @NonNull ConstraintLayout cl, @NonNull ImageView iv,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull ContentLoadingProgressBar pb,
      @NonNull ScrollView sv, @NonNull Toolbar tb, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView tvTakeCal, @NonNull TextView tvTop, @NonNull TextView tvUnitCalorie1,
      @NonNull TextView tvUnitCalorie2, @NonNull TextView tvUseCal) {
    // The constructor only stores references. All null checks happen in bind before it runs, so
    // instances made through bind keep the @NonNull contract on every field.
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnRight = btnRight;
    this.btnStyle1 = btnStyle1;
    this.btnStyle2 = btnStyle2;
    this.btnStyle3 = btnStyle3;
    this.cl = cl;
    this.iv = iv;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.pb = pb;
    this.sv = sv;
    this.tb = tb;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tvTakeCal = tvTakeCal;
    this.tvTop = tvTop;
    this.tvUnitCalorie1 = tvUnitCalorie1;
    this.tvUnitCalorie2 = tvUnitCalorie2;
    this.tvUseCal = tvUseCal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This returns the exact object given to bind, so attaching it shows the whole bound layout.
    return rootView;
  }

  @NonNull
  public static CalorieIntroBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup. After a break, it still holds the id of the lookup that
    // failed, and the error path uses it.
    int id;
    // This is a labeled block. Each failed lookup breaks out to the error code after the block,
    // and reaching the return inside it means all nineteen views were found.
    missingId: {
      id = R.id.btnNext;
      // findChildViewById searches the children of rootView and their descendants, and returns
      // null when none has the id. A null result passes the cast and is caught by the check below.
      // A found view of the wrong class makes the cast throw ClassCastException.
      AppCompatButton btnNext = (AppCompatButton) ViewBindings.findChildViewById(rootView,
          R.id.btnNext);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnRight;
      AppCompatButton btnRight = (AppCompatButton) ViewBindings.findChildViewById(rootView,
          R.id.btnRight);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btnStyle1;
      AuthButton2 btnStyle1 = (AuthButton2) ViewBindings.findChildViewById(rootView,
          R.id.btnStyle1);
      if (btnStyle1 == null) {
        break missingId;
      }

      id = R.id.btnStyle2;
      AuthButton2 btnStyle2 = (AuthButton2) ViewBindings.findChildViewById(rootView,
          R.id.btnStyle2);
      if (btnStyle2 == null) {
        break missingId;
      }

      id = R.id.btnStyle3;
      AuthButton2 btnStyle3 = (AuthButton2) ViewBindings.findChildViewById(rootView,
          R.id.btnStyle3);
      if (btnStyle3 == null) {
        break missingId;
      }

      id = R.id.cl;
      ConstraintLayout cl = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.cl);
      if (cl == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv);
      if (iv == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv2);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv3;
      ImageView iv3 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv3);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.pb;
      ContentLoadingProgressBar pb = (ContentLoadingProgressBar) ViewBindings.findChildViewById(
          rootView, R.id.pb);
      if (pb == null) {
        break missingId;
      }

      id = R.id.sv;
      ScrollView sv = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.sv);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar tb = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.tb);
      if (tb == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv2);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv3);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tvTakeCal;
      TextView tvTakeCal = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTakeCal);
      if (tvTakeCal == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvTop);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tvUnitCalorie1;
      TextView tvUnitCalorie1 = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tvUnitCalorie1);
      if (tvUnitCalorie1 == null) {
        break missingId;
      }

      id = R.id.tvUnitCalorie2;
      TextView tvUnitCalorie2 = (TextView) ViewBindings.findChildViewById(rootView,
          R.id.tvUnitCalorie2);
      if (tvUnitCalorie2 == null) {
        break missingId;
      }

      id = R.id.tvUseCal;
      TextView tvUseCal = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvUseCal);
      if (tvUseCal == null) {
        break missingId;
      }

      // The root cast assumes the top element is a ConstraintLayout. Another root class throws
      // ClassCastException here, even when all nineteen children were found.
      return new CalorieIntroBinding((ConstraintLayout) rootView, btnNext, btnRight, btnStyle1,
          btnStyle2, btnStyle3, cl, iv, iv2, iv3, pb, sv, tb, tv2, tv3, tvTakeCal, tvTop,
          tvUnitCalorie1, tvUnitCalorie2, tvUseCal);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing tvUseCal
    // gives a name ending in id/tvUseCal.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in declaration order, so when several views are absent, only the first is
    // reported. For example, if both btnNext and btnRight are missing, only btnNext appears in the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
