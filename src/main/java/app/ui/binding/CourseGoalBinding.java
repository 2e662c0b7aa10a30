/*
 * Binds a LinearLayout-rooted layout to typed references for six child views: a card header, three
 * text views, an image view and a toggle button. bind looks each child up by id in a fixed order
 * and stops at the first one that is absent, throwing a NullPointerException that names that id.
 * Only when all six are found does it cast the root and build the instance. The fields are final
 * and set once in the private constructor, so bind is the only way to get an instance here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class CourseGoalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView courseHeader;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView currentWeight;

  @NonNull
  public final ImageView editGoal;

  @NonNull
  public final TextView goalWeight;

  @NonNull
  public final ToggleButton weightVisible;

  private CourseGoalBinding(@NonNull LinearLayout rootView, @NonNull CardView courseHeader,
      @NonNull TextView courseName, @NonNull TextView currentWeight, @NonNull ImageView editGoal,
      @NonNull TextView goalWeight, @NonNull ToggleButton weightVisible) {
    this.rootView = rootView;
    this.courseHeader = courseHeader;
    this.courseName = courseName;
    this.currentWeight = currentWeight;
    this.editGoal = editGoal;
    this.goalWeight = goalWeight;
    this.weightVisible = weightVisible;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run course_header, courseName, currentWeight, editGoal, goalWeight, weightVisible. If
   * both courseName and goalWeight are missing, id holds R.id.courseName when the block breaks, so
   * only that name appears in the message.
   */
  @NonNull
  public static CourseGoalBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.course_header;
      CardView courseHeader = ViewBindings.findChildViewById(rootView, id);
      if (courseHeader == null) {
        break missingId;
      }

      id = R.id.courseName;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.currentWeight;
      TextView currentWeight = ViewBindings.findChildViewById(rootView, id);
      if (currentWeight == null) {
        break missingId;
      }

      id = R.id.editGoal;
      ImageView editGoal = ViewBindings.findChildViewById(rootView, id);
      if (editGoal == null) {
        break missingId;
      }

      id = R.id.goalWeight;
      TextView goalWeight = ViewBindings.findChildViewById(rootView, id);
      if (goalWeight == null) {
        break missingId;
      }

      id = R.id.weightVisible;
      ToggleButton weightVisible = ViewBindings.findChildViewById(rootView, id);
      if (weightVisible == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every lookup succeeds. A root of another type
      // passes the lookups and then fails here with a ClassCastException rather than the
      // missing-view error.
      return new CourseGoalBinding((LinearLayout) rootView, courseHeader, courseName, currentWeight,
          editGoal, goalWeight, weightVisible);
    }
    // Reached only through a break, since the block's normal exit is the return. getResourceName
    // turns the int id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
