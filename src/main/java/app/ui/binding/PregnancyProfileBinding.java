/*
 * Binds an already inflated pregnancy profile layout to typed fields; there is no inflate method,
 * so the caller must supply the root view. Birthday, expected birthday, initial weight and planned
 * birthday each have a ConstraintLayout with title and value text views, the last also with a
 * clear button, and two more containers hold radio buttons for the pregnant and lactation stages,
 * plus a toolbar. bind looks up all eighteen children in a fixed order and returns a binding only
 * when every one exists; the first missing id ends the search and is reported by resource name in
 * a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import jp.co.symetec.teltaria.R;

public final class PregnancyProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; unlike the fields below it is the view passed to bind, not a child found
   * by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout birthday;

  @NonNull
  public final TextView birthdayTitle;

  @NonNull
  public final TextView birthdayValue;

  @NonNull
  public final ConstraintLayout expectedBirthday;

  @NonNull
  public final TextView expectedBirthdayTitle;

  @NonNull
  public final TextView expectedBirthdayValue;

  @NonNull
  public final ConstraintLayout initWeight;

  @NonNull
  public final TextView initWeightTitle;

  @NonNull
  public final TextView initWeightValue;

  @NonNull
  public final ConstraintLayout plannedBirthday;

  /**
   * The clear button belongs only to the planned birthday group; the birthday, expected birthday
   * and initial weight groups have no such view.
   */
  @NonNull
  public final ImageButton plannedBirthdayClear;

  @NonNull
  public final TextView plannedBirthdayTitle;

  @NonNull
  public final TextView plannedBirthdayValue;

  @NonNull
  public final ConstraintLayout stageLactation;

  /**
   * The two stage groups each hold a RadioButton rather than title and value text.
   */
  @NonNull
  public final RadioButton stageLactationValue;

  @NonNull
  public final ConstraintLayout stagePregnant;

  @NonNull
  public final RadioButton stagePregnantValue;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, after every lookup has returned a non-null view, so every
   * public field is non-null for the life of the binding.
   */
  private PregnancyProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout birthday, @NonNull TextView birthdayTitle,
      @NonNull TextView birthdayValue, @NonNull ConstraintLayout expectedBirthday,
      @NonNull TextView expectedBirthdayTitle, @NonNull TextView expectedBirthdayValue,
      @NonNull ConstraintLayout initWeight, @NonNull TextView initWeightTitle,
      @NonNull TextView initWeightValue, @NonNull ConstraintLayout plannedBirthday,
      @NonNull ImageButton plannedBirthdayClear, @NonNull TextView plannedBirthdayTitle,
      @NonNull TextView plannedBirthdayValue, @NonNull ConstraintLayout stageLactation,
      @NonNull RadioButton stageLactationValue, @NonNull ConstraintLayout stagePregnant,
      @NonNull RadioButton stagePregnantValue, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.birthday = birthday;
    this.birthdayTitle = birthdayTitle;
    this.birthdayValue = birthdayValue;
    this.expectedBirthday = expectedBirthday;
    this.expectedBirthdayTitle = expectedBirthdayTitle;
    this.expectedBirthdayValue = expectedBirthdayValue;
    this.initWeight = initWeight;
    this.initWeightTitle = initWeightTitle;
    this.initWeightValue = initWeightValue;
    this.plannedBirthday = plannedBirthday;
    this.plannedBirthdayClear = plannedBirthdayClear;
    this.plannedBirthdayTitle = plannedBirthdayTitle;
    this.plannedBirthdayValue = plannedBirthdayValue;
    this.stageLactation = stageLactation;
    this.stageLactationValue = stageLactationValue;
    this.stagePregnant = stagePregnant;
    this.stagePregnantValue = stagePregnantValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Because only bind exists, callers must inflate the layout themselves and pass that root here;
   * a root that is not a ConstraintLayout fails with ClassCastException at the final cast.
   */
  @NonNull
  public static PregnancyProfileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported.
    int id;
    // The order of lookups decides which id the error names when several are absent: with both
    // birthday and tb missing, only birthday is reported.
    missingId: {
      id = R.id.birthday;
      ConstraintLayout birthday = ViewBindings.findChildViewById(rootView, id);
      if (birthday == null) {
        break missingId;
      }

      id = R.id.birthday_title;
      TextView birthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitle == null) {
        break missingId;
      }

      id = R.id.birthday_value;
      TextView birthdayValue = ViewBindings.findChildViewById(rootView, id);
      if (birthdayValue == null) {
        break missingId;
      }

      id = R.id.expected_birthday;
      ConstraintLayout expectedBirthday = ViewBindings.findChildViewById(rootView, id);
      if (expectedBirthday == null) {
        break missingId;
      }

      id = R.id.expected_birthday_title;
      TextView expectedBirthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (expectedBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.expected_birthday_value;
      TextView expectedBirthdayValue = ViewBindings.findChildViewById(rootView, id);
      if (expectedBirthdayValue == null) {
        break missingId;
      }

      id = R.id.init_weight;
      ConstraintLayout initWeight = ViewBindings.findChildViewById(rootView, id);
      if (initWeight == null) {
        break missingId;
      }

      id = R.id.init_weight_title;
      TextView initWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (initWeightTitle == null) {
        break missingId;
      }

      id = R.id.init_weight_value;
      TextView initWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (initWeightValue == null) {
        break missingId;
      }

      // All four views of the planned birthday group, including the clear button, are required; a
      // layout lacking the button fails even if the rest is present.
      id = R.id.planned_birthday;
      ConstraintLayout plannedBirthday = ViewBindings.findChildViewById(rootView, id);
      if (plannedBirthday == null) {
        break missingId;
      }

      id = R.id.planned_birthday_clear;
      ImageButton plannedBirthdayClear = ViewBindings.findChildViewById(rootView, id);
      if (plannedBirthdayClear == null) {
        break missingId;
      }

      id = R.id.planned_birthday_title;
      TextView plannedBirthdayTitle = ViewBindings.findChildViewById(rootView, id);
      if (plannedBirthdayTitle == null) {
        break missingId;
      }

      id = R.id.planned_birthday_value;
      TextView plannedBirthdayValue = ViewBindings.findChildViewById(rootView, id);
      if (plannedBirthdayValue == null) {
        break missingId;
      }

      // Each stage group pairs a container with one RadioButton, and both must be found.
      id = R.id.stage_lactation;
      ConstraintLayout stageLactation = ViewBindings.findChildViewById(rootView, id);
      if (stageLactation == null) {
        break missingId;
      }

      id = R.id.stage_lactation_value;
      RadioButton stageLactationValue = ViewBindings.findChildViewById(rootView, id);
      if (stageLactationValue == null) {
        break missingId;
      }

      id = R.id.stage_pregnant;
      ConstraintLayout stagePregnant = ViewBindings.findChildViewById(rootView, id);
      if (stagePregnant == null) {
        break missingId;
      }

      id = R.id.stage_pregnant_value;
      RadioButton stagePregnantValue = ViewBindings.findChildViewById(rootView, id);
      if (stagePregnantValue == null) {
        break missingId;
      }

      // The toolbar is looked up last under id tb, so it is reported only when all seventeen views
      // before it were found.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PregnancyProfileBinding((ConstraintLayout) rootView, birthday, birthdayTitle,
          birthdayValue, expectedBirthday, expectedBirthdayTitle, expectedBirthdayValue,
          initWeight, initWeightTitle, initWeightValue, plannedBirthday, plannedBirthdayClear,
          plannedBirthdayTitle, plannedBirthdayValue, stageLactation, stageLactationValue,
          stagePregnant, stagePregnantValue, toolbar);
    }
    // Reached only through a break; id still holds the failed lookup, and getResourceName turns it
    // into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
