/*
 * Holds typed references to the views of a calorie-graph layout whose root is a ConstraintLayout,
 * so callers reach each child through a field instead of repeated findViewById calls. The static
 * bind method is the only way to build an instance. It looks up fourteen child views by resource
 * id in a fixed order, stops at the first one that is absent, and reports that id in a
 * NullPointerException. When all are found, the private constructor stores them once in final
 * fields, and getRoot returns the root view that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class CalorieGraphBinding implements ViewBinding {
  /**
   * The same object that was passed to bind, kept private and exposed only through getRoot with
   * its layout type.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Bound from R.id.calory_graph_2. Field names here do not always match the resource ids, so
   * search by id when tracing a view back to the layout.
   */
  @NonNull
  public final LinearLayout calorieGraph;

  /**
   * Bound from R.id.calory_graph_3.
   */
  @NonNull
  public final RelativeLayout calorieGraphExtra;

  @NonNull
  public final TextView caloryStatus;

  @NonNull
  public final TextView caloryStatusJustRight;

  @NonNull
  public final TextView homeCalorieDifferUnit;

  @NonNull
  public final TextView homeCalorieDifferVal;

  @NonNull
  public final TextView homeCalorieGoalText;

  @NonNull
  public final RelativeLayout homeCalorieGraphGoal;

  @NonNull
  public final ConstraintLayout homeCalorieStatusLayout;

  @NonNull
  public final TextView homeCalorieTakeText;

  @NonNull
  public final TextView homePlanCalorieTakeText;

  @NonNull
  public final LinearLayout homeWorkCalorieLayout;

  @NonNull
  public final ImageView memori;

  @NonNull
  public final TextView pregnantHelp;

  /**
   * Only bind calls this, and only after every lookup has returned non-null, so no field ever
   * holds null.
   */
  private CalorieGraphBinding(@NonNull ConstraintLayout root,
      @NonNull LinearLayout calorieGraph, @NonNull RelativeLayout calorieGraphExtra,
      @NonNull TextView caloryStatus, @NonNull TextView caloryStatusJustRight,
      @NonNull TextView homeCalorieDifferUnit, @NonNull TextView homeCalorieDifferVal,
      @NonNull TextView homeCalorieGoalText, @NonNull RelativeLayout homeCalorieGraphGoal,
      @NonNull ConstraintLayout homeCalorieStatusLayout, @NonNull TextView homeCalorieTakeText,
      @NonNull TextView homePlanCalorieTakeText, @NonNull LinearLayout homeWorkCalorieLayout,
      @NonNull ImageView memori, @NonNull TextView pregnantHelp) {
    this.root = root;
    this.calorieGraph = calorieGraph;
    this.calorieGraphExtra = calorieGraphExtra;
    this.caloryStatus = caloryStatus;
    this.caloryStatusJustRight = caloryStatusJustRight;
    this.homeCalorieDifferUnit = homeCalorieDifferUnit;
    this.homeCalorieDifferVal = homeCalorieDifferVal;
    this.homeCalorieGoalText = homeCalorieGoalText;
    this.homeCalorieGraphGoal = homeCalorieGraphGoal;
    this.homeCalorieStatusLayout = homeCalorieStatusLayout;
    this.homeCalorieTakeText = homeCalorieTakeText;
    this.homePlanCalorieTakeText = homePlanCalorieTakeText;
    this.homeWorkCalorieLayout = homeWorkCalorieLayout;
    this.memori = memori;
    this.pregnantHelp = pregnantHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CalorieGraphBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // Each step sets id before looking the view up. The first null result breaks out of the block,
    // which skips the remaining lookups and the constructor call, so only the first missing view
    // is ever reported.
    missingId: {
      id = R.id.calory_graph_2;
      LinearLayout calorieGraph = ViewBindings.findChildViewById(rootView, id);
      if (calorieGraph == null) {
        break missingId;
      }

      id = R.id.calory_graph_3;
      RelativeLayout calorieGraphExtra = ViewBindings.findChildViewById(rootView, id);
      if (calorieGraphExtra == null) {
        break missingId;
      }

      id = R.id.caloryStatus;
      TextView caloryStatus = ViewBindings.findChildViewById(rootView, id);
      if (caloryStatus == null) {
        break missingId;
      }

      id = R.id.caloryStatusJustRight;
      TextView caloryStatusJustRight = ViewBindings.findChildViewById(rootView, id);
      if (caloryStatusJustRight == null) {
        break missingId;
      }

      id = R.id.home_calory_differ_unit;
      TextView homeCalorieDifferUnit = ViewBindings.findChildViewById(rootView, id);
      if (homeCalorieDifferUnit == null) {
        break missingId;
      }

      id = R.id.home_calory_differ_val;
      TextView homeCalorieDifferVal = ViewBindings.findChildViewById(rootView, id);
      if (homeCalorieDifferVal == null) {
        break missingId;
      }

      id = R.id.home_calory_goal_text;
      TextView homeCalorieGoalText = ViewBindings.findChildViewById(rootView, id);
      if (homeCalorieGoalText == null) {
        break missingId;
      }

      id = R.id.home_calory_graph_goal;
      RelativeLayout homeCalorieGraphGoal = ViewBindings.findChildViewById(rootView, id);
      if (homeCalorieGraphGoal == null) {
        break missingId;
      }

      id = R.id.home_calory_status_layout;
      ConstraintLayout homeCalorieStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeCalorieStatusLayout == null) {
        break missingId;
      }

      id = R.id.home_calory_take_text;
      TextView homeCalorieTakeText = ViewBindings.findChildViewById(rootView, id);
      if (homeCalorieTakeText == null) {
        break missingId;
      }

      id = R.id.home_plan_calory_take_text;
      TextView homePlanCalorieTakeText = ViewBindings.findChildViewById(rootView, id);
      if (homePlanCalorieTakeText == null) {
        break missingId;
      }

      id = R.id.home_work_calory_layout;
      LinearLayout homeWorkCalorieLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeWorkCalorieLayout == null) {
        break missingId;
      }

      id = R.id.memori;
      ImageView memori = ViewBindings.findChildViewById(rootView, id);
      if (memori == null) {
        break missingId;
      }

      id = R.id.pregnant_help;
      TextView pregnantHelp = ViewBindings.findChildViewById(rootView, id);
      if (pregnantHelp == null) {
        break missingId;
      }

      // Casting rootView assumes the layout root is a ConstraintLayout; any other root type makes
      // this cast throw ClassCastException instead of the missing-view exception.
      return new CalorieGraphBinding((ConstraintLayout) rootView, calorieGraph, calorieGraphExtra,
          caloryStatus, caloryStatusJustRight, homeCalorieDifferUnit, homeCalorieDifferVal,
          homeCalorieGoalText, homeCalorieGraphGoal, homeCalorieStatusLayout, homeCalorieTakeText,
          homePlanCalorieTakeText, homeWorkCalorieLayout, memori, pregnantHelp);
    }
    // getResourceName turns the numeric id into its full resource name. For example, if
    // calory_graph_3 is absent, the lookup of calory_graph_2 succeeds, the block breaks with id
    // set to R.id.calory_graph_3, and the message ends with "id/calory_graph_3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
