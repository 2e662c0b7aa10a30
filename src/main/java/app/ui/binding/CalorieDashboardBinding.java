/*
 * Holds typed references to the views of one screen layout whose top view is a ConstraintLayout,
 * so callers can reach each view without looking it up again. The static bind method is the only
 * way to get an instance. It searches the given root for each child id in a fixed order, then
 * either passes every view it found to the private constructor or stops at the first missing id
 * and throws. Once built, the object never changes: each field is final and is set once. getRoot
 * returns the top-level layout the views were found under. Callers must pass a view whose layout
 * contains every listed id, or binding fails.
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

/**
 * Implements ViewBinding so code that only knows that interface can still reach the root through
 * getRoot. The class keeps nothing besides the views captured at bind time and does no lookups
 * after construction, so the references stay valid only as long as that view hierarchy is in use.
 */
public final class CalorieDashboardBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is the same object passed to bind, cast to
   * ConstraintLayout, not a child found by id.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnRight;

  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final ConstraintLayout cl2;

  @NonNull
  public final ConstraintLayout cl3;

  @NonNull
  public final TextView dayPregnantUnit;

  @NonNull
  public final TextView expectedBirthdayLabel;

  @NonNull
  public final TextView expectedBirthdayLeftDays;

  @NonNull
  public final TextView expectedBirthdayUnit;

  @NonNull
  public final TextView featuredNutrients;

  /**
   * This is typed as a ConstraintLayout, unlike the neighbouring featuredNutrients fields, which
   * are TextViews. bind looks it up with that type, so changing the view's class in the layout
   * means changing this declaration too.
   */
  @NonNull
  public final ConstraintLayout featuredNutrientsArea;

  @NonNull
  public final TextView featuredNutrientsLabel;

  @NonNull
  public final ImageView ivBreakfast;

  @NonNull
  public final ImageView ivCalendar;

  @NonNull
  public final ImageView ivDinner;

  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final ImageView ivLunch;

  @NonNull
  public final ImageView ivPlus1;

  @NonNull
  public final ImageView ivPlus2;

  @NonNull
  public final ImageView ivRice;

  @NonNull
  public final ImageView ivStep;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivUseCal;

  /**
   * Filled from R.id.pb, not from an id matching this field's name. Renaming that id in the layout
   * means editing the lookup in bind, not this field.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * Filled from R.id.sv, so a missing-view error for this field reports that id rather than
   * scrollView.
   */
  @NonNull
  public final ScrollView scrollView;

  /**
   * Filled from R.id.tb. The type is the AppCompat Toolbar, so the layout must use that class for
   * the lookup in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvBreakfastCal;

  @NonNull
  public final TextView tvBreakfastUnit;

  @NonNull
  public final TextView tvCalUnit;

  @NonNull
  public final TextView tvDay;

  @NonNull
  public final TextView tvDayUnit;

  @NonNull
  public final TextView tvDinnerCal;

  @NonNull
  public final TextView tvDinnerUnit;

  @NonNull
  public final TextView tvKeep;

  @NonNull
  public final TextView tvLunchCal;

  @NonNull
  public final TextView tvLunchUnit;

  @NonNull
  public final TextView tvMonth;

  @NonNull
  public final TextView tvMonthUnit;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvStepUnit;

  @NonNull
  public final TextView tvTakeCal;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView tvUseCal;

  @NonNull
  public final TextView tvUseCalUnit;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightUnit;

  @NonNull
  public final TextView tvYear;

  @NonNull
  public final TextView tvYearUnit;

  /**
   * Private, so instances come only from bind, which has already rejected every null lookup.
   * Parameter order must match the argument list at the end of bind exactly. Many neighbouring
   * parameters share a type, so a swapped pair would still compile but would store the wrong view
   * in a field.
   */
  private CalorieDashboardBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton btnNext,
      @NonNull AppCompatButton btnRight, @NonNull ConstraintLayout cl,
      @NonNull ConstraintLayout cl2, @NonNull ConstraintLayout cl3,
      @NonNull TextView dayPregnantUnit, @NonNull TextView expectedBirthdayLabel,
      @NonNull TextView expectedBirthdayLeftDays, @NonNull TextView expectedBirthdayUnit,
      @NonNull TextView featuredNutrients, @NonNull ConstraintLayout featuredNutrientsArea,
      @NonNull TextView featuredNutrientsLabel, @NonNull ImageView ivBreakfast,
      @NonNull ImageView ivCalendar, @NonNull ImageView ivDinner, @NonNull ImageView ivLine,
      @NonNull ImageView ivLunch, @NonNull ImageView ivPlus1, @NonNull ImageView ivPlus2,
      @NonNull ImageView ivRice, @NonNull ImageView ivStep, @NonNull ImageView ivTop,
      @NonNull ImageView ivUseCal, @NonNull ContentLoadingProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv4, @NonNull TextView tvBreakfastCal,
      @NonNull TextView tvBreakfastUnit, @NonNull TextView tvCalUnit, @NonNull TextView tvDay,
      @NonNull TextView tvDayUnit, @NonNull TextView tvDinnerCal, @NonNull TextView tvDinnerUnit,
      @NonNull TextView tvKeep, @NonNull TextView tvLunchCal, @NonNull TextView tvLunchUnit,
      @NonNull TextView tvMonth, @NonNull TextView tvMonthUnit, @NonNull TextView tvStep,
      @NonNull TextView tvStepUnit, @NonNull TextView tvTakeCal, @NonNull TextView tvTop,
      @NonNull TextView tvUseCal, @NonNull TextView tvUseCalUnit, @NonNull TextView tvWeight,
      @NonNull TextView tvWeightUnit, @NonNull TextView tvYear, @NonNull TextView tvYearUnit) {
    // Plain assignments with no checks of their own. The @NonNull promise on every field rests
    // entirely on bind having tested each lookup before calling here.
    this.root = root;
    this.btnNext = btnNext;
    this.btnRight = btnRight;
    this.cl = cl;
    this.cl2 = cl2;
    this.cl3 = cl3;
    this.dayPregnantUnit = dayPregnantUnit;
    this.expectedBirthdayLabel = expectedBirthdayLabel;
    this.expectedBirthdayLeftDays = expectedBirthdayLeftDays;
    this.expectedBirthdayUnit = expectedBirthdayUnit;
    this.featuredNutrients = featuredNutrients;
    this.featuredNutrientsArea = featuredNutrientsArea;
    this.featuredNutrientsLabel = featuredNutrientsLabel;
    this.ivBreakfast = ivBreakfast;
    this.ivCalendar = ivCalendar;
    this.ivDinner = ivDinner;
    this.ivLine = ivLine;
    this.ivLunch = ivLunch;
    this.ivPlus1 = ivPlus1;
    this.ivPlus2 = ivPlus2;
    this.ivRice = ivRice;
    this.ivStep = ivStep;
    this.ivTop = ivTop;
    this.ivUseCal = ivUseCal;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvBreakfastCal = tvBreakfastCal;
    this.tvBreakfastUnit = tvBreakfastUnit;
    this.tvCalUnit = tvCalUnit;
    this.tvDay = tvDay;
    this.tvDayUnit = tvDayUnit;
    this.tvDinnerCal = tvDinnerCal;
    this.tvDinnerUnit = tvDinnerUnit;
    this.tvKeep = tvKeep;
    this.tvLunchCal = tvLunchCal;
    this.tvLunchUnit = tvLunchUnit;
    this.tvMonth = tvMonth;
    this.tvMonthUnit = tvMonthUnit;
    this.tvStep = tvStep;
    this.tvStepUnit = tvStepUnit;
    this.tvTakeCal = tvTakeCal;
    this.tvTop = tvTop;
    this.tvUseCal = tvUseCal;
    this.tvUseCalUnit = tvUseCalUnit;
    this.tvWeight = tvWeight;
    this.tvWeightUnit = tvWeightUnit;
    this.tvYear = tvYear;
    this.tvYearUnit = tvYearUnit;
  }

  /**
   * Returns the same layout object on each call. A caller attaches this view to put the bound
   * views on screen; the fields themselves are only reached through it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Searches rootView for 51 child views, one id at a time, and builds the binding only if all of
   * them are present. The lookups run in declaration order, so when several ids are missing, only
   * the first one in that order is reported. No result is cached, so each call repeats every
   * search.
   */
  @NonNull
  public static CalorieDashboardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The labeled block ends in a return, so control can only reach the code after it through one
    // of the break statements. Reaching the throw therefore always means some lookup just returned
    // null.
    missingId: {
      // Each step stores the id first and then searches, so at any break the variable still names
      // the view that was not found. For example, if btnNext is found but btnRight is not, id
      // holds R.id.btnRight when control leaves the block, and the error names that view.
      id = R.id.btnNext;
      // findChildViewById returns a generic type inferred from the variable it is assigned to. A
      // view that has this id but a different class fails with ClassCastException at this
      // assignment, not with the missing-view error below.
      AppCompatButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      id = R.id.cl2;
      ConstraintLayout cl2 = ViewBindings.findChildViewById(rootView, id);
      if (cl2 == null) {
        break missingId;
      }

      id = R.id.cl3;
      ConstraintLayout cl3 = ViewBindings.findChildViewById(rootView, id);
      if (cl3 == null) {
        break missingId;
      }

      id = R.id.dayPregnantUnit;
      TextView dayPregnantUnit = ViewBindings.findChildViewById(rootView, id);
      if (dayPregnantUnit == null) {
        break missingId;
      }

      id = R.id.expectedBirthdayLabel;
      TextView expectedBirthdayLabel = ViewBindings.findChildViewById(rootView, id);
      if (expectedBirthdayLabel == null) {
        break missingId;
      }

      id = R.id.expectedBirthdayLeftDays;
      TextView expectedBirthdayLeftDays = ViewBindings.findChildViewById(rootView, id);
      if (expectedBirthdayLeftDays == null) {
        break missingId;
      }

      id = R.id.expectedBirthdayUnit;
      TextView expectedBirthdayUnit = ViewBindings.findChildViewById(rootView, id);
      if (expectedBirthdayUnit == null) {
        break missingId;
      }

      id = R.id.featuredNutrients;
      TextView featuredNutrients = ViewBindings.findChildViewById(rootView, id);
      if (featuredNutrients == null) {
        break missingId;
      }

      id = R.id.featuredNutrientsArea;
      ConstraintLayout featuredNutrientsArea = ViewBindings.findChildViewById(rootView, id);
      if (featuredNutrientsArea == null) {
        break missingId;
      }

      id = R.id.featuredNutrientsLabel;
      TextView featuredNutrientsLabel = ViewBindings.findChildViewById(rootView, id);
      if (featuredNutrientsLabel == null) {
        break missingId;
      }

      id = R.id.ivBreakfast;
      ImageView ivBreakfast = ViewBindings.findChildViewById(rootView, id);
      if (ivBreakfast == null) {
        break missingId;
      }

      id = R.id.ivCalendar;
      ImageView ivCalendar = ViewBindings.findChildViewById(rootView, id);
      if (ivCalendar == null) {
        break missingId;
      }

      id = R.id.ivDinner;
      ImageView ivDinner = ViewBindings.findChildViewById(rootView, id);
      if (ivDinner == null) {
        break missingId;
      }

      id = R.id.ivLine;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.ivLunch;
      ImageView ivLunch = ViewBindings.findChildViewById(rootView, id);
      if (ivLunch == null) {
        break missingId;
      }

      id = R.id.ivPlus1;
      ImageView ivPlus1 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus1 == null) {
        break missingId;
      }

      id = R.id.ivPlus2;
      ImageView ivPlus2 = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus2 == null) {
        break missingId;
      }

      id = R.id.ivRice;
      ImageView ivRice = ViewBindings.findChildViewById(rootView, id);
      if (ivRice == null) {
        break missingId;
      }

      id = R.id.ivStep;
      ImageView ivStep = ViewBindings.findChildViewById(rootView, id);
      if (ivStep == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ivUseCal;
      ImageView ivUseCal = ViewBindings.findChildViewById(rootView, id);
      if (ivUseCal == null) {
        break missingId;
      }

      // The id here is pb, while the field is named progressBar. Keep both in mind when matching
      // an error message to a field.
      id = R.id.pb;
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Looked up under sv and stored as scrollView. The same id-versus-field naming gap as the
      // progress bar applies.
      id = R.id.sv;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Looked up under tb and stored as toolbar. It must be the AppCompat Toolbar class, or the
      // assignment fails with a cast error.
      id = R.id.tb;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tvBreakfastCal;
      TextView tvBreakfastCal = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastCal == null) {
        break missingId;
      }

      id = R.id.tvBreakfastUnit;
      TextView tvBreakfastUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBreakfastUnit == null) {
        break missingId;
      }

      id = R.id.tvCalUnit;
      TextView tvCalUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCalUnit == null) {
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

      id = R.id.tvDinnerCal;
      TextView tvDinnerCal = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerCal == null) {
        break missingId;
      }

      id = R.id.tvDinnerUnit;
      TextView tvDinnerUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvDinnerUnit == null) {
        break missingId;
      }

      // Same pattern as the other lookups: a null result breaks out with id set to R.id.tvKeep,
      // and later lookups are not tried.
      id = R.id.tvKeep;
      TextView tvKeep = ViewBindings.findChildViewById(rootView, id);
      if (tvKeep == null) {
        break missingId;
      }

      id = R.id.tvLunchCal;
      TextView tvLunchCal = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchCal == null) {
        break missingId;
      }

      id = R.id.tvLunchUnit;
      TextView tvLunchUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvLunchUnit == null) {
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

      id = R.id.tvStep;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tvStepUnit;
      TextView tvStepUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvStepUnit == null) {
        break missingId;
      }

      id = R.id.tvTakeCal;
      TextView tvTakeCal = ViewBindings.findChildViewById(rootView, id);
      if (tvTakeCal == null) {
        break missingId;
      }

      id = R.id.tvTop;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.tvUseCal;
      TextView tvUseCal = ViewBindings.findChildViewById(rootView, id);
      if (tvUseCal == null) {
        break missingId;
      }

      id = R.id.tvUseCalUnit;
      TextView tvUseCalUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUseCalUnit == null) {
        break missingId;
      }

      id = R.id.tvWeight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tvWeightUnit;
      TextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      id = R.id.tvYear;
      TextView tvYear = ViewBindings.findChildViewById(rootView, id);
      if (tvYear == null) {
        break missingId;
      }

      // Last check. Passing it means all 51 lookups succeeded, so every argument handed to the
      // constructor below is non-null.
      id = R.id.tvYearUnit;
      TextView tvYearUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvYearUnit == null) {
        break missingId;
      }

      // rootView is cast, not checked. If the layout's top view is not a ConstraintLayout, this
      // throws ClassCastException even after every child lookup has succeeded. The arguments
      // follow the constructor's parameter order one for one.
      return new CalorieDashboardBinding((ConstraintLayout) rootView, btnNext, btnRight, cl, cl2,
          cl3, dayPregnantUnit, expectedBirthdayLabel, expectedBirthdayLeftDays,
          expectedBirthdayUnit, featuredNutrients, featuredNutrientsArea, featuredNutrientsLabel,
          ivBreakfast, ivCalendar, ivDinner, ivLine, ivLunch, ivPlus1, ivPlus2, ivRice, ivStep,
          ivTop, ivUseCal, progressBar, scrollView, toolbar, tv2, tv3, tv4, tvBreakfastCal,
          tvBreakfastUnit, tvCalUnit, tvDay, tvDayUnit, tvDinnerCal, tvDinnerUnit, tvKeep,
          tvLunchCal, tvLunchUnit, tvMonth, tvMonthUnit, tvStep, tvStepUnit, tvTakeCal, tvTop,
          tvUseCal, tvUseCalUnit, tvWeight, tvWeightUnit, tvYear, tvYearUnit);
    }
    // Turns the numeric id of the failed lookup into its resource name, in package:type/entry
    // form, so the message names the view readably. getResourceName throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers never receive a partly filled binding whose
    // @NonNull fields could be null. The message carries only the first missing id, even if others
    // would also have failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
