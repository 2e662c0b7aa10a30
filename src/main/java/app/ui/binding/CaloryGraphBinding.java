/*
 * Holds typed references to the views of a calorie graph layout, so callers can reach them without
 * repeated lookups. The static bind method searches the given root for twelve child views by id,
 * in a fixed order, and hands them with the root to the private constructor. A missing child stops
 * the search at once and raises an exception naming that id, so an instance exists only when every
 * view was found. The fields are final and public, and are never reassigned after construction.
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

public final class CaloryGraphBinding implements ViewBinding {
  /**
   * The outer layout itself, taken from the view given to bind rather than found by id; getRoot
   * returns it.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout caloryGraph2;

  @NonNull
  public final RelativeLayout caloryGraph3;

  @NonNull
  public final TextView caloryStatus;

  @NonNull
  public final TextView caloryStatusJustRight;

  @NonNull
  public final TextView homeCaloryGoalText;

  @NonNull
  public final RelativeLayout homeCaloryGraphGoal;

  @NonNull
  public final TextView homeCaloryShortageUnit;

  @NonNull
  public final TextView homeCaloryShortageVal;

  @NonNull
  public final ConstraintLayout homeCaloryStatusLayout;

  @NonNull
  public final TextView homeCaloryUseText;

  @NonNull
  public final LinearLayout homeWorkCaloryLayout;

  @NonNull
  public final ImageView memori;

  /**
   * Private, so bind is the only way to create an instance; it just stores the references it is
   * given and checks nothing itself.
   */
  private CaloryGraphBinding(@NonNull LinearLayout root, @NonNull RelativeLayout caloryGraph2,
      @NonNull RelativeLayout caloryGraph3, @NonNull TextView caloryStatus,
      @NonNull TextView caloryStatusJustRight, @NonNull TextView homeCaloryGoalText,
      @NonNull RelativeLayout homeCaloryGraphGoal, @NonNull TextView homeCaloryShortageUnit,
      @NonNull TextView homeCaloryShortageVal, @NonNull ConstraintLayout homeCaloryStatusLayout,
      @NonNull TextView homeCaloryUseText, @NonNull LinearLayout homeWorkCaloryLayout,
      @NonNull ImageView memori) {
    this.root = root;
    this.caloryGraph2 = caloryGraph2;
    this.caloryGraph3 = caloryGraph3;
    this.caloryStatus = caloryStatus;
    this.caloryStatusJustRight = caloryStatusJustRight;
    this.homeCaloryGoalText = homeCaloryGoalText;
    this.homeCaloryGraphGoal = homeCaloryGraphGoal;
    this.homeCaloryShortageUnit = homeCaloryShortageUnit;
    this.homeCaloryShortageVal = homeCaloryShortageVal;
    this.homeCaloryStatusLayout = homeCaloryStatusLayout;
    this.homeCaloryUseText = homeCaloryUseText;
    this.homeWorkCaloryLayout = homeWorkCaloryLayout;
    this.memori = memori;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Lookups go through ViewBindings.findChildViewById, which searches below rootView; the root is
   * used through a cast, not found by id.
   */
  @NonNull
  public static CaloryGraphBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes its id into id before searching, so a break leaves id holding exactly the
    // view that was absent; for example, if only memori is missing, all eleven earlier lookups
    // succeed and id ends as R.id.memori.
    missingId: {
      id = R.id.calory_graph_2;
      RelativeLayout caloryGraph2 = ViewBindings.findChildViewById(rootView, id);
      if (caloryGraph2 == null) {
        break missingId;
      }

      id = R.id.calory_graph_3;
      RelativeLayout caloryGraph3 = ViewBindings.findChildViewById(rootView, id);
      if (caloryGraph3 == null) {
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

      id = R.id.home_calory_goal_text;
      TextView homeCaloryGoalText = ViewBindings.findChildViewById(rootView, id);
      if (homeCaloryGoalText == null) {
        break missingId;
      }

      id = R.id.home_calory_graph_goal;
      RelativeLayout homeCaloryGraphGoal = ViewBindings.findChildViewById(rootView, id);
      if (homeCaloryGraphGoal == null) {
        break missingId;
      }

      id = R.id.home_calory_shortage_unit;
      TextView homeCaloryShortageUnit = ViewBindings.findChildViewById(rootView, id);
      if (homeCaloryShortageUnit == null) {
        break missingId;
      }

      id = R.id.home_calory_shortage_val;
      TextView homeCaloryShortageVal = ViewBindings.findChildViewById(rootView, id);
      if (homeCaloryShortageVal == null) {
        break missingId;
      }

      id = R.id.home_calory_status_layout;
      ConstraintLayout homeCaloryStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeCaloryStatusLayout == null) {
        break missingId;
      }

      id = R.id.home_calory_use_text;
      TextView homeCaloryUseText = ViewBindings.findChildViewById(rootView, id);
      if (homeCaloryUseText == null) {
        break missingId;
      }

      id = R.id.home_work_calory_layout;
      LinearLayout homeWorkCaloryLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeWorkCaloryLayout == null) {
        break missingId;
      }

      id = R.id.memori;
      ImageView memori = ViewBindings.findChildViewById(rootView, id);
      if (memori == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast throws ClassCastException if the
      // root passed in is not a LinearLayout.
      return new CaloryGraphBinding((LinearLayout) rootView, caloryGraph2, caloryGraph3,
          caloryStatus, caloryStatusJustRight, homeCaloryGoalText, homeCaloryGraphGoal,
          homeCaloryShortageUnit, homeCaloryShortageVal, homeCaloryStatusLayout, homeCaloryUseText,
          homeWorkCaloryLayout, memori);
    }
    // Runs only after a break: getResourceName turns the numeric id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast with NullPointerException instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
