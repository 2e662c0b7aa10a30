/*
 * Holds direct references to the seventeen required child views of a weight record screen, plus
 * its LinearLayout root. The children include a chart, a radio group and its five radio buttons, a
 * toolbar and several texts. bind() looks each one up by id in a fixed order and passes them to
 * the private constructor. If any lookup fails, it throws naming the first id that was not found.
 * getRoot() returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.CombinedChart;

import jp.co.symetec.teltaria.R;

public final class WeightRecordBinding implements ViewBinding {
  /**
   * The view passed to bind; getRoot() returns it typed as a LinearLayout, so callers need no
   * cast.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView appropriateWeight;

  @NonNull
  public final Button btnOther;

  /**
   * Looked up as a TextView, so any TextView subclass under this id satisfies it.
   */
  @NonNull
  public final TextView btnWeight;

  /**
   * A CombinedChart from the MPAndroidChart library.
   */
  @NonNull
  public final CombinedChart chart;

  @NonNull
  public final ImageButton btnHeaderRight;

  /**
   * A child LinearLayout found by id, separate from rootLayout, which is the view bind received.
   */
  @NonNull
  public final LinearLayout llSpinner;

  /**
   * Each radio button is found by its own id rather than through radioGroup, so all five must be
   * present for bind to succeed.
   */
  @NonNull
  public final RadioButton rbOneMonth;

  @NonNull
  public final RadioButton rbOneWeek;

  @NonNull
  public final RadioButton rbThreeMonths;

  @NonNull
  public final RadioButton rbSixMonths;

  @NonNull
  public final RadioButton rbExpectedDate;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvWeightGoal;

  @NonNull
  public final TextView tvWeightNow;

  /**
   * Private so every instance comes from bind(), which calls it only after all seventeen lookups
   * returned non-null views.
   */
  private WeightRecordBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView appropriateWeight, @NonNull Button btnOther,
      @NonNull TextView btnWeight, @NonNull CombinedChart chart,
      @NonNull ImageButton btnHeaderRight, @NonNull LinearLayout llSpinner,
      @NonNull RadioButton rbOneMonth, @NonNull RadioButton rbOneWeek,
      @NonNull RadioButton rbThreeMonths, @NonNull RadioButton rbSixMonths,
      @NonNull RadioButton rbExpectedDate, @NonNull RadioGroup radioGroup, @NonNull Toolbar toolbar,
      @NonNull TextView tvDate, @NonNull TextView tvOther, @NonNull TextView tvWeightGoal,
      @NonNull TextView tvWeightNow) {
    this.rootLayout = rootLayout;
    this.appropriateWeight = appropriateWeight;
    this.btnOther = btnOther;
    this.btnWeight = btnWeight;
    this.chart = chart;
    this.btnHeaderRight = btnHeaderRight;
    this.llSpinner = llSpinner;
    this.rbOneMonth = rbOneMonth;
    this.rbOneWeek = rbOneWeek;
    this.rbThreeMonths = rbThreeMonths;
    this.rbSixMonths = rbSixMonths;
    this.rbExpectedDate = rbExpectedDate;
    this.radioGroup = radioGroup;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvOther = tvOther;
    this.tvWeightGoal = tvWeightGoal;
    this.tvWeightNow = tvWeightNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * rootView must already be inflated; the lookups below run in declaration order and stop at the
   * first failure.
   */
  @NonNull
  public static WeightRecordBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it identifies the view that was not found.
    int id;
    // A failed lookup leaves this block early and falls through to the throw; only when every
    // lookup succeeds does the return inside it run.
    missingId: {
      id = R.id.appropriate_weight;
      // findChildViewById searches among the children of rootView, not rootView itself.
      TextView appropriateWeight = ViewBindings.findChildViewById(rootView, id);
      if (appropriateWeight == null) {
        break missingId;
      }

      id = R.id.btnOther;
      Button btnOther = ViewBindings.findChildViewById(rootView, id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.btnWeight;
      TextView btnWeight = ViewBindings.findChildViewById(rootView, id);
      if (btnWeight == null) {
        break missingId;
      }

      id = R.id.cc;
      // The result is cast to CombinedChart at this call, so a view of another class under this id
      // throws ClassCastException here.
      CombinedChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.header_btn_right;
      ImageButton btnHeaderRight = ViewBindings.findChildViewById(rootView, id);
      if (btnHeaderRight == null) {
        break missingId;
      }

      id = R.id.llSpinner;
      LinearLayout llSpinner = ViewBindings.findChildViewById(rootView, id);
      if (llSpinner == null) {
        break missingId;
      }

      id = R.id.rb1m;
      // The local names differ from the layout ids; the id assigned just above is the one reported
      // if this lookup fails.
      RadioButton rbOneMonth = ViewBindings.findChildViewById(rootView, id);
      if (rbOneMonth == null) {
        break missingId;
      }

      id = R.id.rb1w;
      RadioButton rbOneWeek = ViewBindings.findChildViewById(rootView, id);
      if (rbOneWeek == null) {
        break missingId;
      }

      id = R.id.rb3m;
      RadioButton rbThreeMonths = ViewBindings.findChildViewById(rootView, id);
      if (rbThreeMonths == null) {
        break missingId;
      }

      id = R.id.rb6m;
      RadioButton rbSixMonths = ViewBindings.findChildViewById(rootView, id);
      if (rbSixMonths == null) {
        break missingId;
      }

      id = R.id.rb_expected_date;
      RadioButton rbExpectedDate = ViewBindings.findChildViewById(rootView, id);
      if (rbExpectedDate == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvOther;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      id = R.id.tvWeightGoal;
      TextView tvWeightGoal = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightGoal == null) {
        break missingId;
      }

      id = R.id.tvWeightNow;
      TextView tvWeightNow = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightNow == null) {
        break missingId;
      }

      // rootView is cast only here, so a root that is not a LinearLayout fails at this point even
      // when every child was found.
      return new WeightRecordBinding((LinearLayout) rootView, appropriateWeight, btnOther,
          btnWeight, chart, btnHeaderRight, llSpinner, rbOneMonth, rbOneWeek, rbThreeMonths,
          rbSixMonths, rbExpectedDate, radioGroup, toolbar, tvDate, tvOther, tvWeightGoal,
          tvWeightNow);
    }
    // Example: if every lookup through rb6m succeeds but rb_expected_date does not, id still holds
    // R.id.rb_expected_date and the message ends with its full name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
